/*
 * Describes one playable video: a name, a paid flag, a total length in seconds and a play URL. It
 * is a Parcelable whose writeToParcel and Parcel constructor follow one field order, which lets
 * Seat carry a list of these through writeList and readList.
 */
package com.net.model.chick.room;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 直播回放视频信息
 **/
public class VideoConfigInfo implements Parcelable {
    //格式：versionName-480P/720P
    public String name;
    /**
     * A per-video paid flag, separate from the broadcast-level verifyType.
     */
    public boolean hasPay;
    //直播视频总时长，单位秒
    public int originalDuration;
    //播放地址
    public String url;

    public VideoConfigInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The flag travels as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.hasPay ? 1 : 0));
        dest.writeInt(this.originalDuration);
        dest.writeString(this.url);
    }

    /**
     * Reads name, hasPay, originalDuration and url in write order; reordering only one side would
     * mix up the string and int reads.
     */
    protected VideoConfigInfo(Parcel in) {
        this.name = in.readString();
        this.hasPay = in.readByte() != 0;
        this.originalDuration = in.readInt();
        this.url = in.readString();
    }

    /**
     * Seat's readList resolves this type through its class loader and rebuilds each item with this
     * CREATOR.
     */
    public static final Parcelable.Creator<VideoConfigInfo> CREATOR = new Parcelable.Creator<VideoConfigInfo>() {
        @Override
        public VideoConfigInfo createFromParcel(Parcel source) {
            return new VideoConfigInfo(source);
        }

        @Override
        public VideoConfigInfo[] newArray(int size) {
            return new VideoConfigInfo[size];
        }
    };
}
