/*
 * Plain holder for one comment's ids, user, text and colour, with its creation time kept as a
 * String.
 */
package com.net.model.chick.room;

import com.net.model.user.UserInfoBase;

public class Comment {
    public long commentId;
    public UserInfoBase user;
    public String content;
    public String color;
    public int contentId;
    public String createTime;

    public Comment() {
    }

}
