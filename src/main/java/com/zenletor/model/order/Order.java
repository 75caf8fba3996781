package com.zenletor.model.order;

/**
 * An order to hand to a pay channel.
 */
public class Order {

    public final String orderSn;

    public Order(String orderSn) {
        this.orderSn = orderSn;
    }
}
