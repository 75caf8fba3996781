/*
 * Non-extension forms of the view-group inflaters, which take the parent as the first argument.
 */
package com.zenrilor.orc.ext

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun layoutInflaterKtToParent(parent: ViewGroup, @LayoutRes id: Int): View = parent.layoutInflaterKtToParent(id)

fun layoutInflaterKtToParentAttach(parent: ViewGroup, @LayoutRes id: Int): View =
    parent.layoutInflaterKtToParentAttach(id)
