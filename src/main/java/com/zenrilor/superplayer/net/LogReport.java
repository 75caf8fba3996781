package com.zenrilor.superplayer.net;

import android.content.Context;
import android.util.Log;

/** Player usage log; the report server is not part of this app, so entries go to the log only. */
public class LogReport {
    private static final LogReport INSTANCE = new LogReport();
    private String appName = "";
    private String packageName = "";

    public static LogReport getInstance() { return INSTANCE; }

    public void setAppName(Context context) {
        if (context != null) appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public void setPackageName(Context context) {
        if (context != null) packageName = context.getPackageName();
    }

    public void uploadLogs(String action, long usedTime, int fileId) {
        Log.i("LogReport", appName + "/" + packageName + " " + action + " " + usedTime + " " + fileId);
    }
}
