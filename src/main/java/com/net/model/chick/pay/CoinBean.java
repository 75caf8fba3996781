/*
 * Describes one coin product for purchase, with its price stored in fen, gift and deposit counts,
 * a selection flag and an iOS in-app product id.
 */
package com.net.model.chick.pay;

import androidx.annotation.Nullable;

public class CoinBean {

    /**
     * 指鼠币ID
     */
    public int productId;

    /**
     * 钻石名称
     */
    @Nullable
    public String name;

    /**
     * 价格:分
     */
    public int price;

    /**
     * 可选中
     */
    public boolean isSelected;

    /**
     * 赠送的
     */
    public int giveCoin;

    /**
     * 充值金额对应的个数
     */
    public int depositCoin;

    /**
     * ios内购项目id
     */
    @Nullable
    public String iapProductId;

    /**
     * Converts fen to yuan as a double: 600 gives 6.0, and the 1.0 factors force floating
     * division, so 99 gives 0.99 rather than 0.
     */
    public double getPrice() {
        return price * 1.0 / 100.0 * 1.0;
    }
}
