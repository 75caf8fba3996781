/*
 * Requests runtime permissions through a headless PermissionFragment and reports every asked
 * permission with its state. When all are already held, each reports true and no request is made.
 * Otherwise only the missing ones are requested with code 1, and the fragment hands back the
 * refused set and removes itself.
 */
package com.zenrilor.picker.bridge

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Asks for [perms] (only those not held yet) and hands back each one with whether it is granted. */
fun FragmentActivity.requestMulPermission(perms: Array<String>, back: (List<Pair<String, Boolean>>) -> Unit) {
    val missing = perms.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
    if (missing.isEmpty()) {
        back(perms.map { it to true })
        return
    }
    val bridge = PermissionFragment()
    // Granted means not refused and granted on a fresh check, so a permission held before the
    // request reports true.
    bridge.onResult = { denied -> back(perms.map { it to (it !in denied && ContextCompat.checkSelfPermission(this@requestMulPermission, it) == PackageManager.PERMISSION_GRANTED) }) }
    supportFragmentManager.beginTransaction().add(bridge, "permission_bridge").commitNow()
    @Suppress("DEPRECATION")
    bridge.requestPermissions(missing.toTypedArray(), 1)
}

class PermissionFragment : Fragment() {
    var onResult: (Set<String>) -> Unit = {}

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A permission with no matching grant result counts as refused.
        onResult(permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }.toSet())
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
