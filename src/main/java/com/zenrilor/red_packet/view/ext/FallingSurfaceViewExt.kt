/*
 * Extension functions on FallingSurfaceView that supply what the falling red-packet animation
 * needs: burst-frame bitmaps, the packet bitmap, and random angle, speed, start position and size
 * style for each new FallingItem. The packet bitmap lives in the view's shared mBitmap. Glide
 * fills it through loadRedPacketBitmap, and getBitmapPacketStyle falls back to decoding the
 * default resource when it is still null. The width and height of that bitmap drive the X
 * placement. removeItem prunes finished items and ends the fall through setFlag(false) and the
 * stop listener.
 */
package com.zenrilor.red_packet.view.ext

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.pe
import com.zenrilor.red_packet.view.FallingItem
import com.zenrilor.red_packet.view.FallingSurfaceView
import com.zenrilor.wood.R
import com.zenrilor.wood.util.logDebug

//点击红包后的爆开动画帧
val BOOM_LIST = intArrayOf(
    R.drawable.icon_click_red_packet00,
    R.drawable.icon_click_red_packet01,
    R.drawable.icon_click_red_packet02,
    R.drawable.icon_click_red_packet03,
    R.drawable.icon_click_red_packet04,
    R.drawable.icon_click_red_packet05,
    R.drawable.icon_click_red_packet06,
    R.drawable.icon_click_red_packet07,
    R.drawable.icon_click_red_packet08,
    R.drawable.icon_click_red_packet09,
    R.drawable.icon_click_red_packet10,
    R.drawable.icon_click_red_packet11,
    R.drawable.icon_click_red_packet12,
    R.drawable.icon_click_red_packet13,
    R.drawable.icon_click_red_packet14,
    R.drawable.icon_click_red_packet15,
    R.drawable.icon_click_red_packet16,
    R.drawable.icon_click_red_packet17,
    R.drawable.icon_click_red_packet18,
    R.drawable.icon_click_red_packet19,
    R.drawable.icon_click_red_packet20,
    R.drawable.icon_click_red_packet21,
    R.drawable.icon_click_red_packet22,
    R.drawable.icon_click_red_packet23,
    R.drawable.icon_click_red_packet24,
    R.drawable.icon_click_red_packet25,
    R.drawable.icon_click_red_packet26
)

/**
 * Decodes a new bitmap on every call. An index outside 0..26, such as -1 or 27, gives null, which
 * marks the end of the burst frames.
 */
fun FallingSurfaceView.getBitmapBottom(index: Int): Bitmap? {
    logDebug("index--------------->" + index)
    return BOOM_LIST.getOrNull(index)?.let { BitmapFactory.decodeResource(resources, it) }
}

//得到红包的宽度
fun FallingSurfaceView.getBitmapWidth(item: FallingItem): Int {
    return getBitmapPacketStyle(item).width
}

//得到红包的高度
fun FallingSurfaceView.getBitmapHeight(item: FallingItem): Int {
    return getBitmapPacketStyle(item).height
}

/**
 * 获取红包图片，尚未加载时使用默认红包资源
 */
fun FallingSurfaceView.getBitmapPacketStyle(item: FallingItem): Bitmap {
    // Lazily decodes the default packet so width and height never see null before Glide has
    // delivered a bitmap.
    if (mBitmap == null) {
        mBitmap = BitmapFactory.decodeResource(Cxt.getRes(), R.drawable.icon_red_packet)
    }
    return mBitmap
}

//生成红包偏移角度
fun FallingSurfaceView.getRedPacketAngle(): Int {
    val isMinus = random.nextBoolean()
    // nextInt(45) gives 0..44 and is negated half the time, so the angle lies in -44..44.
    var angle = random.nextInt(45)
    if (isMinus) {
        angle *= -1
    }
    return angle
}

//生成红包速度 7/9/11
fun FallingSurfaceView.getRedPacketSpeed(): Int {
    // Each of the three speeds has the same chance.
    val speedModel = random.nextInt(3)
    return when (speedModel) {
        0 -> 7
        1 -> 9
        else -> 11
    }
}

