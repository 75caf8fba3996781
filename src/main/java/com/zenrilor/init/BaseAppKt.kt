/*
 * Top-level shortcuts that return the BaseApp singleton and its SpiceHolder, each read through
 * BaseApp.getInstance().
 */
package com.zenrilor.init

import com.zenrilor.base.network.holder.SpiceHolder

fun meiApplication(): BaseApp{
    return BaseApp.getInstance()
}

fun spiceHolder(): SpiceHolder {
    return BaseApp.getInstance().spiceHolder
}
