/*
 * Lets a host ask a tab page to reload when its tab is clicked.
 */
package com.zenrilor.room.fragment

interface ClickTab {
    fun onClickTab()
}
