/*
 * Holds one page of Comment items plus paging hints (a start key, a next page number and a hasMore
 * flag) and the count as a String, delivered through Response.
 */
package com.net.model.chick.room;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.List;

public class CommentListResult {
    public String nextStartKey;
    public List<Comment> items;
    public boolean hasMore;
    public int nextPage;
    public String commentCount;

    public CommentListResult() {
    }

    public static class Response extends BaseResponse<CommentListResult> {
    }
}
