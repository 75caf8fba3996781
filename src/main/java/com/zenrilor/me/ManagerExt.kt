/*
 * Builds the Me tab fragment through MeTabFragmentLauncher, passing the daemon-mode flag straight
 * through.
 */
package com.zenrilor.me

import com.zenrilor.me.fragment.MeTabFragmentLauncher
import com.zenrilor.wood.ui.fragment.TabItemFragment

fun getMeTabItemFragment(isDaemonMode: Boolean): TabItemFragment {
    return MeTabFragmentLauncher.newInstance(isDaemonMode)
}
