package com.net.model.chick.cloud;

/**
 * The title row above the play list of the theatre page, shown as an image.
 */
public class CloudTitleBean {
    public int resTitle;
}
