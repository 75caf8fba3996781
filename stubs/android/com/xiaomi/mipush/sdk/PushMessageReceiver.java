// Stand-in for Xiaomi MiPush's receiver (push services are not rebuilt): a command result broadcast
// (extras "command", "args" (String[]), "resultCode", "reason") is handed to onReceiveRegisterResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        if (command == null) return;
        String[] args = intent.getStringArrayExtra("args");
        onReceiveRegisterResult(context, new MiPushCommandMessage(command, args == null ? null : Arrays.asList(args),
                intent.getLongExtra("resultCode", 0), intent.getStringExtra("reason")));
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
