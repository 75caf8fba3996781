package com.zenletor.im.provider

import android.content.Context
import com.zenletor.im.listener.IMNotifyLevelInterface

/** Set by TencentProvider / TencentActivityLifecycle: the app context, whether an activity is in front, and that activity when it handles notices itself. */
var imContext: Context? = null
var imIsForeground = false
var notify: IMNotifyLevelInterface? = null
