/*
 * An ad block attached to a live card, made Parcelable. writeToParcel writes countDownSec and then
 * incomeImage, and the protected Parcel constructor reads them back in that same order.
 */
package com.net.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class AdLiveBean implements Parcelable {

    /**
     * countDownSec : 123
     * incomeImage : http://xxx.png
     */

    public int countDownSec;
    @Nullable
    public String incomeImage;

    /**
     * Builds an instance without a Parcel; countDownSec starts at 0 and incomeImage starts as
     * null.
     */
    public AdLiveBean() { }



    @Override
    public int describeContents() {
        return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.countDownSec);
        dest.writeString(this.incomeImage);
    }

    protected AdLiveBean(  Parcel in) {
        this.countDownSec = in.readInt();
        this.incomeImage = in.readString();
    }

    /**
     * Used by Parcel readers to rebuild single instances and arrays.
     */
    public static final Creator<AdLiveBean> CREATOR = new Creator<AdLiveBean>() {
        @Override
        public AdLiveBean createFromParcel(Parcel source) {
            return new AdLiveBean(source);
        }

        @Override
        public AdLiveBean[] newArray(int size) {
            return new AdLiveBean[size];
        }
    };
}
