package com.zenrilor.room.view

import android.app.Activity

/** The comment input of the full-screen (landscape) player. */
class VideoLandscapeCommentPopWindow(activity: Activity) : VideoCommentPopWindow(activity)
