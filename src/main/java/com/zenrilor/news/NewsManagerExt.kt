/*
 * Supplies the news tab as a TabItemFragment by creating a new NewsTabFragment.
 */
package com.zenrilor.news

import com.zenrilor.wood.ui.fragment.TabItemFragment

fun getNewsFragment(): TabItemFragment {

    return NewsTabFragment()
}
