/*
 * Parcelable settings for a web page: its URL, its title and int flags where 0 means off and 1
 * means on. Every flag defaults to off except appearTopBar. The Parcel constructor must read the
 * fields in the same order that writeToParcel writes them.
 */
package com.zenrilor.wood.web;

import android.os.Parcel;
import android.os.Parcelable;

public class MeiWebData implements Parcelable {
    public String url;
    public String title;
    public int canRefresh = 0; //是否能刷新
    public int appearTopBar = 1; //是否展示toobar
    public int goBackAndroid = 0; //返回键是否由安卓接管,默认不接管

    public int transparentStatusBar = 0;
    public int needReloadWeb = 0;  //网页加载失败是否需要重新刷新

    /**
     * Android uses this to rebuild instances from a Parcel, for example when getParcelableExtra
     * reads one back.
     */
    public static final Creator<MeiWebData> CREATOR = new Creator<MeiWebData>() {
        @Override
        public MeiWebData createFromParcel(Parcel in) {
            return new MeiWebData(in);
        }

        @Override
        public MeiWebData[] newArray(int size) {
            return new MeiWebData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public MeiWebData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(canRefresh);
        dest.writeInt(appearTopBar);
        dest.writeInt(goBackAndroid);
        dest.writeInt(transparentStatusBar);
        dest.writeInt(needReloadWeb);
    }

    /**
     * Sets canRefresh to 1 for true and 0 for false; the other flags keep their field defaults.
     */
    public MeiWebData(String url, String title, boolean canRefresh) {
        this.url = url;
        this.title = title;
        this.canRefresh = canRefresh == false ? 0 : 1;
    }

    /**
     * If these reads are reordered without matching writeToParcel, values land in the wrong
     * fields; for example, appearTopBar would receive goBackAndroid.
     */
    protected MeiWebData(Parcel in) {
        url = in.readString();
        title = in.readString();
        canRefresh = in.readInt();
        appearTopBar = in.readInt();
        goBackAndroid = in.readInt();
        transparentStatusBar = in.readInt();
        needReloadWeb = in.readInt();
    }
}
