/*
 * Plain mutable state for one falling item: position, speed, rotation, alpha, style and movement
 * or removal flags.
 */
package com.zenrilor.red_packet.view

class FallingItem {
    var alpha = 255
    var startX: Int = 0
    var startY: Int = 0
    var speed: Int = 0
    var animationValue: Float = 0F
    var rotate: Int = 0
    var redPacketMoveFlag: Boolean = false
    var isRemoveRedPacket: Boolean = false
    var redPacketStyle: Int = 0
}
