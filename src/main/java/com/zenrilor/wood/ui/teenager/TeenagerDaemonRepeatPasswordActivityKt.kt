/*
 * Shared MMKV key under which the teenager daemon password is written and later read back.
 */
@file:JvmName("TeenagerDaemonRepeatPasswordActivityKt")

package com.zenrilor.wood.ui.teenager

const val TEENAGER_DAEMON_PASSWORD = "teenager_daemon_password"
