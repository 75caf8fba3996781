/*
 * Helpers that open the guide screen and read its stored first-run flag, which defaults to true.
 */
package com.zenrilor.guide

import android.content.Context
import com.zenrilor.orc.util.save.getNonValue

fun Context.goToGuideLaunch() = GuideLaunchActivityLauncher.startActivity(this)

fun needGuideLaunch() = getNonValue(FIRST_INFO_SPLASH_PAGE, true)
