// Stand-in for Tencent IM (TIM v1 API): a group tips element.
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {
}
