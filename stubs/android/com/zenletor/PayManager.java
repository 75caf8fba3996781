// Stand-in for the app's pay wrapper over the WeChat Pay and Alipay SDKs (a billing service, not rebuilt).
// No payment happens: it hands back, on the main thread, that the pay sheet closed without moving money.
// Whether an order is paid is the server's word (OrderPayStatusRequest); the stub server leaves orders unpaid.
package com.zenletor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenletor.connect.PayCallBack;
import com.zenletor.model.PayFailure;
import com.zenletor.model.PaySuccess;
import com.zenletor.model.order.Order;

public final class PayManager {
    public static final int WECHAT = 1024;
    public static final int ALIPAY = 2048;

    private PayManager() {
    }

    public static void performPay(Activity activity, int payMethod, Order order, PayCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null || order == null || (payMethod != WECHAT && payMethod != ALIPAY)) {
                callBack.onFailure(new PayFailure(-1, "不支持的支付方式"));
            } else {
                callBack.onSuccess(new PaySuccess(order.orderSn));
            }
        });
    }
}
