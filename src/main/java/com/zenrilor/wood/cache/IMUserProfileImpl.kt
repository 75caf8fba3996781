/*
 * Supplies a user's avatar and nickname from the shared user cache, or an empty string when that
 * user is not cached.
 */
package com.zenrilor.wood.cache

import com.zenletor.im.provider.IMUserProfileProvider
import com.zenrilor.orc.util.string.getInt

class IMUserProfileImpl:IMUserProfileProvider {
    override fun getFaceUrl(id: String): String {
        return getCacheUserInfo(id.getInt())?.avatar ?: ""
    }

    override fun getNickName(id: String): String {
        return getCacheUserInfo(id.getInt())?.nickname ?: ""
    }
}
