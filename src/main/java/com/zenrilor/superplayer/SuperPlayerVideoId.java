/*
 * Holds a video's fileId and pSign as public mutable fields, and toString prints both values.
 */
package com.zenrilor.superplayer;

/**
 * 视频ID部分
 */
public class SuperPlayerVideoId {

    public String fileId;
    public String pSign;

    @Override
    public String toString() {
        return "SuperPlayerVideoId{" +
                ", fileId='" + fileId + '\'' +
                ", pSign='" + pSign + '\'' +
                '}';
    }
}
