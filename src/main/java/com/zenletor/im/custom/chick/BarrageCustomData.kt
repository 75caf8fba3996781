/*
 * Plain holder for a barrage's text content and color string, with no base class.
 */
package com.zenletor.im.custom.chick

class BarrageCustomData() {
    var content: String = ""
    var color: String = ""
}
