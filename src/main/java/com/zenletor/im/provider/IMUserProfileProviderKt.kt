/*
 * Holds one process-wide IMUserProfileProvider, which is null until registered. Registering again
 * replaces the previous provider.
 */
@file:JvmName("IMUserProfileProviderKt")

package com.zenletor.im.provider

var imUserProfile: IMUserProfileProvider? = null
fun registerIMUserProfile(provider: IMUserProfileProvider) {
    imUserProfile = provider
}
