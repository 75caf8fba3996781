/*
 * Static helpers that report whether every given permission is granted to the calling process or
 * this app, and that open the permission settings screen through JumpPermissionManagement.
 */
package com.zenrilor.orc.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public class PermissionCheck {

    public static boolean hasPermission(Context context, List<String> permissions) {
        // The loop checks every entry and does not stop at the first denial. One denied permission
        // makes the result false, and an empty input returns true.
        boolean ret = true;
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                ret = false;
            }
        }
        return ret;
    }

    public static boolean hasPermission(Context context, String... permissions) {
        boolean ret = true;
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                ret = false;
            }
        }
        return ret;
    }

    public static void gotoPermissionSetting(Activity activity) {
        JumpPermissionManagement.GoToSetting(activity);
    }
}
