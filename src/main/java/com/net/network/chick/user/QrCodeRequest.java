/*
 * Sends scanned QR code content to the server as JSON and emits the server's result as an
 * Observable of QrCodeResponse.Response.
 */
package com.net.network.chick.user;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.user.QrCodeResponse;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * @Description: 二维码扫码结果接口
 */
public class QrCodeRequest extends RxRequest<QrCodeResponse.Response, ApiInterface> {
    /**
     * The field is public and is read only at load time, so a change made before loading is what
     * gets sent under content.
     */
    public String content;//二维码内容

    public QrCodeRequest(String content) {
        super(QrCodeResponse.Response.class, ApiInterface.class);
        this.content = content;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<QrCodeResponse.Response> loadDataFromNetwork() throws Exception {

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("content", content);

        return getService().getQrCodeResult(createRequestBody(jsonParam.toString()));
    }
}
