/*
 * A text description tied to a time point, passed to controllers in lists.
 */
package com.zenrilor.superplayer.bean;

public class PlayKeyFrameDescInfo {
    public String content;
    public float time;
}
