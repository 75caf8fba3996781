/*
 * Holds one elite_db row: a key built from a time and the current shared user's ID, plus a
 * separate time value.
 */
package com.zenrilor.wood.util.db;

import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.util.string.StringUtilKt;

public class Elite_save_data {
    public String id;//时间，作为获取信息的标识
    public long time;

    public Elite_save_data() {
    }

    /**
     * Only the first argument goes into the key; only the second is stored in time.
     */
    public Elite_save_data(long time, long time1) {
        this.id = StringUtilKt.stringConcate(time,JohnUser.getSharedUser().getUserID());
        this.time = time1;
    }
}
