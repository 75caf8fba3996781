/*
 * Posts a comment on a content item by sending contentId and the text as a JSON body through
 * commitComment. The reply is read as CommentSendResult.Response.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.room.CommentSendResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class CommitCommentRequest extends RxRequest<CommentSendResult.Response, ApiInterface> {
    private int contentId;

    private String content;

    public CommitCommentRequest(int contentId, String content) {
        super(CommentSendResult.Response.class, ApiInterface.class);
        this.contentId = contentId;
        this.content = content;
    }

    @Override
    protected String createCacheKey() {
        // The key embeds the whole comment text. Identical comments on the same item share a key,
        // while any change in wording gives a new one.
        return toString();
    }

    @Override
    protected Observable<CommentSendResult.Response> loadDataFromNetwork() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contentId", contentId);
        // If content is null, put removes the key, and the body carries only contentId.
        jsonObject.put("content", content);
        return getService().commitComment(createRequestBody(jsonObject.toString()));
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "contentId='" + contentId + "'" +
                "content='" + content + "'" +
                '}';
    }
}
