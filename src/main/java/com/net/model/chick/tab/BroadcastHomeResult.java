/*
 * Groups a broadcast home screen's data: a paged video list in items, banner slides and category
 * entries, with Response binding the whole result to BaseResponse.
 */
package com.net.model.chick.tab;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.List;

public class BroadcastHomeResult {

    public HomeVideoListBean items;
    public List<BannerItemBean> banner;
    public List<CategoryBean> category;

    public static class CategoryBean {

        /**
         * id : 0
         * title : 经典回顾
         */

        public int id;
        public String title;
    }

    /**
     * Paging state for the video list lives here rather than on the outer result.
     */
    public static class HomeVideoListBean {
        public boolean hasMore;
        public int nextPage;
        public List<VideoItemBean> items;
    }


    public static class Response extends BaseResponse<BroadcastHomeResult> {
    }
}
