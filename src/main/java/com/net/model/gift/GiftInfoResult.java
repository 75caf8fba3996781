/*
 * Pairs one gift description with wallet data. GiftInfoResult and GiftInfo both implement
 * Serializable. GiftListInfo reuses GiftInfo for its list.
 */
package com.net.model.gift;

import com.zenrilor.orc.http.response.BaseResponse;
import com.net.model.chick.pay.MyBalanceResult;

import java.io.Serializable;

public class GiftInfoResult implements Serializable {

    public GiftInfo gift;
    /**
     * 钱包详情（ 余额、收益）
     */
    public MyBalanceResult wallet;

    public static class GiftInfo implements Serializable {

        public int giftId;
        public int giftType;// 1 static（static动图/flash动画） 2
        public String name;
        public String picRaw;
        public int coin;

        public String giftEffect;

        /**
         * isSelect and isReSelect start false and sendGiftCount starts at 0, and they keep those
         * values until the client changes them.
         */
        public boolean isSelect;
        public boolean isReSelect;  // 为true时，使得第一次点击与再次点击都会执发送礼物

        public int sendGiftCount;  // 本地计数，显示礼物发送个数
    }

    public static class Response extends BaseResponse<GiftInfoResult> {
    }
}
