/*
 * Checks the two persistent stores through their helper functions. The preferences helpers return
 * the given default until a key is set and keep objects as JSON. The MMKV helpers round-trip
 * strings, ints and objects and forget removed keys. Each test calls Cxt.init with the Robolectric
 * application before it touches a store.
 */
package com.zenrilor.orc.util.save

import org.robolectric.RuntimeEnvironment
import com.net.model.chick.room.GiftRedPacketResult
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.util.json.json2Obj
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SaveTest {

    @Test
    fun preferencesGiveDefaultsUntilSetAndKeepObjectsAsJson() {
        Cxt.init(RuntimeEnvironment.getApplication())
        assertTrue(getNonValue("FIRST_INFO_SPLASH_PAGE", true))
        putValue("FIRST_INFO_SPLASH_PAGE", false)
        assertFalse(getNonValue("FIRST_INFO_SPLASH_PAGE", true))
        // the preferences object outlives this test: leave the next start a first start
        putValue("FIRST_INFO_SPLASH_PAGE", true)
        "PUSH_SWITCH".putValue(true)
        assertEquals(true, getValue("PUSH_SWITCH", false))

        putValue("RECEIVE_GIFT_DIALOG_KEY", GiftRedPacketResult().apply { prizeId = 7; prizeTitle = "t" })
        // Reads back the raw stored string and parses it, which shows that the object was kept as
        // JSON text.
        val back = PreferenceData.getInstance().getValue("RECEIVE_GIFT_DIALOG_KEY", "").json2Obj(GiftRedPacketResult::class.java)
        assertEquals(7L, back?.prizeId)
        assertEquals("t", back?.prizeTitle)
    }

    @Test
    fun mmkvRoundTripsValuesAndObjectsAndForgetsRemovedKeys() {
        Cxt.init(RuntimeEnvironment.getApplication())
        assertEquals("", "look_time_for_daemon_mode".getStringMMKV())
        "look_time_for_daemon_mode".putMMKV("2026-01-02*3")
        // The stored string comes back whole, so splitting it on the star gives its two parts
        // again.
        assertEquals(listOf("2026-01-02", "3"), getStringMMKV("look_time_for_daemon_mode", "").split("*"))

        putMMKV("look_time9", 42)
        assertEquals(42, getIntMMKV("look_time9", 0))
        putMMKV("OPEN_RED_PACKET9", GiftRedPacketResult().apply { prizeId = 5 })
        assertTrue(hasKeyMMKV("OPEN_RED_PACKET9"))
        assertEquals(5L, getMMKV("OPEN_RED_PACKET9", GiftRedPacketResult()).prizeId)

        // removeValuesForKeys takes several keys at once. Afterwards the int reads as its default,
        // and the object key is gone.
        removeValuesForKeys("look_time9", "OPEN_RED_PACKET9")
        assertEquals(0, getIntMMKV("look_time9", 0))
        assertFalse(hasKeyMMKV("OPEN_RED_PACKET9"))
    }
}
