/*
 * Holder whose refresh ignores its data, so binding leaves the view unchanged.
 */
package com.zenrilor.wood.ui.holder

import android.view.View

class EmptyHolder(view: View) : BaseHomeHolder(view) {

    override fun refresh(data: Any) {

    }
}
