/*
 * Reports an ad click by posting a JSON body that carries the given report key. The reply has no
 * payload and is typed as Empty_data.Response.
 */
package com.net.network.chick.update;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.zenrilor.orc.john.model.Empty_data;
import com.net.ApiInterface;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * @Description: 广告点击上报
 */
public class AppClickAdReportRequest extends RxRequest<Empty_data.Response, ApiInterface> {

    private String reportKey;
    public AppClickAdReportRequest(String reportKey) {
        super(Empty_data.Response.class, ApiInterface.class);
        this.reportKey=reportKey;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public Observable<Empty_data.Response> loadDataFromNetwork() throws Exception {

        // The key is wrapped as a single reportKey entry and turned into the request body. Unlike
        // its sibling requests, this method is public.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("reportKey", reportKey);
        return getService().reportClickAd( createRequestBody(jsonObject.toString()));
    }
}
