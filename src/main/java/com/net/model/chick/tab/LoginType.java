package com.net.model.chick.tab;

/**
 * Constant order fixes each ordinal(), so reordering changes any ordinal-based result.
 */
public enum LoginType {
    login_type_wsp,//手机号/手机号  验证码/密码
    login_type_swp,//手机号 密码/验证码/密码
    login_type_wp,//手机号/密码
    login_type_p//密码
}
