/*
 * Carries only a nullable view-count String, the same type as BroadcastDetailResult.viewCount,
 * delivered through Response.
 */
package com.net.model.chick.room;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;

public class RefreshViewCountResult {
    @Nullable
    public String viewCount;

    public RefreshViewCountResult() {
    }

    public static class Response extends BaseResponse<RefreshViewCountResult> {
    }
}
