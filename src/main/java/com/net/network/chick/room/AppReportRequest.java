/*
 * Sends a report about another user. targetUserId and the free-text content become a JSON body,
 * which is posted through appReport and answered with AppReportResult.Response.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.room.AppReportResult;

import io.reactivex.Observable;

import org.json.JSONObject;

//直播举报请求
public class AppReportRequest extends RxRequest<AppReportResult.Response, ApiInterface> {

    private int targetUserId;
    private String content;

    public AppReportRequest(int targetUserId, String content) {
        super(AppReportResult.Response.class, ApiInterface.class);
        this.targetUserId = targetUserId;
        this.content = content;
    }

    @Override
    protected String createCacheKey() {
        // The key embeds the full content text, so reports on the same user with different wording
        // get distinct keys.
        return toString();
    }

    @Override
    protected Observable<AppReportResult.Response> loadDataFromNetwork() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("targetUserId", targetUserId);
        // If content is null, org.json's put removes the key instead of writing a null, so the
        // body then carries only targetUserId.
        jsonObject.put("content", content);
        return getService().appReport(createRequestBody(jsonObject.toString()));
    }


    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "targetUserId='" + targetUserId + "'" +
                "content='" + content + "'" +
                '}';
    }
}
