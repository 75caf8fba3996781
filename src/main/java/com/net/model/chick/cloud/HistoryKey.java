/*
 * Wraps a nullable list of history entries, each pairing a key string with a long time value.
 */
package com.net.model.chick.cloud;

import androidx.annotation.Nullable;

import java.util.List;

public class HistoryKey {
    @Nullable
    public List<HistoryKey.KeyBean> dataList;

    public static class KeyBean{
        public long time;
        public String keyStr;
    }
}
