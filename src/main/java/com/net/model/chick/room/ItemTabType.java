package com.net.model.chick.room;

/** Room tab types; BroadcastDetailResult.ItemTab.type holds the lowercase name. */
public enum ItemTabType {
    INTERACT, INTRODUCE, WEB, RANK, SHOW, COMMENT
}
