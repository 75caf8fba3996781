package com.zenrilor.orc.http.interceptor;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the rtn of each JSON answer and hands it to handleResult; the answer goes on unchanged.
 */
public interface MeiInterceptor extends Interceptor {

    void handleResult(HttpUrl url, int rtn, String result);

    @Override
    default Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) return response;
        String text = response.peekBody(Long.MAX_VALUE).string();
        try {
            JSONObject json = new JSONObject(text);
            if (json.has("rtn")) handleResult(chain.request().url(), json.optInt("rtn"), text);
        } catch (org.json.JSONException ignored) {
            // not a JSON envelope (e.g. an upload answer)
        }
        return response;
    }
}
