package com.zenletor.model.order;

public class AliOrder extends Order {

    public final String orderInfo;

    public AliOrder(String orderSn, String orderInfo) {
        super(orderSn);
        this.orderInfo = orderInfo;
    }
}
