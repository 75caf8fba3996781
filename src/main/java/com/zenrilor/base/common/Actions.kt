/*
 * Top-level string constants name the actions that modules send to each other and match on, so the
 * string value, not the Kotlin name, is what a sender and a receiver must agree on. Because these
 * are const val, each value is inlined into the code that uses it, so changing one means
 * recompiling those modules too.
 */
package com.zenrilor.base.common

/**
 * APP 各个模块之间的原生交互命令
 */

//	切换APP模式
const val SWITCH_APP_MODE = "switch_app_mode"

//	点击投屏，开始搜索设备
const val START_CAST_SCREEN = "start_cast_screen"

// 点赞通知
const val GIVE_LIKE_NOTIFY_ACTION = "GIVE_LIKE_NOTIFY_ACTION"

//	删除搜索关键字
const val DELETE_KEY_WORD = "DELETE_KEY_WORD"

//	极清开关操作
const val CLARITY_CHANGE = "CLARITY_CHANGE"

//	登录改变
const val CHANG_LOGIN = "changLogin"

//	web页面刷新
const val WEB_REFRESH = "webRefresh"

// 点赞
const val LIVE_PRAISE = "live_praise"

// 刷新公告详情列表
const val REFRESH_ANNOUNCE_LIST = "REFRESH_ANNOUNCE_LIST"
// 点击了公告item查看详情时，将对应的公告置为已读状态
const val CLICK_ACTION_ANNOUNCE = "CLICK_ACTION_ANNOUNCE"
// 刷新选座
const val BROADCAST_SELECT_SEAT = "broadcast_select_seat"
// 选座改变
const val BROADCAST_SEAT_CHANGE = "broadcast_seat_change"
// 返回刷新动作
const val REFRESH_HOME_DATA = "REFRESH_HOME_DATA"
// 显示/隐藏键盘
const val SHOW_KEY_BOARD = "show_key_board"
// 收到支付成功回调消息
const val BROADCAST_PAY_SUCCESS = "broadcast_pay_success"
// 剧场/直播间送榴莲成功
const val SEND_GIFT_SUCCESS_ACTION = "SEND_GIFT_SUCCESS_ACTION"
// 余额不足（横屏）
const val LAND_COIN_NOT_INSUFFICIENT = "COIN_NOT_INSUFFICIENT"
/**
 * From here on each value equals its constant's name, except TRY_LOOK_FIVE_MINUTES,
 * SHARE_FROM_VIDEO and CLOSE_LOADING, whose values are in lower case.
 */
const val PLAY_VIDEO = "PLAY_VIDEO"
const val PAUSE_VIDEO = "PAUSE_VIDEO" // 影片简介中暂停播放
const val APPOINTMENT_CALENDAR = "APPOINTMENT_CALENDAR"
const val TRY_LOOK_FIVE_MINUTES = "try_look_five_minutes"
const val NEW_RED_BAG_ACTION = "NEW_RED_BAG_ACTION"
const val LOTTERY_RED_BAG_ACTION = "LOTTERY_RED_BAG_ACTION"
const val REFRESH_COMMENTS_LIST= "REFRESH_COMMENTS_LIST"
const val LOOK_EXPLAIN_VISIBLE_VIEW = "LOOK_EXPLAIN_VISIBLE_VIEW"
const val SHARE_FROM_VIDEO = "share_from_video"
const val CLEAR_COMMENTS_INPUT_CONTENT = "CLEAR_COMMENTS_INPUT_CONTENT"
const val REFRESH_COMMENTS_INPUT_CONTENT = "REFRESH_COMMENTS_INPUT_CONTENT"
const val CLOSE_LOADING = "close_loading"
/**
 * This holds the same string as LAND_COIN_NOT_INSUFFICIENT, so code that matches on the value
 * cannot tell the landscape action from this one.
 */
const val COIN_NOT_INSUFFICIENT = "COIN_NOT_INSUFFICIENT"
