/*
 * Holds the key that SeatHintView uses to save whether its hint was closed.
 */
@file:JvmName("SeatHintViewKt")

package com.zenrilor.superplayer.view

const val SHOW_SEAT_LIST_HINT = "SHOW_SEAT_LIST_HINT"
