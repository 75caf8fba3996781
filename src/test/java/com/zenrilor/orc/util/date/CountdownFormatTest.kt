/*
 * Checks the countdown, price and number-parsing helpers with fixed inputs.
 */
package com.zenrilor.orc.util.date

import com.zenrilor.orc.util.string.formatPrice
import com.zenrilor.orc.util.string.getInt
import org.junit.Assert.assertEquals
import org.junit.Test

class CountdownFormatTest {

    @Test
    fun countdownShowsTimeLeftAndIsEmptyOnceStarted() {
        val now = 1_700_000_000_000L
        // 3,661,000 ms is 1 h 1 min 1 s, which gives 01:01:01. Twenty-six hours stays 26:00:00
        // rather than wrapping into days, and no time left gives an empty result.
        assertEquals("01:01:01", formatLongTimeDown(now + 3_661_000, now))
        assertEquals("26:00:00", formatLongTimeDown(now + 26 * 3_600_000, now))
        assertEquals("", formatLongTimeDown(now, now))
        assertEquals("01:05", 65_000L.formatTimeMS())
    }

    @Test
    fun pricesInFenAndNumbersInText() {
        // Prices are in fen: 150 gives 1.5, 100 drops the trailing zero, and null reads as 0.
        assertEquals("1.5", formatPrice(150))
        assertEquals("1", formatPrice(100))
        assertEquals("0", formatPrice(null))
        assertEquals(12, "12".getInt())
        assertEquals(3, "x".getInt(3))
        assertEquals(0, getInt(null))
    }
}
