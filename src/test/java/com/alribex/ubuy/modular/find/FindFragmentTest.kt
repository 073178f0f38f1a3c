/*
 * Checks the third bottom tab's goods list from first load to its second page. The main activity
 * is launched and switched to that tab, and the test waits for the first 20 rows to arrive. It
 * then binds rows straight from the list's adapter to check their images, prices and the link a
 * tap opens, both for a row with a coupon and for one without. Scrolling near the end must then
 * bring a second page of 20.
 */
package com.alribex.ubuy.modular.find

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.alribex.ubuy.R
import com.alribex.ubuy.bean.MaterialOptionalBean.TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean
import com.alribex.ubuy.launch
import com.alribex.ubuy.modular.main.MainActivity
import com.alribex.ubuy.rows
import com.alribex.ubuy.startedBy
import com.alribex.ubuy.waitUntil
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Free-shipping goods under a header, with thumbnails and both prices; pages on; opens coupon or item. */
@RunWith(RobolectricTestRunner::class)
class FindFragmentTest {

    @Test
    fun freeShippingListPagesAndOpensCouponOrItem() {
        val main = launch(MainActivity::class.java)
        // Tab index 2 is the third page; MainActivityTest expects the fragments in the order home,
        // recommend, find.
        main.findViewById<BottomNavigationBar>(R.id.main_bottomNavigationBar).selectTab(2)
        val list = main.findViewById<ListView>(R.id.find_listview)
        val rows = rows(list)
        // Goods arrive asynchronously, so the count is polled until the first page of 20 is in.
        waitUntil { rows.count == 20 }
        assertEquals(1, list.headerViewsCount)
        assertTrue((0 until rows.count).all { (rows.getItem(it) as MapDataBean).title!!.contains("包邮") })

        val row = rows.getView(0, null, list) // 包邮 韩版连衣裙, 284.40, 满280元减3元
        for (image in listOf(R.id.item_ht_img1, R.id.item_ht_img2, R.id.item_ht_img3)) {
            assertEquals(View.VISIBLE, row.findViewById<View>(image).visibility)
        }
        // The coupon in the row comment takes 3 off once the price reaches 280, so 284.40 becomes
        // the 281.40 below.
        assertEquals("淘宝价：￥284.40", row.findViewById<TextView>(R.id.item_ht_price).text.toString())
        assertEquals("券后价：￥281.40", row.findViewById<TextView>(R.id.item_ht_coupon_price).text.toString())
        val coupon = rows.getItem(0) as MapDataBean
        // The share link is stored without a scheme, and the row adds "https:" before opening it.
        assertEquals("https:" + coupon.coupon_share_url, startedBy { row.findViewById<View>(R.id.item_ht_layout).performClick() }.dataString)

        // first() throws if every row has a coupon, so the first page must hold at least one row
        // with a null coupon_share_url.
        val noCoupon = (0 until rows.count).first { (rows.getItem(it) as MapDataBean).coupon_share_url == null }
        val plain = rows.getView(noCoupon, null, list)
        // With no coupon, the coupon-price line is hidden rather than left empty.
        assertEquals(View.GONE, plain.findViewById<View>(R.id.item_ht_coupon_price).visibility)
        assertEquals("https:" + (rows.getItem(noCoupon) as MapDataBean).item_url,
                startedBy { plain.findViewById<View>(R.id.item_ht_layout).performClick() }.dataString)

        // With 1 header and 20 rows this selects list position 18, which is row 17 of rows 0 to
        // 19.
        list.setSelection(list.headerViewsCount + rows.count - 3) // the third-last row binds: the next page comes
        // The second page adds 20 more rows, making 40.
        waitUntil { rows.count == 40 }
    }
}
