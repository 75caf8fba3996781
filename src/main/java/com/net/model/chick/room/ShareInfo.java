/*
 * Share title, subtitle, image and url; Serializable because BroadcastDetailResult parcels it with
 * writeSerializable.
 */
package com.net.model.chick.room;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    public String title;
    public String subTitle;
    public String image;
    public String url;

}
