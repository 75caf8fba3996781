package com.zenrilor.init

import com.net.model.chick.update.AppPreloadResult
import com.zenrilor.orc.util.save.getMMKV
import com.zenrilor.orc.util.save.putMMKV

private const val PRELOAD_CONFIG = "PRELOAD_CONFIG"

/** This start's config, kept in memory too, so that clearing the cache leaves it until the next start. */
private var current: AppPreloadResult.Config? = null

/**
 * The app config the server sent at this start, else at the last (links of the Me pages, contact phone, ...).
 */
fun getPreloadConfig(): AppPreloadResult.Config = current ?: getMMKV(PRELOAD_CONFIG, AppPreloadResult.Config())

fun savePreloadConfig(config: AppPreloadResult.Config) {
    current = config
    putMMKV(PRELOAD_CONFIG, config)
}
