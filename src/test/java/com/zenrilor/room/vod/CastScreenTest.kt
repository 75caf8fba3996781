package com.zenrilor.room.vod

import androidx.recyclerview.widget.RecyclerView
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.zenrilor.new_home.StubSession
import com.zenrilor.room.CastScreenActivity
import com.zenrilor.superplayer.utils.LelinkSourceManager
import com.zenrilor.wood.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CastScreenTest {

    private val session = StubSession()

    @After
    fun stop() {
        LelinkSourceManager.disConnectServiceInfo()
        System.clearProperty("lelink.devices")
        session.stop()
    }

    @Test
    fun theNamedDeviceIsFoundAndPickingItConnectsAndLeavesTheScreen() {
        System.setProperty("lelink.devices", "TV1")
        val cast = Robolectric.buildActivity(CastScreenActivity::class.java).setup().get()
        val list = cast.findViewById<RecyclerView>(R.id.device_list)
        val adapter = list.adapter as CastScreenActivity.DeviceAdapter
        session.waitFor { adapter.data.size == 1 }
        assertEquals("TV1", adapter.data[0].name)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        session.waitFor { cast.isFinishing }
        assertEquals(listOf("TV1"), LelinkSourceSDK.getInstance().connectInfos.map { it.name })
    }
}
