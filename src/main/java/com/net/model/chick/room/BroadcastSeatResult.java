/*
 * Carries a list of BroadcastDetailResult.Seat entries, reusing that nested type, and is delivered
 * through the nested Response.
 */
package com.net.model.chick.room;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.List;

/**
 * @description 直播切换视角
 **/
public class BroadcastSeatResult {
    public List<BroadcastDetailResult.Seat> seats;

    public static class Response extends BaseResponse<BroadcastSeatResult> {
    }
}
