/*
 * Declares string keys, each equal to its own name, for drop-top state and quick-reply
 * notification actions.
 */
package com.zenrilor.im.ext

/**
 * 逻辑依赖扩张属性
 */
const val DROPTOP_ACTIVON_KEY =  "DROPTOP_ACTIVON_KEY"

const val DROPTOP_IDENTIFY_KEY = "DROPTOP_IDENTIFY_KEY"

const val DROPTOP_ISDROPTOP_KEY = "DROPTOP_ISDROPTOP_KEY"
/**
 * notify依赖扩张键
 */
const val NOTIFY_QUICK_REPLY_ACTION_KEY = "NOTIFY_QUICK_REPLY_ACTION_KEY"
