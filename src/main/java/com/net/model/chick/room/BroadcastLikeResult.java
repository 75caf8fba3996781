/*
 * Holds a liked flag and a like count as a String, and is delivered through the nested
 * BaseResponse subclass.
 */
package com.net.model.chick.room;

import com.zenrilor.orc.http.response.BaseResponse;

public class BroadcastLikeResult {

    public boolean hasLike;
    public String likeCount;

    public BroadcastLikeResult() {
    }

    public static class Response extends BaseResponse<BroadcastLikeResult> {
    }
}
