/*
 * Returns an image captcha as base64 data together with the captchaId that the client must send
 * back when it submits the answer.
 */
package com.net.model.chick.login;

import com.zenrilor.orc.http.response.BaseResponse;

public class AccountCaptchaResult {

    /**
     * 客户端提交验证码校验时需要携带的id
     */
    public String captchaId;
    /**
     * 图片的base64编码
     */
    public String b64;

    public static class Response extends BaseResponse<AccountCaptchaResult> {

    }
}
