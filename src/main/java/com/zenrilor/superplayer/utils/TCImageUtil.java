/*
 * Saves a bitmap into the device gallery through MediaStore, titled with the current epoch
 * milliseconds and an empty description.
 */
package com.zenrilor.superplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class TCImageUtil {
    public static void save2MediaStore(Context context, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "snapshot_" + System.currentTimeMillis(), "");
    }
}
