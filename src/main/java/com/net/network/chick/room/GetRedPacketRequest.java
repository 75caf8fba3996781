/*
 * Requests a red packet gift by passing actionId and actionType as arguments to getRedPacketGift.
 * The reply is read as GiftRedPacketResult.Response.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.room.GiftRedPacketResult;

import io.reactivex.Observable;

/**
 * 业务名称：领取红包礼物
 */
public class GetRedPacketRequest extends RxRequest<GiftRedPacketResult.Response, ApiInterface> {
    private int actionId;
    private int actionType;

    public GetRedPacketRequest(int actionId, int actionType) {
        super(GiftRedPacketResult.Response.class, ApiInterface.class);
        this.actionId = actionId;
        this.actionType = actionType;
    }

    /**
     * 子类必须重载该方法, 自定义不同的cacheKey
     *
     * @return cacheKey
     */
    @Override
    protected String createCacheKey() {
        // toString is not overridden in this class, so the key is whatever the inherited toString
        // yields. It is not built from actionId or actionType here.
        return toString();
    }

    /**
     * 子类必须重载该方法, 实现网络请求
     *
     * @return 返回一个网络请求的被观察者对象
     * @throws Exception
     */
    @Override
    protected Observable<GiftRedPacketResult.Response> loadDataFromNetwork() throws Exception {
        return getService().getRedPacketGift(actionId, actionType);
    }
}
