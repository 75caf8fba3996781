package com.zenrilor.orc.common;

public class CommonConstant {

    public static class Action {

        /** Broadcast action sent when the server ends the session. */
        public static String SESSION_EXPIRED() {
            return "com.zenrilor.action.SESSION_EXPIRED";
        }
    }
}
