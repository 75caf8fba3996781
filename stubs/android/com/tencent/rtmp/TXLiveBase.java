// Stand-in for Tencent LiteAV's TXLiveBase (SDK-wide settings): keeps the app id it is given.
package com.tencent.rtmp;

public class TXLiveBase {
    private static String appId;

    public static void setAppID(String id) { appId = id; }

    public static String getAppID() { return appId; }
}
