/*
 * Describes one broadcast card, with server fields alongside client-side ones. contentType and
 * itemType start at 1 and keep that value unless something assigns them. The count, price and
 * start fields are Strings meant for display rather than numbers. Of all the fields, only info,
 * ad, priceStr and tags are marked nullable, so those are the ones to null-check. Any other field
 * left unset keeps its Java default.
 */
package com.net.model.chick.tab;

import androidx.annotation.Nullable;

import com.net.model.home.AdLiveBean;

import java.util.ArrayList;

public class BroadcastItemBean {

    /**
     * 新增字段（服务端未提供）
     */
    public int contentType = 1;//内容类型（暂时使用本地定义) 1直播

    public long beginTime;
    public long endTime;

    public int itemType = 1;//UI类型（服务端缺少该字段的数据，使用其他字段客户端代码判断）1=非显示类型 2=显示类型(辅助字段，提供进入直播间、订阅、打开网页等) 3网页 4badge

    public boolean hasSubscribe;
    public boolean isPlayback;
    public String viewCount;
    public String image;
    public boolean canSubscribe;
    @Nullable
    public String info;
    public String subscribeCount;
    public String title;
    public int broadcastId;
    public String start;//"2018年2月9日20:30"，"2018-02-09 20:30:00.0"，"今天19:05"，"明天16:30"
    public String tag;//评论点播
    public int badgeStatus;
    public String subscribeUrl;//订阅的请求URL
    public int broadcastState;
    public int broadcastType;
    public String countDesc;
    @Nullable
    public AdLiveBean ad;

    /**
     * 新增字段（服务端未提供）
     */
    public String totalCount;//首页直播卡片背景上显示的“xxx人正在看”，可订阅直播卡片显示 "共111人订阅"
    public String surplusCount;//可订阅直播卡片显示 "剩余111人"
    public String purchasedCount;//可订阅直播卡片显示 "已有222人订阅特惠价3333元" (这个字段目前的值的含义不明确，有说是今日购买人数，有说是已经预购的人数)
    @Nullable
    public String priceStr;//可订阅直播卡片显示 "已有222人订阅特惠价3333元", 订阅我的直播的价格文案，进行了格式化（为null时则不显示）

    @Nullable
    public ArrayList<String> tags;

    public String videoDuration;
}
