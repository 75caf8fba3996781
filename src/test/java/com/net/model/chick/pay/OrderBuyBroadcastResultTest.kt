package com.net.model.chick.pay

import com.zenletor.model.order.AliOrder
import com.zenletor.model.order.WxOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class OrderBuyBroadcastResultTest {

    private fun result(bridge: String?) = OrderBuyBroadcastResult().apply {
        orderId = "42"
        payBridgeData = bridge
    }

    @Test
    fun wechatOrderIsParsedFromTheBridgeJson() {
        val order = result("""{"appid":"wx1","partnerid":"p","prepayid":"pre","package":"Sign=WXPay","noncestr":"n","timestamp":"9","sign":"s"}""")
            .getOrder(1024)
        assertTrue(order is WxOrder)
        order as WxOrder
        assertEquals("42", order.orderSn)
        assertEquals("Sign=WXPay", order.packageValue)
        assertEquals("pre", order.prepayId)
        assertNull(result(null).getOrder(1024))
    }

    @Test
    fun alipayTakesTheRawBridgeStringAndOtherTypesGiveNoOrder() {
        val order = result("app_id=1&sign=x").getOrder(2048) as AliOrder
        assertEquals("app_id=1&sign=x", order.orderInfo)
        assertEquals("42", order.orderSn)
        assertNull(result("x").getOrder(1))
    }
}
