/*
 * Supplies a nickname string and a face URL string for a user id.
 */
package com.zenletor.im.provider

interface IMUserProfileProvider {
        fun getNickName(id: String): String
        fun getFaceUrl(id: String): String
    }
