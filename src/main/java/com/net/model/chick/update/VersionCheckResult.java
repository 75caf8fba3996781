/*
 * Version check reply: a target version, a message, a path string, a force flag and a remind delay
 * in days.
 */
package com.net.model.chick.update;

import com.zenrilor.orc.http.response.BaseResponse;

public class VersionCheckResult {

    public String updateVersion;
    public String updateMessage;
    public String path;
    public boolean force;
    /**
     * 延迟提醒天数（服务器提供的则返回的天数，无则传递0值，提示更新对话框中的“稍后再说”, 点击后不会再出现“升级提示”对话框，直到应用版本更新)
     */
    public int delayRemindDay;

    public static class Response extends BaseResponse<VersionCheckResult> {
    }

}
