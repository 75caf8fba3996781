/*
 * Enumerates seven tab constants: six named tabs plus NONE.
 */
package com.zenrilor.wood.modle

enum class TAB_ITEM {
    HOME,BROADCAST,STAR,NEWS,MY,THEATRE,NONE
}
