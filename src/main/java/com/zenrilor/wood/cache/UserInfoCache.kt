/*
 * Keeps fetched users in a shared concurrent map keyed by user id. Lookups read the map, and
 * requestUserInfo fills it with a network request for the ids it lacks before passing the combined
 * list to a callback.
 */
package com.zenrilor.wood.cache

import com.zenrilor.init.spiceHolder
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.wood.extensions.executeKt
import com.net.model.user.UserInfo
import com.net.network.chick.user.UserBasicInfoRequest
import java.util.concurrent.ConcurrentHashMap

class UserInfoCache {
    val userMap = ConcurrentHashMap<Int, UserInfo>()
    /**
     * Results follow the map's iteration order, not the order of userIds, and an id repeated in
     * userIds still yields only one entry.
     */
    fun getCacheUserInfos(userIds: Array<Int>): List<UserInfo> {
        val list = ArrayList<UserInfo>()
        for ((key, userInfo) in userMap) {
            if (userIds.contains(key)) {
                list.add(userInfo)
            }
        }
        return list
    }

    fun requestUserInfo(sindarClient: RetrofitClient,
        user_ids: List<Int>,
        back: (List<UserInfo>) -> Unit,
        needRefresh: Boolean = false,
    ) {
        val list = ArrayList<UserInfo>()
        // Ids of zero or below are dropped. For example, [3, 0, 5, 3] with user 3 cached gives
        // list [user 3] and ids [5], because removeAll drops every copy of 3.
        val ids = user_ids.filter { it > 0 }.toMutableList()
        if (!needRefresh) {
            for ((key, userInfo) in userMap) {
                if (ids.contains(key)) {
                    list.add(userInfo)
                    ids.removeAll { it == key }
                }
            }
        }
        val request = UserBasicInfoRequest(ids)
        // With nothing left to fetch, back runs at once with only the cached users.
        if (ids.isEmpty()) {
            back.invoke(list)
        } else {
            sindarClient.executeKt(request, {
                it.data?.users?.forEach {
                    userMap[it.userId] = it
                }
                (list.addAll(it.data?.users ?: emptyList()))
                back.invoke(list)
            }, {
                // The other executeKt callback still answers, passing only the cached users.
                back.invoke(list)
            })
        }
    }

    companion object {
        val instance: UserInfoCache by lazy { UserInfoCache() }
    }
}

/** Looks up users through the shared cache, requesting those it lacks. */
fun RetrofitClient.requestUserInfo(userIds: Array<Int>, back: (List<UserInfo>) -> Unit) =
    UserInfoCache.instance.requestUserInfo(this, userIds.toList(), back)

/** The cached user of id, or null when not fetched yet. */
fun getCacheUserInfo(id: Int): UserInfo? = UserInfoCache.instance.userMap[id]

/** As RetrofitClient.requestUserInfo, through the app's client. */
fun requestUserInfo(userIds: Array<Int>, back: (List<UserInfo>) -> Unit) = spiceHolder().apiSpiceMgr.requestUserInfo(userIds, back)
