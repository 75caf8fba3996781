/*
 * Fetches an UploadToken.Response from GET api/uploadToken, the value that ApiInterface.upload's
 * Javadoc names as the source of its address. It takes no arguments, so all instances share one
 * constant cache key.
 */
package com.net.network.chick.upload;

import com.net.ApiInterface;
import com.net.model.chick.upload.UploadToken;
import com.zenrilor.orc.http.retrofit.RxRequest;

import io.reactivex.Observable;

public class UploadTokenRequest extends RxRequest<UploadToken.Response, ApiInterface> {

    public UploadTokenRequest() {
        super(UploadToken.Response.class, ApiInterface.class);
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<UploadToken.Response> loadDataFromNetwork() throws Exception {
        return getService().uploadToken();
    }

    @Override
    public String toString() {
        return "UploadTokenRequest{}";
    }
}
