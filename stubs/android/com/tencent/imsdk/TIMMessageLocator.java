// Stand-in for Tencent IM (TIM v1 API): locates a message.
package com.tencent.imsdk;

public class TIMMessageLocator {
}
