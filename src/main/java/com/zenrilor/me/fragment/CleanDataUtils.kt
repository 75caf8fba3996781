/*
 * Deletes everything inside the app's internal cache folder, and inside the external one when
 * external storage is mounted. Both folders themselves are kept.
 */
package com.zenrilor.me.fragment

import android.content.Context
import android.os.Environment
import java.io.File

/** Deletes the app's cache folders (internal and external). */
object CleanDataUtils {
    @JvmStatic
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        // The external folder is skipped unless storage is mounted.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) deleteDir(context.externalCacheDir)
    }

    private fun deleteDir(dir: File?) {
        // A subfolder is emptied before it is deleted, because a folder that is not empty is not
        // removed by delete. A null listing deletes nothing.
        dir?.listFiles()?.forEach { if (it.isDirectory) deleteDir(it); it.delete() }
    }
}
