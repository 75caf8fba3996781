package com.zenrilor.superplayer.utils;

import java.util.Locale;

public class TCTimeUtil {
    /** Seconds as mm:ss, or h:mm:ss from one hour on. */
    public static String formattedTime(long second) {
        if (second < 0) second = 0;
        long h = second / 3600, m = second % 3600 / 60, s = second % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
