/*
 * Gift guide response: a base info text plus a list of gift items, each with id, name, image,
 * count, coin cost, type and text.
 */
package com.net.model.gift;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.List;

public class GiftGuide {

    public String baseInfo;
    public List<GiftGuideItem> gifts;

    public static class GiftGuideItem {
        public int giftId;
        public String giftName;
        public String giftImage;
        public int num;
        public int costCoin;
        public int giftType;
        public String text;
    }

    public static class Response extends BaseResponse<GiftGuide> {
    }

}
