/*
 * Opens SearchDetailActivity with TAG 女装 and waits for a two-column grid of 20 results. It checks
 * the first item's title and coupon price, and what a tap on the item and on its image each open.
 * Binding the last item must fetch a second page of 6, and the back button must finish the
 * activity.
 */
package com.alribex.ubuy.modular.searchdetail

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.TextView
import com.alribex.ubuy.R
import com.alribex.ubuy.launch
import com.alribex.ubuy.modular.like.LikeActivity
import com.alribex.ubuy.startedBy
import com.alribex.ubuy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Results for the TAG in a two-column grid that pages on; item and image actions; back. */
@RunWith(RobolectricTestRunner::class)
class SearchDetailActivityTest {

    @Test
    fun resultsGridPagesAndOpensCouponOrImage() {
        // The search words travel as a String extra named "TAG", as SearchActivity sends them.
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity::class.java).putExtra("TAG", "女装")
        val results = launch(SearchDetailActivity::class.java, intent)
        val grid = results.findViewById<RecyclerView>(R.id.search_detail_recyclerview)
        waitUntil { grid.adapter!!.itemCount == 20 }
        assertEquals(2, (grid.layoutManager as StaggeredGridLayoutManager).spanCount)

        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("包邮 韩版连衣裙", first.findViewById<TextView>(R.id.item_search_detail_tv).text.toString())
        // Here the coupon price has no currency sign, unlike the home and find rows.
        assertEquals("券后价：281.40", first.findViewById<TextView>(R.id.item_search_detail_coupon).text.toString())
        // This link opens with a full https URL.
        assertEquals("https://uland.taobao.com/coupon/edetail?e=me600101", startedBy { first.performClick() }.dataString)
        // The image opens LikeActivity with the item id as a Long extra named "ID".
        val like = startedBy { first.findViewById<View>(R.id.item_search_detail_img).performClick() }
        assertEquals(LikeActivity::class.java.name, like.component!!.className)
        assertEquals(600101L, like.getLongExtra("ID", 0))

        grid.scrollToPosition(19) // binding the last item asks for the next page
        // The second page holds 6 results, so 20 + 6 = 26.
        waitUntil { grid.adapter!!.itemCount == 26 }

        results.findViewById<View>(R.id.search_detail_back).performClick()
        assertTrue(results.isFinishing)
    }
}
