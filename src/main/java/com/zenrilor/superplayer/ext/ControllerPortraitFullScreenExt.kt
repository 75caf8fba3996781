/*
 * Adds the floating like-icon animation to the portrait full-screen live controller by finding its
 * praise path view and giving it a fixed set of drawables.
 */
package com.zenrilor.superplayer.ext

import com.zenrilor.base.weight.praise.PraisePathView
import com.zenrilor.superplayer.controller.live.ControllerPortraitFullScreen
import com.zenrilor.wood.R

fun ControllerPortraitFullScreen.addPraiseIcon() {

    val praisePathView: PraisePathView = findViewById(R.id.praise_path_view)
    val drawable = ArrayList<Int>().apply {
        add(R.drawable.icon_praise_path1)
        add(R.drawable.icon_praise_path2)
        add(R.drawable.icon_praise_path3)
        add(R.drawable.icon_praise_path4)
        add(R.drawable.icon_praise_path5)
        add(R.drawable.icon_praise_path6)
        add(R.drawable.icon_praise_path7)
    }
    // Passes seven drawable resource ids to the praise view in a fixed order.
    praisePathView.addLikeImages(drawable)
}
