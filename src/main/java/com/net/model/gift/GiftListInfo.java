/*
 * A list of GiftInfo entries, the same type GiftInfoResult carries singly; Response binds it to
 * BaseResponse.
 */
package com.net.model.gift;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.List;

public class GiftListInfo {

    /**
     * 列表
     */
    public List<GiftInfoResult.GiftInfo> gifts;

    public static class Response extends BaseResponse<GiftListInfo> {
    }
}
