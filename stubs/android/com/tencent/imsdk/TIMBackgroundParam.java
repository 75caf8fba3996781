// Stand-in for Tencent IM (TIM v1 API): what the app reports when it goes to the background.
package com.tencent.imsdk;

public class TIMBackgroundParam {
}
