/*
 * One user configuration entry as a string key and string value, with KEY_PUSH naming the key for
 * the push switch.
 */
package com.net.model.user;

public class ConfigSetting {
    /**
     * 关于用户配置信息
     */
    public String key;
    public String value;
    /**
     * 后台push开关 1-开  0-关
     */
    public static final String KEY_PUSH = "isPush";



}
