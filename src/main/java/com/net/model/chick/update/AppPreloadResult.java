/*
 * A startup payload combining an optional splash AdBean with a Config of page URLs and text
 * settings. Every Config field is a nullable String, so callers must check each one before using
 * it. Response binds the whole result to BaseResponse.
 */
package com.net.model.chick.update;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;
import com.net.model.chick.ad.AdBean;

public class AppPreloadResult {
    @Nullable
    public AdBean splash;
    public Config config;


    /**
     * Each field defaults to null and none is final, so any of them can be reassigned after
     * loading.
     */
    public static class Config {
        /**
         * 关于我们URL
         */
        @Nullable
        public String AboutUsUrl;

        /**
         * 服务协议URL
         */
        @Nullable
        public String AgreeServiceUrl;

        /**
         * 隐私保护URL
         */
        @Nullable
        public String AgreeOwnerUrl;

        /**
         * 用户协议
         */
        @Nullable
        public String UserAgreementUrl;

        /**
         * 用户隐私
         */
        @Nullable
        public String UserPrivateUrl;

        /**
         * 开始页
         */
        @Nullable
        public String HomeStartUrl;

        /**
         * 行为识别
         */
        @Nullable
        public String SafeCertification;

        /**
         * 行为规则
         */
        @Nullable
        public String actionRule;

        /**
         * 行为备注
         */
        @Nullable
        public String actionRemark;
        /**
         * 钱包URL
         */
        @Nullable
        public String MyWalletUrl;

        /**
         * 我的报名URl
         */
        @Nullable
        public String MySignupUrl;

        /**
         * 我的预约URl
         */
        @Nullable
        public String MySubscribeUrl;

        /**
         * 我的红包URl
         */
        @Nullable
        public String MyRedbag;

        /**
         * 我的观看历史
         */
        @Nullable
        public String MyHistoryUrl;

        /**
         * 我的订单
         */
        @Nullable
        public String MyOrderUrl;

        /**
         * AirPlayHelpUrl
         */
        @Nullable
        public String AirPlayHelpUrl;

        /**
         * 我的消息
         */
        @Nullable
        public String MyMessageList;

        /**
         * 充值记录
         */
        @Nullable
        public String RechargeRecordUrl;

        /**
         * 客服电话
         */
        @Nullable
        public String contactPhone;
    }


    /**
     * Adds no members; it only fixes BaseResponse's type argument to AppPreloadResult.
     */
    public static class Response extends BaseResponse<AppPreloadResult> {
    }

}
