/*
 * Upload settings of dir, upToken and url, plus one extra local-only field; Response binds it to
 * BaseResponse.
 */
package com.net.model.config;

import com.zenrilor.orc.http.response.BaseResponse;

public class UPLOAD_uptoken {

    public String dir;
    /**
     * 上传到本地的文件路径,非服务端字段
     */
    public String localFilePath;
    public String upToken;
    public String url;

    public static class Response extends BaseResponse<UPLOAD_uptoken> {}
}
