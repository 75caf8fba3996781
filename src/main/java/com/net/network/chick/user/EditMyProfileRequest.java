/*
 * Posts a JSON object with one field to api/editMyProfile. JSONObject.put stores the value as a
 * JSON number or a JSON string, so ("gender", 1) sends {"gender":1} and ("nickname", "A") sends
 * {"nickname":"A"}.
 */
package com.net.network.chick.user;

import com.net.ApiInterface;
import com.zenrilor.orc.john.model.Empty_data;
import com.zenrilor.orc.http.retrofit.RxRequest;

import io.reactivex.Observable;

import org.json.JSONObject;

public class EditMyProfileRequest extends RxRequest<Empty_data.Response, ApiInterface> {

    private final String field;
    private final Object value;

    /** Changes one profile field: nickname, intro, avatar, birthday (String) or gender (int). */
    public EditMyProfileRequest(String field, String value) {
        super(Empty_data.Response.class, ApiInterface.class);
        this.field = field;
        this.value = value;
    }

    public EditMyProfileRequest(String field, int value) {
        super(Empty_data.Response.class, ApiInterface.class);
        this.field = field;
        this.value = value;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<Empty_data.Response> loadDataFromNetwork() throws Exception {
        JSONObject body = new JSONObject();
        // If the String value is null, org.json removes the key, so the body becomes {}.
        body.put(field, value);
        return getService().editMyProfile(createRequestBody(body.toString()));
    }

    @Override
    public String toString() {
        // The key ignores the value's type: ("gender", 1) and ("gender", "1") both give
        // EditMyProfileRequest{gender=1}.
        return "EditMyProfileRequest{" + field + "=" + value + "}";
    }
}
