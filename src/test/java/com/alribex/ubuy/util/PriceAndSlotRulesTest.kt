/*
 * Checks under Robolectric that price strings get two decimals or stay as they are when not
 * numbers, that a coupon's discount comes off the price, and which flash-sale tab each hour picks.
 */
package com.alribex.ubuy.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PriceAndSlotRulesTest {

    @Test
    fun pricesHaveTwoDecimalsAndUnreadableTextStaysAsItIs() {
        assertEquals("12.50", TbkItemInfoUtils.convertTopPrice("12.5"))
        assertEquals("面议", TbkItemInfoUtils.convertTopPrice("面议"))
        // 99.5 less the 20 after 减 gives 79.50; the 50 threshold is not subtracted.
        assertEquals("79.50", TbkItemInfoUtils.convertCouponPrice("99.5", "满50元减20元"))
        assertEquals("无门槛券", TbkItemInfoUtils.convertCouponPrice("99.5", "无门槛券"))
    }

    /** The hour's flash-sale slot: before 8 the midnight slot (the last tab); 15-16, 17-18, 19-20 share one. */
    @Test
    fun hoursMapToTheirSlotsAtTheEdges() {
        val slots = mapOf(0 to 12, 7 to 12, 8 to 0, 9 to 0, 10 to 1, 14 to 5, 15 to 6, 16 to 6, 17 to 7,
                18 to 7, 19 to 8, 20 to 8, 21 to 9, 22 to 10, 23 to 11)
        slots.forEach { (hour, slot) -> assertEquals("hour $hour", slot, TimeUtils.TimeToPosition(hour)) }
    }
}
