// Stand-in for Tencent IM (TIM v1 API): refresh listener (conversations changed).
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
