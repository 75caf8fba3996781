package com.zenrilor.init

import com.net.model.chick.update.AppPreloadResult
import com.zenrilor.orc.util.save.getMMKV
import com.zenrilor.orc.util.save.putMMKV

private const val PRELOAD_CONFIG = "PRELOAD_CONFIG"

/**
 * The app config the server sent at the last start (links of the Me pages, contact phone, ...).
 */
fun getPreloadConfig(): AppPreloadResult.Config = getMMKV(PRELOAD_CONFIG, AppPreloadResult.Config())

fun savePreloadConfig(config: AppPreloadResult.Config) = putMMKV(PRELOAD_CONFIG, config)
