/*
 * Turns push notifications on or off by sending a one-entry settings list to the server; the reply
 * carries no data. The body is a ConfigSettings wrapper whose items list holds a single
 * ConfigSetting, serialized with Gson.
 */
package com.net.network.chick.user;

import com.google.gson.Gson;
import com.zenrilor.orc.http.retrofit.RxRequest;
import com.zenrilor.orc.john.model.Empty_data;
import com.net.ApiInterface;
import com.net.model.user.ConfigSetting;
import com.net.model.user.ConfigSettings;
import com.net.model.user.PushValue;

import io.reactivex.Observable;

import java.util.ArrayList;

public class PushSettingRequest extends RxRequest<Empty_data.Response,ApiInterface> {

   public boolean isPush;
    public PushSettingRequest(boolean isPush) {
        super(Empty_data.Response.class, ApiInterface.class);
        this.isPush=isPush;
    }

    @Override
    protected Observable<Empty_data.Response> loadDataFromNetwork() throws Exception {
        ArrayList<ConfigSetting> list=new ArrayList<>();
        ConfigSetting cs=new ConfigSetting();
        cs.key= "isPush";
        // The boolean picks the stored value from the PushValue constants: OpenPush for true,
        // ClosePush for false.
        if (isPush){
            cs.value=PushValue.OpenPush.getValue();
        }else{
            cs.value=PushValue.ClosePush.getValue();
        }
        list.add(cs);
        ConfigSettings settings=new ConfigSettings();
        settings.items=list;
        // Gson serializes the whole wrapper, so the body's shape follows the fields of
        // ConfigSettings and ConfigSetting.
        Gson gson=new Gson();
        String jsonParam = gson.toJson(settings);
        return getService().pushSetting(createRequestBody(jsonParam));
    }

    /**
     * The key is fixed and shared by every instance, whether it turns push on or off.
     */
    @Override
    protected String createCacheKey() {
        return "";
    }
}
