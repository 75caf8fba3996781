/*
 * Picks album images through a headless PickFragment that is added, started with request code 2,
 * and removes itself after the result. Each chosen URI becomes a local path: file URIs keep their
 * own path, and others are copied into cacheDir as picked_0, picked_1 and so on. The list of paths
 * reaches the callback together with true.
 */
package com.zenrilor.picker

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.File

/** Picks up to [maxCount] images from the album; back gets local file paths (copies in the cache). */
fun pickerImage(activity: FragmentActivity, maxCount: Int, back: (List<String>, Boolean) -> Unit) {
    val bridge = PickFragment()
    bridge.onResult = back
    bridge.maxCount = maxCount
    // commitNow attaches the fragment at once, so it can start the activity on the next line.
    activity.supportFragmentManager.beginTransaction().add(bridge, "picker_bridge").commitNow()
    @Suppress("DEPRECATION")
    bridge.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1), 2)
}

class PickFragment : Fragment() {
    var onResult: (List<String>, Boolean) -> Unit = { _, _ -> }
    var maxCount: Int = Int.MAX_VALUE

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled pick gives an empty list; 5 chosen images with maxCount 3 keep the first 3.
        val uris = if (resultCode != Activity.RESULT_OK || data == null) emptyList()
        else data.clipData?.let { c -> (0 until minOf(c.itemCount, maxCount)).map { c.getItemAt(it).uri } } ?: listOfNotNull(data.data)
        val resolver = requireContext().contentResolver
        val paths = uris.mapIndexedNotNull { i, uri ->
            if (uri.scheme == "file") uri.path else resolver.openInputStream(uri)?.use { input ->
                File(requireContext().cacheDir, "picked_$i").also { f -> f.outputStream().use { input.copyTo(it) } }.path
            }
        }
        onResult(paths, true)
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
