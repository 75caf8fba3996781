/*
 * Posts a sign-in for a broadcast. contentId and three text values become a JSON body, which is
 * sent through postSignIn and answered with empty data.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.zenrilor.orc.john.model.Empty_data;
import com.net.ApiInterface;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * 业务名称：签到
 */
public class BroadcastSignInRequest extends RxRequest<Empty_data.Response, ApiInterface> {
    /**
     * These fields are package-private and not final, so other classes in this package can change
     * them before loadDataFromNetwork reads them.
     */
    int contentId;
    String text1;
    String text2;
    String text3;

    public BroadcastSignInRequest(int contentId, String text1, String text2, String text3) {
        super(Empty_data.Response.class, ApiInterface.class);
        this.contentId = contentId;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    /**
     * 子类必须重载该方法, 自定义不同的cacheKey
     *
     * @return cacheKey
     */
    @Override
    protected String createCacheKey() {
        // toString is not overridden in this class, so the key comes from the inherited toString.
        // It is not built from contentId or the texts here.
        return toString();
    }

    /**
     * 子类必须重载该方法, 实现网络请求
     *
     * @return 返回一个网络请求的被观察者对象
     * @throws Exception
     */
    @Override
    protected Observable<Empty_data.Response> loadDataFromNetwork() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contentId", contentId);
        // A null text removes that key from the JSON object instead of sending null, so the body
        // can hold fewer than four entries.
        jsonObject.put("text1", text1);
        jsonObject.put("text2", text2);
        jsonObject.put("text3", text3);
        return getService().postSignIn(createRequestBody(jsonObject.toString()));
    }
}
