/*
 * Holds a purchase order's id, pay status, pay type and a payBridgeData string, and turns them
 * into a payment Order. getOrder picks the kind of order from its argument. For 1024 it parses
 * payBridgeData as JSON into PayParamEntity and builds a WxOrder from its fields. For 2048 it
 * hands the raw string to an AliOrder.
 */
package com.net.model.chick.pay;

import com.google.gson.annotations.SerializedName;
import com.zenletor.model.order.AliOrder;
import com.zenletor.model.order.Order;
import com.zenletor.model.order.WxOrder;
import com.zenrilor.orc.http.response.BaseResponse;
import com.zenrilor.orc.util.json.JsonExtKt;

public class OrderBuyBroadcastResult {
    /**
     * 订单号
     */
    public String orderId;

    /**
     * 订单状态 0:未支付 1: 支付中 2:支付成功 -1:支付失败
     */
    public int payStatus;

    /**
     * 1024:微信 2048: 阿里
     */
    public int payType;

    public String payBridgeData;

    /**
     * Switches on the argument rather than the payType field; any other code, or 1024 with null
     * payBridgeData, returns null.
     */
    public Order getOrder(int payType) {
        Order order = null;
        switch (payType) {
            case 1024:
                if (payBridgeData != null) {
                    PayParamEntity entity = JsonExtKt.json2Obj(payBridgeData, PayParamEntity.class);
                    order = new WxOrder(orderId, entity.appid, entity.partnerid, entity.prepayid, entity.packageName, entity.noncestr, entity.timestamp, entity.sign);
                }
                break;
            case 2048:
                // The Alipay path passes payBridgeData on unparsed, even when it is null.
                order = new AliOrder(orderId, payBridgeData);
                break;
        }
        return order;
    }

    /**
     * Mirrors the JSON keys inside payBridgeData for WeChat pay; the key package is a Java
     * keyword, so SerializedName maps it onto packageName.
     */
    public static class PayParamEntity {

        public String appid;

        public String partnerid;

        public String prepayid;

        public String order_string;

        public String noncestr;
        /**
         * Sign=WXPay
         */

        @SerializedName("package")
        public String packageName;

        public String timestamp;

        public String sign;

    }

    public static class Response extends BaseResponse<OrderBuyBroadcastResult> {

    }

}
