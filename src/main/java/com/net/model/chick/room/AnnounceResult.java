/*
 * Wraps a nullable list of Announce entries so that Response can deliver them through
 * BaseResponse.
 */
package com.net.model.chick.room;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.List;

public class AnnounceResult {

    @Nullable
    public List<Announce> list;

    public static class Response extends BaseResponse<AnnounceResult> {

    }
}
