package com.zenrilor.base.network.holder;

import com.zenrilor.orc.http.retrofit.RetrofitClient;

public class SpiceHolderImp implements SpiceHolder {

    private final RetrofitClient client = new RetrofitClient();

    @Override
    public RetrofitClient getApiSpiceMgr() {
        return client;
    }

    @Override
    public void recycleManager() {
        client.cancelAll();
    }
}
