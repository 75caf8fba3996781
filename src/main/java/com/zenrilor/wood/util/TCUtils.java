/*
 * Static helpers that turn a string into its MD5 hex digest and format durations as zero-padded
 * clock strings.
 */
package com.zenrilor.wood.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class TCUtils {
    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or an empty string for null input or when MD5 is unavailable.
     */
    public static String getMD5Encryption(String encryptBase) {
        String resultStr = "";
        if (null == encryptBase)
            return resultStr;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(encryptBase.getBytes());
            int dLen = digest.length;
            StringBuilder builder = new StringBuilder(dLen * 2);

            for (byte b : digest) {
                int v = b & 0xff;
                // A value below 16 has a zero high nibble and toHexString gives one digit, so a
                // leading 0 keeps every byte at two characters.
                if ((v >> 4) == 0) {
                    builder.append("0").append(Integer.toHexString(v));
                } else {
                    builder.append(Integer.toHexString(v));
                }
            }
            resultStr = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * Hours appear only when nonzero: 3725 gives 1 h, 2 min, 5 s, hence "01:02:05", while 125
     * gives "02:05".
     */
    public static String formattedTime(long durationSeconds) {
        long hours = durationSeconds / 3600;
        long remainder = durationSeconds % 3600;
        long minutes = remainder / 60;
        long seconds = remainder % 60;

        String disPlayMinute = (minutes < 10) ? "0" + minutes : "" + minutes;
        String disPlaySecond = (seconds < 10) ? "0" + seconds : "" + seconds;

        return ((hours > 0) ? ((hours < 10) ? "0" + hours + ":" : hours + ":") : "") +
                disPlayMinute + ":" + disPlaySecond;
    }

    public static String asTwoDigit(long x) {
        return (x < 10) ? "0" + String.valueOf(x) : String.valueOf(x);
    }

    /**
     * Truncates to whole seconds first; 3723000 ms gives "01:02:03" and 65000 ms gives "01:05".
     */
    public static String duration(long mills) {
        long seconds = mills / 1000;
        long hh = seconds / 3600; // hour
        long mm = (seconds - hh * 3600) / 60; // min
        long ss = seconds - hh * 3600 - mm * 60;
        return hh == 0 ? asTwoDigit(mm) + ":" + asTwoDigit(ss) :
                asTwoDigit(hh) + ":" + asTwoDigit(mm) + ":" + asTwoDigit(ss);
    }
}
