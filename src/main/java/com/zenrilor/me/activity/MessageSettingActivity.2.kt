package com.zenrilor.me.activity

/**
 * Constant's value is the same text as its name.
 */
const val PUSH_SWITCH = "PUSH_SWITCH"
