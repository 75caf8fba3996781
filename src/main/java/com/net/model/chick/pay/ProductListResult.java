/*
 * Product list response: the user's coin balance, first-deposit products, regular products, newbie
 * tasks and a guide text, with nested beans for the balance and tasks.
 */
package com.net.model.chick.pay;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.List;

public class ProductListResult {

    public UserCoinBean      userCoin;
    public List<ProductBean> firstProducts;
    public List<ProductBean> products;
    public List<NewbieTaskBean> newbieTask;
    public String coinUseText; //directive for deposit 充值引导说明

    /**
     * Balance snapshot; costMoney is a double, unlike the integer coin balance.
     */
    public static class UserCoinBean {

        public int    coinBalance; //豆子
        public double costMoney;   //元
        public int    userId;
        public int hasDeposit;
    }

    public static class NewbieTaskBean {
        //显示任务；
        public String coinText;
        public String taskText;
        public String taskType;
        public boolean isFinish; //是否已经领取
    }

    public static class Response extends BaseResponse<ProductListResult> {
    }

}
