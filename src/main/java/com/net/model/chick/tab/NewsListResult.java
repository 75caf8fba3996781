/*
 * One page of news items with paging in hasMore, nextPage and an integer nextStartId; Response
 * binds it to BaseResponse.
 */
package com.net.model.chick.tab;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.List;

public class NewsListResult {

    public boolean hasMore;
    public int nextStartId;
    public List<NewsItem> items;
    public int nextPage;

    public static class Response extends BaseResponse<NewsListResult> {
    }

    public static class NewsItem {
        public String source;
        public int newsId;
        public String url;
        public String title;
        /**
         * A single String, not a list.
         */
        public String images;
    }
}
