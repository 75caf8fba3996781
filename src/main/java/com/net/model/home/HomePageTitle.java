package com.net.model.home;

/** A section title row of the home feed; titleRes is the drawable it shows. */
public class HomePageTitle {
    public int titleRes;
}
