/*
 * Wraps a DanmakuView so chat comments become barrage items. The constructor calls prepare before
 * any item is added; notifyCurrentDanmakuList swaps the on-screen set for a new batch, and
 * addDanmaku turns one comment into an item.
 */
package com.zenrilor.superplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.net.model.chick.room.Comment;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/** The barrage layer over the player: comments become danmakus. */
public class TCDanmuView extends DanmakuView {
    public TCDanmuView(Context context) { this(context, null); }

    public TCDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepare();
    }

    public void toggle(boolean on) {
        if (on) show(); else hide();
    }

    /** The comments of the played span replace those on screen. */
    public void notifyCurrentDanmakuList(List<Comment> comments) {
        clearDanmakusOnScreen();
        // A null list still leaves the screen cleared.
        if (comments == null) return;
        for (Comment c : comments) addDanmaku(c, false);
    }

    public void addDanmaku(Comment comment, boolean isSelf) {
        if (comment == null || comment.content == null) return;
        BaseDanmaku item = new BaseDanmaku();
        item.text = comment.content;
        // Comments without a user get user id 0.
        item.userId = comment.user == null ? 0 : comment.user.userId;
        int color = Color.WHITE;
        // A missing, empty or unparsable colour string keeps white; the user's own comments are
        // forced to yellow regardless.
        try {
            if (comment.color != null && !comment.color.isEmpty()) color = Color.parseColor(comment.color);
        } catch (IllegalArgumentException ignored) {
        }
        item.textColor = isSelf ? Color.YELLOW : color;
        addDanmaku(item);
    }
}
