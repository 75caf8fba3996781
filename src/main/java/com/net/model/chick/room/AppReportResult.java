/*
 * Carries a single tips string, wrapped by Response in BaseResponse.
 */
package com.net.model.chick.room;

import com.zenrilor.orc.http.response.BaseResponse;

public class AppReportResult {

    public String tips;
    public static class Response extends BaseResponse<AppReportResult> {

    }
}
