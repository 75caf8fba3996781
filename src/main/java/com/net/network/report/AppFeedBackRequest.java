/*
 * Posts feedback text as {"content": text} to api/appFeedBack and expects an empty-data answer.
 */
package com.net.network.report;

import com.net.ApiInterface;
import com.zenrilor.orc.john.model.Empty_data;
import com.zenrilor.orc.http.retrofit.RxRequest;

import io.reactivex.Observable;

import org.json.JSONObject;

public class AppFeedBackRequest extends RxRequest<Empty_data.Response, ApiInterface> {

    private final String content;

    public AppFeedBackRequest(String content) {
        super(Empty_data.Response.class, ApiInterface.class);
        this.content = content;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<Empty_data.Response> loadDataFromNetwork() throws Exception {
        // If content is null, JSONObject.put drops the key, so the body is {}.
        JSONObject body = new JSONObject();
        body.put("content", content);
        return getService().appFeedBack(createRequestBody(body.toString()));
    }

    @Override
    public String toString() {
        // The whole text is part of toString(), so each distinct message gets its own cache key.
        return "AppFeedBackRequest{" + content + "}";
    }
}
