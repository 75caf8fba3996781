/*
 * Plain holder for one honor medal item: title, intro text, shell and inner image strings, button
 * label and action string, each possibly null.
 */
package com.zenletor.im.custom.chick;

import androidx.annotation.Nullable;

/**
 * @Description : 荣耀勋章单个item
 */
public class HonorMedal {
    @Nullable
    public String title;
    @Nullable
    public String intro;
    @Nullable
    public String shellImg;
    @Nullable
    public String innerImg;
    @Nullable
    public String medalBtnStr;
    @Nullable
    public String action;

    public HonorMedal() {

    }
}
