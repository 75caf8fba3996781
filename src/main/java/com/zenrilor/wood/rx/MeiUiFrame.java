package com.zenrilor.wood.rx;

import com.zenrilor.base.network.holder.SpiceHolder;

/**
 * A screen that runs requests and shows a loading view over its content.
 */
public interface MeiUiFrame extends SpiceHolder {

    void showLoading(boolean show);

    void showLoadingCover();
}
