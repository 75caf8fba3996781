/*
 * Describes an upcoming red-packet activity, with its image, name, remark, timing and rule texts,
 * and includes the time at which it was generated so the start delay can be computed.
 */
package com.net.model.chick.room;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;

/**
 * @description 直播红包预告
 */
public class GetRedPacketInfoResult {
    /**
     * Paired with actionTime by getStartRemainingTime; both values come from the same response.
     */
    public long nowTime;

    /**
     * 红包图片
     */
    @Nullable
    public String redbagImage;
    /**
     * 活动id
     */
    public int actionId;
    /**
     * 活动名称
     */
    @Nullable
    public String actionName;
    /**
     * 活动备注
     */
    @Nullable
    public String actionRemark;
    /**
     * 活动开始时间
     */
    public long actionTime;
    /**
     * 抢红包时间
     */
    public int durationSecTime;
    /**
     * 红包结束倒计时时间
     */
    public int countdownSecTime;
    /**
     * 红包规则标题
     */
    @Nullable
    public String prizeTitle;
    /**
     * 红包获奖规则
     */
    @Nullable
    public String prizeDesc;
    /**
     * 红包内容标题
     */
    @Nullable
    public String ruleTitle;
    /**
     * 红包内容
     */
    @Nullable
    public String actionRule;

    /**
     * Subtracts nowTime from actionTime, so the device clock is never involved. For example,
     * actionTime 1000 and nowTime 400 give 600, in whatever unit the two share. A negative result
     * means the start time has already passed.
     */
    public long getStartRemainingTime() {
        return actionTime - nowTime;
    }

    public static class Response extends BaseResponse<GetRedPacketInfoResult> {
    }
}
