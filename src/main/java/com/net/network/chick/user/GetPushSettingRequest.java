/*
 * Asks the server for one configuration setting, named by the string passed in, and emits it as an
 * Observable of ConfigSettingResponse.Response.
 */
package com.net.network.chick.user;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.user.ConfigSettingResponse;

import io.reactivex.Observable;

import org.json.JSONObject;

public class GetPushSettingRequest extends RxRequest<ConfigSettingResponse.Response,ApiInterface> {

   private String value;
    public GetPushSettingRequest(String value) {
        super(ConfigSettingResponse.Response.class, ApiInterface.class);
        this.value=value;
    }

    @Override
    protected Observable<ConfigSettingResponse.Response> loadDataFromNetwork() throws Exception {
        JSONObject jsonParam = new JSONObject();
        // The constructor's value is sent under the JSON name key, forming a one-entry object.
        jsonParam.put("key", value);

        return getService().getConfigSetting(createRequestBody(jsonParam.toString()));
    }

    /**
     * Every instance returns this same constant, whichever setting it asks for.
     */
    @Override
    protected String createCacheKey() {
        return "";
    }
}
