/*
 * Returns barrage items as a list of Comment, wrapped by Response in BaseResponse.
 */
package com.net.model.chick.room;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.List;

public class BarrageListResult {

    public List<Comment> items;

    public static class Response extends BaseResponse<BarrageListResult> {

    }
}
