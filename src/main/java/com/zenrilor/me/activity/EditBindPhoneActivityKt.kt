/*
 * Masks unmasked 11-digit numbers, e.g. 12345678901 → 123****8901; otherwise returns empty.
 */
package com.zenrilor.me.activity

fun String.formatPhoneNum(): String {
    return if (!this.contains("*") && this.length == 11) {
        "${this.substring(0, 3)}****${this.substring(7, this.length)}"
    } else {
        ""
    }
}
