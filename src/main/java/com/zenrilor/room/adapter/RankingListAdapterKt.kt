/*
 * View-type codes shared by RankingListAdapter's type lookup and holder creation; they must stay
 * distinct.
 */
package com.zenrilor.room.adapter

const val EMPTY = 0
const val ING_LIST = 1
const val FOOTER = 2
