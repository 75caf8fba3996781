/*
 * Declares the PRIVATE_REFRESH command constant, whose value equals its name.
 */
package com.zenrilor.im.ext

const val PRIVATE_REFRESH = "PRIVATE_REFRESH"
