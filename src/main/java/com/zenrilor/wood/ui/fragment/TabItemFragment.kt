package com.zenrilor.wood.ui.fragment

/**
 * A page of the main tabs: its data loads on the first resume, and willAppear runs each time its
 * tab is shown.
 */
open class TabItemFragment : LazyLoadFragment() {

    override fun lazyLoadData() {
    }

    open fun willAppear() {
    }
}
