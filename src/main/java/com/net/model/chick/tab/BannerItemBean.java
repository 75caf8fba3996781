/*
 * Fields of one banner slide, shared by the star, broadcast and home listing results.
 */
package com.net.model.chick.tab;

public class BannerItemBean {

    public String action;
    public String image;
    public int id;
    public String title;
}
