package com.zenrilor.base.network.holder;

import com.zenrilor.orc.http.retrofit.RetrofitClient;

/** Something that owns a RetrofitClient for its requests (a screen, a dialog). */
public interface SpiceHolder {

    RetrofitClient getApiSpiceMgr();

    void recycleManager();
}
