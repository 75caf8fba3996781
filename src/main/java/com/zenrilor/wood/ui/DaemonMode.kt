package com.zenrilor.wood.ui

import com.zenrilor.base.common.SWITCH_APP_MODE
import com.zenrilor.orc.util.save.getBooleanMMKV

/**
 * Whether teenager mode is on: TabMainActivity keeps the last switch_app_mode value under that key.
 */
fun isDaemonMode(): Boolean = getBooleanMMKV(SWITCH_APP_MODE, false)
