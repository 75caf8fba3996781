// Stand-in for Tencent IM (TIM v1 API): a read receipt.
package com.tencent.imsdk;

public class TIMMessageReceipt {
}
