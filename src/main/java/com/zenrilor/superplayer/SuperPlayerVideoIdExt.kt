package com.zenrilor.superplayer

/** A new, empty video id (fileId and pSign set by the caller). */
fun ualityList(): SuperPlayerVideoId = SuperPlayerVideoId()
