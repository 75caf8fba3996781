/*
 * Maps a nullable gender code to a default avatar or label: 1 male, 2 female, anything else or
 * null a fallback.
 */
@file:JvmName("MeTabHeadViewKt")

package com.zenrilor.me.view

import androidx.annotation.DrawableRes
import com.zenrilor.wood.R

@DrawableRes
internal fun Int?.genderAvatar() = when (this) {
    1 -> R.drawable.default_male_head
    2 -> R.drawable.default_female_head
    else -> R.drawable.default_unlogin_head
}

internal fun Int?.genderText() = when (this) {
    1 -> "男"
    2 -> "女"
    else -> "无"
}
