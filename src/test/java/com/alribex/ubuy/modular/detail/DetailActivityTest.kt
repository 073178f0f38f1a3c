/*
 * Robolectric tests of the detail screen opened with POSITION 23, where the pager is expected to
 * hold 20 pages and open at index 3. The first test checks that page's texts and the intents its
 * image and button start. It also checks a page without a coupon, and that reaching the last of
 * the 20 pages loads more, 32 in all. The second test checks that the hint shows only once within
 * one test and that the back button finishes the screen.
 */
package com.alribex.ubuy.modular.detail

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alribex.ubuy.R
import com.alribex.ubuy.launch
import com.alribex.ubuy.modular.like.LikeActivity
import com.alribex.ubuy.startedBy
import com.alribex.ubuy.waitUntil
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The vertical pager over the favorites page that holds POSITION, its actions, paging and hint. */
@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {

    private fun open(): DetailActivity {
        // as RecommendFragment opens it for the 24th item of 居家必备
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java)
                .putExtra("POSITION", 23).putExtra("ID", "19139420")
        return launch(DetailActivity::class.java, intent)
    }

    @Test
    fun opensAtThePositionPagesOnAndOpensImageCouponOrItem() {
        val detail = open()
        val pager = detail.findViewById<VerticalViewPager>(R.id.detail_vertical_viewpager)
        // Pages are looked up by their index as view id, so waiting for id 3 waits until that page
        // is built.
        waitUntil { pager.adapter!!.count == 20 && pager.findViewById<View>(3) != null }
        assertEquals(3, pager.currentItem)
        val page = pager.findViewById<View>(3)
        fun text(id: Int) = page.findViewById<TextView>(id).text.toString()
        assertEquals("时尚拖把", text(R.id.item_detail_title))
        assertEquals("淘宝价：￥57.40", text(R.id.item_detail_price))
        // The coupon price is 5.00 below the plain price.
        assertEquals("券后价：￥52.40", text(R.id.item_detail_coupon))
        assertEquals("领券购买", text(R.id.item_detail_button))

        // startedBy clears earlier intents, clicks, runs the looper and returns what the click
        // started.
        val like = startedBy { page.findViewById<View>(R.id.item_detail_img).performClick() }
        assertEquals(LikeActivity::class.java.name, like.component!!.className)
        assertEquals(600176L, like.getLongExtra("ID", 0))
        assertEquals("https://uland.taobao.com/coupon/edetail?e=me600176",
                startedBy { page.findViewById<View>(R.id.item_detail_button).performClick() }.dataString)
        val noCoupon = pager.findViewById<View>(2)
        assertEquals("查看详情", noCoupon.findViewById<TextView>(R.id.item_detail_button).text.toString())
        assertTrue(startedBy { noCoupon.findViewById<View>(R.id.item_detail_button).performClick() }.dataString!!
                .startsWith("https://item.taobao.com/item.htm?id="))

        // Index 19 is the last of 20; the test then waits for 12 more pages.
        pager.setCurrentItem(19, false) // the last page asks for the next one
        waitUntil { pager.adapter!!.count == 32 }
    }

    @Test
    fun hintShowsOncePerVersionAndBackCloses() {
        val first = open()
        val hint = first.findViewById<View>(R.id.detail_smooth)
        assertEquals(View.VISIBLE, hint.visibility)
        hint.performClick()
        assertEquals(View.GONE, hint.visibility)
        // A second screen opened in the same test no longer shows the hint.
        assertEquals(View.GONE, open().findViewById<View>(R.id.detail_smooth).visibility)

        first.findViewById<View>(R.id.detail_back).performClick()
        assertTrue(first.isFinishing)
    }
}
