package com.zenrilor.orc.util.permission

import android.app.Activity
import com.zenrilor.base.ui.nav.Nav

object PermissionCheck {
    /** Opens this app's page of the system settings. */
    @JvmStatic
    fun gotoPermissionSetting(activity: Activity?) = Nav.toAmanLink(activity, "ibro://goto_permissions_setting")
}
