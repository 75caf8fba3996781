package com.zenrilor.orc.rxpermission

/** One permission's request result. */
class Permission(@JvmField val name: String, @JvmField val granted: Boolean)
