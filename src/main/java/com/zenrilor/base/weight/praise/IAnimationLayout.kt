/*
 * Declares the calls a like-animation view provides: registering local like images, showing single
 * like animations, counting local likes and queuing several likes at once.
 */
package com.zenrilor.base.weight.praise

import androidx.annotation.DrawableRes

interface IAnimationLayout {
    //添加本地点赞的图片
    fun addLikeImage(@DrawableRes resId: Int)
    //添加本地点赞的图片
    fun addLikeImages(@DrawableRes resIds: Int)

    //添加本地点赞的图片
    fun addLikeImages(@DrawableRes resIds: List<Int>)
    //添加点赞动画
    fun addFavor()
    //添加本地点赞动画
    fun localAddFavor()
    //批量添加点赞动画
    fun pushFavors(count:Int)
}
