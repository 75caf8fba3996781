// Stand-in for Xiaomi MiPush's client (push services are not rebuilt): registering makes this install's regId
// once, kept in the app's preferences, and answers the register result to the app's receiver (the manifest's
// receiver of com.xiaomi.mipush.RECEIVE_MESSAGE), as MiPush does.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = prefs.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regId", regId).apply();
        }
        context.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(context.getPackageName())
                .putExtra("command", COMMAND_REGISTER).putExtra("args", new String[]{regId}).putExtra("resultCode", 0L));
    }
}
