/*
 * Returns a new StarChooseTabFragment, typed as LazyLoadFragment, for callers outside this
 * package.
 */
package com.zenrilor.star_choose

import com.zenrilor.star_choose.fragment.StarChooseTabFragment
import com.zenrilor.wood.ui.fragment.LazyLoadFragment

fun getStarChooseFragment(): LazyLoadFragment {
    return StarChooseTabFragment()
}
