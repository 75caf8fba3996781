/*
 * View-type constants shared by HomePageAdapter's type lookup and its holder creation.
 */
@file:JvmName("HomePageAdapterKt")

package com.zenrilor.new_home.adapter

const val ITEM_HOME_PAGE_LIVE = 1

const val ITEM_HOME_PAGE_VIDEO = 2

const val ITEM_HOME_PAGE_GO_MORE = 3

const val ITEM_HOME_PAGE_LIST_TITLE = 4
