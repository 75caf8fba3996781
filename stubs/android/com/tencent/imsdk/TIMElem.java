// Stand-in for Tencent IM (TIM v1 API): a message element.
package com.tencent.imsdk;

public class TIMElem {
}
