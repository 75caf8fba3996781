package com.net.model.chick.cloud;

/**
 * The "more theatres" row of the theatre page: its button text and the link it opens.
 */
public class CloudMoreBean {
    public String action;
    public String title;
}
