/*
 * Loads one page of comments for a content item by passing contentId and page as plain arguments
 * to getCommentList.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.room.CommentListResult;

import io.reactivex.Observable;

/**
 * 业务名称：评论列表
 */
public class CommentListRequest extends RxRequest<CommentListResult.Response, ApiInterface> {
    private int contentId;
    private int page;

    public CommentListRequest(int contentId, int page) {
        super(CommentListResult.Response.class, ApiInterface.class);
        this.contentId = contentId;
        this.page = page;
    }

    @Override
    protected String createCacheKey() {
        // The key holds both values, so each page caches separately. For example, contentId 3 with
        // page 2 gives a key ending in contentId='3'page='2'}.
        return toString();
    }

    @Override
    protected Observable<CommentListResult.Response> loadDataFromNetwork() throws Exception {
        return getService().getCommentList(contentId, page);
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "contentId='" + contentId + "'" +
                "page='" + page + "'" +
                '}';
    }
}
