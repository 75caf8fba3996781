package com.zenrilor.init

import com.net.model.chick.update.AppPreloadResult

/** The same config as getPreloadConfig(), for callers that read it as a property. */
val preloadConfig: AppPreloadResult.Config
    get() = getPreloadConfig()
