package com.net.model.chick.tab;

/**
 * One tab of the star choose page: its list type and its title.
 */
public class StarTab {
    public String listType;
    public String title;
}
