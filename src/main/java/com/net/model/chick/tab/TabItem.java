/*
 * A tab descriptor that can be passed through an Android Parcel. writeToParcel writes name, title,
 * link and linkTitle in that order. The private Parcel constructor reads them back in the same
 * order, so any change to one must be mirrored in the other. CREATOR is what the platform uses to
 * rebuild instances and arrays.
 */
package com.net.model.chick.tab;

import android.os.Parcel;
import android.os.Parcelable;

public class TabItem implements Parcelable {

    public String title;
    public String link;
    public String name;
    public String linkTitle;

    public static final Creator<TabItem> CREATOR = new Creator<TabItem>() {
        @Override
        public TabItem createFromParcel(Parcel in) {
            return new TabItem(in);
        }

        @Override
        public TabItem[] newArray(int size) {
            return new TabItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(linkTitle);


    }

    /**
     * Leaves link and linkTitle null; writeString and readString carry a null through the Parcel
     * and return null on the other side.
     */
    public TabItem(String name, String title) {
        this.name = name;
        this.title = title;

    }

    public TabItem(String name, String title, String link, String linkTitle) {
        this.name = name;
        this.title = title;
        this.link = link;
        this.linkTitle = linkTitle;

    }

    private TabItem(  Parcel in) {
        name = in.readString();
        title = in.readString();
        link = in.readString();
        linkTitle = in.readString();

    }
}
