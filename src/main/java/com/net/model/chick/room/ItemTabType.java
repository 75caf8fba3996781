package com.net.model.chick.room;

/** The type of a room tab ({@link BroadcastDetailResult.ItemTab#type}, lower case on the wire). */
public enum ItemTabType {
    INTERACT, INTRODUCE, WEB, RANK, SHOW, COMMENT
}
