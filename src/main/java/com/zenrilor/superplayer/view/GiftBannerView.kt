package com.zenrilor.superplayer.view

/**
 * Shared animation duration for the gift banner views.
 */
const val ANIMATOR_DURATION = 3000L
