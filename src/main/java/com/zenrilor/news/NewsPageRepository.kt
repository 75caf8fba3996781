/*
 * Loads one page of news into LiveData shared with the caller. It marks loading and requests 20
 * items from the cursor in startPage. It then appends them to the list held in liveData, tagging
 * each by its image count, and advances the cursor and the load-more flag from the response. The
 * last callback passed to executeToastKt clears the loading flag.
 */
package com.zenrilor.news

import androidx.lifecycle.MutableLiveData
import com.zenrilor.base.baseadapter.multi.MultiItemType
import com.zenrilor.base.baseadapter.multi.MultipleItem
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.wood.extensions.executeToastKt
import com.net.model.chick.tab.NewsListResult
import com.net.network.chick.tab.NewsListRequest

class NewsPageRepository(private val apiSpiceMgr: RetrofitClient) {

    fun fetchNewsPageInfo(
            liveData: MutableLiveData<MutableList<MultipleItem<NewsListResult.NewsItem>>?>,
            isLoading: MutableLiveData<Boolean>,
            startPage: MutableLiveData<Int?>,
            isLoadMore: MutableLiveData<Boolean?>
    ) {
        isLoading.value = true
        apiSpiceMgr.executeToastKt(
                NewsListRequest(
                        startPage.value ?: 0, 20
                ),
                {
                    val items = it.data?.items ?: emptyList()
                    // A failed or empty response leaves the list, the cursor and the load-more
                    // flag untouched.
                    if (it.isSuccess && items.isNotEmpty()) {
                        // Cursor 0 means a fresh first page, so earlier items are dropped before
                        // appending. If liveData holds null, nothing is cleared or added.
                        if (startPage.value != null && startPage.value == 0) {
                            liveData.value?.clear()
                        }
                        liveData.value?.addAll(items.map { imageItem ->
                            var images = imageItem.images ?: ""
                            // Images are comma-separated. One entry, including a null or empty
                            // string that splits to [""], gives the single-picture type; "a,b"
                            // gives two entries and ItemType2.
                            val imageList = images.split(",")
                            return@map if (imageList.size == 1) {
                                MultipleItem<NewsListResult.NewsItem>(MultiItemType.ItemType1, imageItem)
                            } else {
                                MultipleItem<NewsListResult.NewsItem>(MultiItemType.ItemType2, imageItem)
                            }
                        })
                        // The cursor moves only when more pages exist, so the last nextStartId
                        // stays in place once the end is reached.
                        if (it.data.hasMore) {
                            startPage.value = it.data.nextStartId
                        }
                        isLoadMore.value = it.data.hasMore
                    }
                }, {}, { isLoading.value = false })
    }
}
