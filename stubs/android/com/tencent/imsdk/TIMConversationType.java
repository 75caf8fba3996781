// Stand-in for Tencent IM (TIM v1 API): conversation types.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
