/*
 * Declares a callback for requesting that the soft keyboard be shown.
 */
package com.zenrilor.room

interface VideoOperateListener {

    fun showKeyBoard()

}
