package com.zenrilor.wood;

/**
 * Build settings. IS_TEST marks a test build: the same setting as RetrofitClient.isTestClient (-Dibro.test).
 */
public final class BuildConfig {

    public static final boolean IS_TEST = Boolean.getBoolean("ibro.test");
}
