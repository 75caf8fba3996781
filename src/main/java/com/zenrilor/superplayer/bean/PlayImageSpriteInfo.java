/*
 * Sprite image urls plus a WebVTT url, passed to controllers through updateImageSpriteInfo.
 */
package com.zenrilor.superplayer.bean;

import java.util.List;

public class PlayImageSpriteInfo {
    public List<String> imageUrls;
    public String webVttUrl;
}
