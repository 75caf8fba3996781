/*
 * Exposes the cloud theatre tab as a TabItemFragment, passing the daemon-mode flag to the
 * launcher's newInstance.
 */
package com.zenrilor.cloud_theatre

import com.zenrilor.cloud_theatre.ui.CloudTheatrePageFragmentLauncher
import com.zenrilor.wood.ui.fragment.TabItemFragment

fun getCloudTheatreFragment(isDaemonMode: Boolean): TabItemFragment{
    return CloudTheatrePageFragmentLauncher.newInstance(isDaemonMode)
}
