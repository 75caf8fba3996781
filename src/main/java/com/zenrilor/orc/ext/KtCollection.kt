package com.zenrilor.orc.ext

/** True when the sizes differ or [differ] finds a pair at the same index that differs. */
fun <T> List<T>.checkChange(other: List<T>, differ: (T, T) -> Boolean): Boolean {
    if (size != other.size) return true
    return indices.any { differ(this[it], other[it]) }
}

fun <T> List<T>.getIndexOrNull(index: Int): T? = getOrNull(index)

fun <T> Boolean.selectBy(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse
