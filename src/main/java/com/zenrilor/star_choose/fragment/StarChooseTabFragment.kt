package com.zenrilor.star_choose.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenrilor.star_choose.ext.defaultTitleList
import com.zenrilor.star_choose.ext.notifyFragmentList
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.fragment.LazyLoadFragment

/**
 * The star choose page: one StarChooseTabItemFragment per tab under a sliding tab strip.
 */
class StarChooseTabFragment : LazyLoadFragment() {

    val fragmentList = ArrayList<Fragment>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_star_choose_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyFragmentList(defaultTitleList())
    }

    // Each tab's page loads its own list when it is first shown.
    override fun lazyLoadData() {
    }
}
