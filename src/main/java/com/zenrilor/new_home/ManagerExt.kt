/*
 * Returns the home tab fragment from HomePageFragmentLauncher for the given daemon-mode flag,
 * typed as TabItemFragment.
 */
package com.zenrilor.new_home

import com.zenrilor.new_home.fragment.HomePageFragmentLauncher
import com.zenrilor.wood.ui.fragment.TabItemFragment

fun getHomePageFragment(isDaemonMode: Boolean): TabItemFragment{

    return HomePageFragmentLauncher.newInstance(isDaemonMode)

}
