package com.zenrilor.room.view

import android.app.Activity

/** The barrage input of the landscape player. */
class VideoLandscapeCommentPopWindow(activity: Activity) : VideoCommentPopWindow(activity)
