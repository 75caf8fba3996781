package com.zenrilor.wood.ui.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.net.model.chick.tab.TabItem

/**
 * A web tab page; CommonWeb1FragmentLauncher hands it its tab.
 */
class CommonWeb1Fragment : BaseWebFragment() {

    var tabInfo: TabItem? = null

    override fun getItem(): TabItem? = tabInfo

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        CommonWeb1FragmentLauncher.bind(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
