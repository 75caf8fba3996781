/*
 * Plain data holder for one purchasable product, carrying prices, coin amounts, display texts and
 * first-deposit bonus values; ProductListResult returns lists of these beans.
 */
package com.net.model.chick.pay;

public class ProductBean {

    public String  productId;
    public String  copywriting;
    public int     priority;
    public String  phoneSystem;
    public int     cost;
    public int     coinNum;
    public String  costText;
    public int     firstDeposit;
    public int     minutes; //主播时长， 单位分钟
    public int     crossedPrice;
    public String  minutesText;
    public String  upTimeText;
    public boolean defaultSelect;
    public int     depositCoin; //首充固定豆子
    public int     depositGive; //赠送豆子

}
