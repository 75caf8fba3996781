/*
 * Holds the comment returned after sending: the same fields as Comment, mostly nullable, and
 * Serializable so it can be passed whole.
 */
package com.net.model.chick.room;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;
import com.net.model.user.UserInfoBase;

import java.io.Serializable;

/**
 * @description 发送评论
 **/
public class CommentSendResult implements Serializable {
    public long commentId;
    @Nullable
    public UserInfoBase user;
    @Nullable
    public String content;
    @Nullable
    public String color;
    public int contentId;
    @Nullable
    public String createTime;

    public static class Response extends BaseResponse<CommentSendResult> {
    }
}
