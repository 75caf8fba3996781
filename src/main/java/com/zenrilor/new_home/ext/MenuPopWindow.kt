package com.zenrilor.new_home.ext

import android.view.View
import com.zenrilor.wood.ui.fragment.TabItemFragment

// Until the home issue (#9) lands: drop this file when HomePageFragmentExt.kt (which holds the menu) is built.
fun TabItemFragment.showMenuPopWindow(view: View?) {
}
