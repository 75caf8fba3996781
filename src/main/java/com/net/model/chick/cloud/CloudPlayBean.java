/*
 * Carries one cloud play entry for a list: cover, duration text, name, repertoire and troupe ids,
 * troupe name, an action string and tags, each reference field nullable.
 */
package com.net.model.chick.cloud;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class CloudPlayBean {
    @Nullable
    public String cover;
    @Nullable
    public String duration;
    @Nullable
    public String name;
    public int repertoireId;
    public int troupesId;
    @Nullable
    public String action;
    @Nullable
    public String troupesName;
    @Nullable
    public ArrayList<String> tags;
}
