/*
 * Describes a red-packet prize together with its activity: prize texts and image, button label,
 * activity logo, title and id, and whether it has ended. Serializable so it can be passed whole.
 */
package com.net.model.chick.room;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;

import java.io.Serializable;

/**
 * @description 礼物红包
 */
public class GiftRedPacketResult implements Serializable {
    @Nullable
    public String prizeTitle;
    @Nullable
    public String prizeContent;
    @Nullable
    public String prizeTips;
    @Nullable
    public String prizeImage;
    @Nullable
    public String prizeTypeName;
    public long prizeId;
    @Nullable
    public String btnText;
    /**
     * 红包活动的logo图片
     */
    @Nullable
    public String actionLogo;
    /**
     * 红包活动的标题
     */
    @Nullable
    public String actionTitle;
    /**
     * 红包活动的id
     */
    public int actionId;
    /**
     * 是否已结束
     */
    public boolean isEnd;

    public static class Response extends BaseResponse<GiftRedPacketResult> {
    }
}
