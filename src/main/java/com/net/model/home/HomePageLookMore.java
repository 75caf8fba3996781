package com.net.model.home;

import androidx.annotation.Nullable;

/** The "look more" row of the home feed: its label and the link it opens. */
public class HomePageLookMore {
    @Nullable
    public String action;
    public String text = "";
}
