package com.zenrilor.me.activity

import com.net.model.user.PushValue

/**
 * String扩展方法，判断是否等于开启推送的值
 */
fun String.getBooleanValue(): Boolean = PushValue.OpenPush.value == this
