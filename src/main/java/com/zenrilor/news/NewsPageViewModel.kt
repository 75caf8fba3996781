/*
 * Holds the LiveData state that NewsPageRepository fills: the tagged news item list, the loading
 * flag and the paging cursor. All three start with no value.
 */
package com.zenrilor.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenrilor.base.baseadapter.multi.MultipleItem
import com.net.model.chick.tab.NewsListResult

class NewsPageViewModel(private val repository: NewsPageRepository) : ViewModel() {
    val newsPageLiveData: MutableLiveData<MutableList<MultipleItem<NewsListResult.NewsItem>>?> = MutableLiveData()
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val startPage: MutableLiveData<Int?> = MutableLiveData()
}
