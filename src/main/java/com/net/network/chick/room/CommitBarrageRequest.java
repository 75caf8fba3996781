/*
 * Posts a barrage message to a content item. contentId, the message text and a long offset go into
 * a JSON body, which is sent through commitBarrage and answered with empty data.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.zenrilor.orc.john.model.Empty_data;
import com.net.ApiInterface;

import io.reactivex.Observable;

import org.json.JSONObject;

public class CommitBarrageRequest extends RxRequest<Empty_data.Response, ApiInterface> {
    private int contentId;

    private String content;

    /**
     * offset is a long and is written to the JSON as a number, so values beyond the int range are
     * kept.
     */
    private long offset;

    public CommitBarrageRequest(int contentId, String content, long offset) {
        super(Empty_data.Response.class, ApiInterface.class);
        this.contentId = contentId;
        this.content = content;
        this.offset = offset;
    }

    @Override
    protected String createCacheKey() {
        // The key uses contentId and content but not offset, so posts of the same text to the same
        // item at different offsets produce the same key.
        return toString();
    }

    @Override
    protected Observable<Empty_data.Response> loadDataFromNetwork() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contentId", contentId);
        jsonObject.put("content", content);
        jsonObject.put("offset", offset);
        return getService().commitBarrage(createRequestBody(jsonObject.toString()));
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "contentId='" + contentId + "'" +
                "content='" + content + "'" +
                '}';
    }
}
