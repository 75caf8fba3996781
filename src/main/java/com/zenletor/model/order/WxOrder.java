package com.zenletor.model.order;

public class WxOrder extends Order {

    public final String appId;
    public final String partnerId;
    public final String prepayId;
    public final String packageValue;
    public final String nonceStr;
    public final String timeStamp;
    public final String sign;

    public WxOrder(String orderSn, String appId, String partnerId, String prepayId, String packageValue,
                   String nonceStr, String timeStamp, String sign) {
        super(orderSn);
        this.appId = appId;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.packageValue = packageValue;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.sign = sign;
    }
}
