/*
 * Holds the logged-in user's id and token in one shared instance and writes each change to
 * SharedPreferences. init loads both values and registers a receiver that logs out on the
 * session-expired broadcast; until init runs, the setters change memory only. hasLogin treats an
 * empty token as logged out.
 */
package com.zenrilor.orc.john.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.zenrilor.orc.common.CommonConstant;

/**
 * The login session (user id and token), kept in SharedPreferences; a SESSION_EXPIRED broadcast ends it.
 */
public class JohnUser {

    /** Kotlin callers read it as a field (sharedUser), others call getSharedUser(). */
    public static final JohnUser sharedUser = new JohnUser();
    private static SharedPreferences prefs;

    private int userID;
    /**
     * Never null: it starts as "" and setSessionID maps null to "".
     */
    private String sessionID = "";

    public static JohnUser getSharedUser() {
        return sharedUser;
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("john_user", Context.MODE_PRIVATE);
        sharedUser.userID = prefs.getInt("user_id", 0);
        sharedUser.sessionID = prefs.getString("session_id", "");
        BroadcastReceiver expired = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sharedUser.logout();
            }
        };
        IntentFilter filter = new IntentFilter(CommonConstant.Action.SESSION_EXPIRED());
        // From API 33 onward, runtime receivers need an export flag; with "not exported", other
        // apps' broadcasts do not reach this receiver.
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(expired, filter, Context.RECEIVER_NOT_EXPORTED);
        else context.registerReceiver(expired, filter);
    }

    public boolean hasLogin() {
        return sessionID != null && !sessionID.isEmpty();
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
        // apply writes in the background, so the value is in memory at once and reaches disk
        // later.
        if (prefs != null) prefs.edit().putInt("user_id", userID).apply();
    }

    public String getUserIDAsString() {
        return String.valueOf(userID);
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID == null ? "" : sessionID;
        if (prefs != null) prefs.edit().putString("session_id", this.sessionID).apply();
    }

    public void logout() {
        setSessionID("");
        setUserID(0);
    }
}
