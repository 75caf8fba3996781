/*
 * Turns a permission request's result into callbacks. onNext first runs onFinish, then sends a
 * Boolean, or a Permission judged by its granted field, to onSuccess or onFail, and then
 * completes, which disposes the observer. An error runs onFinish, shows a failure toast and
 * disposes.
 */
package com.zenrilor.orc.util.permission;

import com.zenrilor.orc.Cxt;
import com.zenrilor.orc.rxpermission.Permission;
import com.zenrilor.orc.ui.toast.UIToast;

import io.reactivex.observers.ResourceObserver;

public abstract class PerSubscriber<T> extends ResourceObserver<T> {

    @Override
    public void onComplete() {
        dispose();
    }

    @Override
    public void onError(Throwable e) {
        onFinish();
        UIToast.toast(Cxt.get(), "权限获取失败");
        dispose();
    }

    /**
     * 主要处理 Boolean 和 Permission 两种结果
     */
    @Override
    public void onNext(T tRsp) {
        onFinish();
        // A value that is neither Boolean nor Permission reaches neither callback, but onFinish
        // has already run and the observer still completes.
        if (tRsp instanceof Boolean) {
            Boolean result = (Boolean)tRsp;
            if (result) {
                onSuccess(tRsp);
            } else {
                onFail(tRsp);
            }
        } else if (tRsp instanceof Permission) {
            Permission result = (Permission)tRsp;
            if (result.granted) {
                onSuccess(tRsp);
            } else {
                onFail(tRsp);
            }
        }
        // Completing inside onNext disposes after the first value, so any later emissions are
        // never handled.
        onComplete();
    }

    /**
     * Empty by default; override it to react to a denied result.
     */
    public void onFail(T tRsp) {
    }

    public abstract void onSuccess(T tRsp);

    public void onFinish(){

    }

}
