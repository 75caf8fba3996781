// Stand-in for Tencent LiteAV's thumbnail sprite: keeps the urls, hands out a plain bitmap per position.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class TXImageSprite {
    private List<String> imageUrls;

    public TXImageSprite(Context context) { }

    public void setVTTUrlAndImageUrls(String vttUrl, List<String> imageUrls) { this.imageUrls = imageUrls; }

    public Bitmap getThumbnail(float seconds) {
        if (imageUrls == null || imageUrls.isEmpty()) return null;
        return Bitmap.createBitmap(16, 9, Bitmap.Config.RGB_565);
    }

    public void release() { imageUrls = null; }
}
