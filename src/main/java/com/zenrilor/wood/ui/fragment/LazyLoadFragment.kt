/*
 * Defers a subclass's data load until the first onResume, then sets a flag so later resumes of the
 * same instance skip it.
 */
package com.zenrilor.wood.ui.fragment

import com.zenrilor.wood.ui.CustomSupportFragment

abstract class LazyLoadFragment : CustomSupportFragment() {

    private var isDataLoaded = false

    override fun onResume() {
        super.onResume()
        tryLoadData()
    }

    private fun tryLoadData() {
        if (!isDataLoaded) {
            lazyLoadData()
            isDataLoaded = true
        }
    }

    protected abstract fun lazyLoadData()
}
