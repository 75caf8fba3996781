/*
 * Plain holder for a group of honor medals: a type string, the medal list, a title, button text
 * and an action, each possibly null.
 */
package com.zenletor.im.custom.chick;

import androidx.annotation.Nullable;

import java.util.List;

public class MoreHonorMedal {
    @Nullable
    public String type;
    @Nullable
    public List<HonorMedal> medals;
    @Nullable
    public String title;
    @Nullable
    public String btnText;
    @Nullable
    public String action;

    public MoreHonorMedal() {

    }
}
