// Stand-in for Tencent IM (TIM v1 API): read-receipt listener.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageReceiptListener {
    void onRecvReceipt(List<TIMMessageReceipt> receipts);
}