//生成并设置微信红包X轴的起始位置
fun FallingSurfaceView.getRedPacketStartX(item: FallingItem) {
    // Example with canvas 1080, bitmap 200 and lastStartX 500: startLeft is in 0..299 and
    // startRight is in 500..880.
    var startLeft = 0
    var startRight = 0
    //上一个红包左侧还有空间时，在其左侧随机取起始位置
    if (lastStartX > getBitmapWidth(item)) {
        // The guard keeps the nextInt bound positive.
        startLeft = random.nextInt(lastStartX - getBitmapWidth(item))
    }
    //上一个红包右侧还有空间时，在其右侧随机取起始位置
    if (lastStartX + getBitmapWidth(item) - 1 < mCanvasWidth) {
        startRight =
            lastStartX + random.nextInt(mCanvasWidth - lastStartX - getBitmapWidth(item) + 1)
    }
    if (startLeft > 0 && startRight > 0) {
        item.startX = if (random.nextBoolean()) startLeft else startRight
    } else {
        // A random draw of 0 also counts as no space here. If both values are 0, startX ends up 0.
        if (startLeft == 0) {
            item.startX = startRight
        }
        if (startRight == 0) {
            item.startX = startLeft
        }
    }
    // Clamps startX so the packet stays fully inside the canvas on the right.
    if (item.startX > mCanvasWidth - getBitmapWidth(item)) {
        item.startX = mCanvasWidth - getBitmapWidth(item)
    }
    //上一个红包与新红包落在屏幕同一半边时，把新红包移到另一半边，使红包左右分布均匀
    if (lastStartX > Resources.getSystem().displayMetrics.widthPixels / 2 && item.startX > Resources.getSystem().displayMetrics.widthPixels / 2) {
        item.startX = item.startX / 2
    }
    if (lastStartX < Resources.getSystem().displayMetrics.widthPixels / 2 && item.startX < Resources.getSystem().displayMetrics.widthPixels / 2) {
        item.startX += Resources.getSystem().displayMetrics.widthPixels / 2
        // With lastStartX 300 and startX 400, startX becomes 940, which is above 810, so it is
        // shifted back by the bitmap width to 740.
        if (item.startX > 3 * Resources.getSystem().displayMetrics.widthPixels / 4) {
            item.startX -= getBitmapWidth(item)
        }
    }
}

//生成并设置微信红包Y轴的起始位置（红包一个接着一个，有先有后，下落更有层次感）
fun FallingSurfaceView.getRedPacketStartY(item: FallingItem) {
    // Negative values start packets above the top edge at staggered heights.
    val timeModel = random.nextInt(3)
    item.startY = when (timeModel) {
        0 -> -50
        1 -> -80
        else -> -100
    }
}

/**
 * A null or empty URL loads the default drawable instead. The target size is 68×86 dp in pixels,
 * for example 204×258 at density 3.
 */
fun FallingSurfaceView.loadRedPacketBitmap(redPacketUrl: String?) {
    Glide.with(this)
        .asBitmap()
        .apply(
            RequestOptions()
                .pe(
                    R.drawable.icon_red_packet,
                    R.drawable.icon_red_packet
                )
        )
        .load((redPacketUrl ?: "").takeIf { it.length > 0 } ?: R.drawable.icon_red_packet)
        .into(object : CustomTarget<Bitmap>(
            context.resources
                .run {
                    (68 * displayMetrics.density).toInt()
                },
            context.resources
                .run {
                    (86 * displayMetrics.density).toInt()
                },
        ) {
            // Does nothing, so mBitmap keeps the last delivered bitmap.
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                mBitmap = resource
            }
        })
}

/**
 * 删除已被点开或已落出屏幕的微信红包item，不再添加红包且没有剩余时停止下落
 */
fun FallingSurfaceView.removeItem() {
    // An item is removed when both flags are set, or when it is more than 20 px below the screen
    // height. A null list is skipped, and then the size check below never matches.
    fallingItems?.removeAll {
        it.isRemoveRedPacket && it.redPacketMoveFlag || it.startY > Resources.getSystem().displayMetrics.heightPixels + 20
    }
    if (mNotAddItem && fallingItems?.size == 0) {
        setFlag(false)
        mStopListener?.onStopFalling()
    }
    // When no more packets are added and no bitmap is set, the fall stops.
    if (mNotAddItem && mBitmap == null) {
        setFlag(false)
        mStopListener?.onStopFalling()
    }
}

/**
 * 设置不同大小的红包
 */
fun FallingSurfaceView.setRedPacketWidthOrHeight(item: FallingItem) {
    // Stores a style of 0, 1 or 2 with equal chance.
    val redPacketModel = random.nextInt(3)
    item.redPacketStyle = redPacketModel
}
