package com.zenletor.im.custom.chick

import java.io.Serializable

/**
 * Every field has a default, so a no-argument constructor exists; Serializable allows Java
 * serialization of each part.
 */
data class SplitText(
        val text: String = "",   // 文字主类型
        var color: String = "",     // 文字颜色
        val action: String = "",   // 动作
        val fontScale: Float = 0f,    // 字体大小
        val deleteLine: Int = 0,   // 是否有删除线
        val underline: Int = 0,  // 是否有下划线
        val backgroundColor: String = "",    // 背景颜色
        val style: Int = 0,   // 字体样式
        val verticalCenter: Boolean = false,  // 垂直居中
        val isImg: Int = 0,  // 是否是图片
        var afterClickAction: String = "",  // 点击事件
) : Serializable
