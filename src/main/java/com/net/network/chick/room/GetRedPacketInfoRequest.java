/*
 * Fetches red packet information for one action within a broadcast by passing actionId and
 * broadcastId as arguments to updateRedPacketInfo.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.room.GetRedPacketInfoResult;

import io.reactivex.Observable;

/**
 * 业务名称：主播领取红包礼物信息
 */
public class GetRedPacketInfoRequest extends RxRequest<GetRedPacketInfoResult.Response, ApiInterface> {
    /**
     * Both ids are public and mutable, so a caller can change them after construction.
     * loadDataFromNetwork reads whatever values they hold when it runs.
     */
    public int actionId;
    public int broadcastId;

    public GetRedPacketInfoRequest(int actionId, int broadcastId) {
        super(GetRedPacketInfoResult.Response.class, ApiInterface.class);
        this.actionId = actionId;
        this.broadcastId = broadcastId;
    }

    /**
     * 子类必须重载该方法, 自定义不同的cacheKey
     *
     * @return cacheKey
     */
    @Override
    protected String createCacheKey() {
        // This class does not override toString, so the key comes from the inherited toString and
        // is not built from actionId or broadcastId here.
        return toString();
    }

    /**
     * 子类必须重载该方法, 实现网络请求
     *
     * @return 返回一个网络请求的被观察者对象
     * @throws Exception
     */
    @Override
    protected Observable<GetRedPacketInfoResult.Response> loadDataFromNetwork() throws Exception {
        return getService().updateRedPacketInfo(actionId, broadcastId);
    }
}
