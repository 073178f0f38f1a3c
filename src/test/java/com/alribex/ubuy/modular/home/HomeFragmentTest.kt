/*
 * Checks the home page's banner pager, its two feature cards, the category tabs over the coupon
 * list, and the back-to-top and search buttons. Each test launches the main activity and finds
 * views inside it. Rows are bound straight from the list adapter, and clicks are checked through
 * the intents they start. Looper time is advanced by hand wherever the page acts on its own:
 * banners turning, scroll callbacks, and a tab's reload.
 */
package com.alribex.ubuy.modular.home

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Paint
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.alribex.pointviewpager.widget.PointGalleryViewPager
import com.alribex.ubuy.R
import com.alribex.ubuy.bean.TbkCouponItemBean.TbkDgOptimusMaterialResponseBean.ResultListBean.MapDataBean
import com.alribex.ubuy.launchMain
import com.alribex.ubuy.modular.like.LikeActivity
import com.alribex.ubuy.modular.main.MainActivity
import com.alribex.ubuy.modular.search.SearchActivity
import com.alribex.ubuy.modular.taoqg.TqgActivity
import com.alribex.ubuy.rows
import com.alribex.ubuy.startedBy
import com.alribex.ubuy.waitUntil
import me.panpf.sketch.SketchImageView
import android.support.v7.widget.CardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * Drawables expected for banners 0 to 3, in display order.
     */
    private val bannerImages = listOf(R.drawable.head_new_memeber, R.drawable.head_ju_zhuanxiang,
            R.drawable.head_globle_recommand, R.drawable.head_coupon_list)

    /** Four looping banners with their images, turning by themselves; a click opens the banner's link. */
    @Test
    fun bannersShowTheirImagesTurnAndOpenTheirLinks() {
        val main = launchMain()
        val pager = main.findViewById<PointGalleryViewPager>(R.id.home_pointgalleryviewpager).loopViewPager
        val first = pager.currentItem
        // The value is read as soon as the call returns, so this test relies on getHomeBannerData
        // filling banners synchronously.
        val links = HomeViewModel().apply { getHomeBannerData() }.banners.value!!.map { it.url }
        for (i in 0..3) {
            // These positions lie one full loop of four past the start, so if the pager starts on
            // banner 0, position first+4+i shows banner i.
            val page = pager.adapter!!.instantiateItem(pager, first + 4 + i) as CardView
            val image = page.getChildAt(0) as SketchImageView
            val uri = image.displayCache!!.uri!!
            // The image URI must end in the drawable's resource id, checked as a decimal string.
            assertTrue(uri, uri.endsWith("${bannerImages[i]}"))
            val opened = startedBy { page.performClick() }
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(links[i], opened.dataString)
        }
        // Five seconds of main-looper time must turn the pager exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(first + 1, pager.currentItem)

        val pages = pager.adapter!!.count
        // The fragment's own view model is asked to load banners a second time.
        ViewModelProviders.of(main.supportFragmentManager.fragments[0]).get(HomeViewModel::class.java).getHomeBannerData()
        assertEquals(pages, pager.adapter!!.count) // the same four banners again, not eight
    }

    /** 淘抢购 opens the flash sale, 聚划算 its fixed coupon link. */
    @Test
    fun cardsOpenFlashSaleAndCouponLink() {
        val main = launchMain()
        val list = main.findViewById<ListView>(R.id.home_listview)
        // The two cards live inside the list's header views, so they are looked up through the
        // list.
        val taoqianggou = list.findViewById<View>(R.id.home_card_first).findViewById<View>(R.id.home_card_cardview)
        assertEquals(TqgActivity::class.java.name, startedBy { taoqianggou.performClick() }.component!!.className)
        val juhuasuan = list.findViewById<View>(R.id.home_card_second).findViewById<View>(R.id.home_card_cardview)
        val opened = startedBy { juhuasuan.performClick() }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Only the start of the fixed link is compared.
        assertTrue(opened.dataString!!.startsWith("https://s.click.taobao.com/t?e=m%3D2%26s%3DS9c7NR"))
    }

    /** Category tabs reload the coupon list; rows show both prices, page on, open the coupon or the item. */
    @Test
    fun tabsReloadTheListAndRowsShowPricesPageAndOpen() {
        val main = launchMain()
        val list = main.findViewById<ListView>(R.id.home_listview)
        val rows = rows(list)
        // The first page of the first tab holds 20 goods, all of category 女装.
        assertEquals(20, rows.count)
        assertTrue((0 until rows.count).all { (rows.getItem(it) as MapDataBean).category_name == "女装" })

        val row = rows.getView(0, null, list)
        val topPrice = row.findViewById<TextView>(R.id.home_listview_now_price)
        assertEquals("淘宝价：￥284.40", topPrice.text.toString())
        // The original price is drawn struck through.
        assertTrue(topPrice.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals("券后价：￥281.40", row.findViewById<TextView>(R.id.home_listview_final_price).text.toString())
        val bean = rows.getItem(0) as MapDataBean
        // Unlike the find list, the home row opens coupon_click_url exactly as stored.
        assertEquals(bean.coupon_click_url, startedBy { row.performClick() }.dataString)
        val like = startedBy { row.findViewById<View>(R.id.home_listview_img).performClick() }
        assertEquals(LikeActivity::class.java.name, like.component!!.className)
        // The item id travels as a Long extra named "ID"; 0 is only the default if it is absent.
        assertEquals(bean.item_id, like.getLongExtra("ID", 0))
        // A bean without coupon fields: the after-coupon line falls back to zk_final_price, so
        // 59.90 appears in both places.
        val noCoupon = MapDataBean().apply { pict_url = bean.pict_url; zk_final_price = "59.90" }
        val plainRow = HomeListAdapter(main, listOf(noCoupon)).getView(0, null, list)
        assertEquals("券后价：￥59.90", plainRow.findViewById<TextView>(R.id.home_listview_final_price).text.toString())

        // Selects the third-last row whatever the header count is, and binding it asks for the
        // next page.
        list.setSelection(list.headerViewsCount + rows.count - 3) // the third-last row binds: the next page comes
        // This category's second page has only 2 goods, so 20 + 2 = 22.
        waitUntil { rows.count == 22 }

        val tabs = list.findViewById<RecyclerView>(R.id.home_tab_recycleview)
        assertEquals(9, tabs.adapter!!.itemCount)
        // A tab click empties the list at once, before the new category's goods are fetched.
        tabs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(0, rows.count)
        // before the new tab's goods come: the list lays out, and a tap on a row that is gone opens nothing
        list.requestLayout()
        // Measures and lays out the now-empty list at its current size, so no view still shows the
        // old data.
        list.measure(exactly(list.width), exactly(list.height))
        list.layout(list.left, list.top, list.right, list.bottom)
        // This row view was bound to position 0 before the list was cleared.
        row.findViewById<View>(R.id.home_listview_img).performClick()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        waitUntil { rows.count == 20 }
        // Tab 1 loads category 男装.
        assertTrue((0 until rows.count).all { (rows.getItem(it) as MapDataBean).category_name == "男装" })
    }

    /**
     * A MeasureSpec that forces exactly the given size.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /** Back to top past row 10; search and menu open the search page. */
    @Test
    fun backToTopAndSearchButtons() {
        val main = launchMain()
        val list = main.findViewById<ListView>(R.id.home_listview)
        val top = main.findViewById<View>(R.id.home_back_to_top)
        assertEquals(View.GONE, top.visibility)
        // Position 12 counts the header views as well, and lies past the threshold that shows the
        // button.
        list.setSelection(12)
        // Scroll callbacks are posted, so the looper is run before the button is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, top.visibility)
        top.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The button scrolls the list back to position 0 and hides itself again.
        assertEquals(0, list.firstVisiblePosition)
        assertEquals(View.GONE, top.visibility)

        // Both the search box and the menu button lead to SearchActivity.
        for (button in listOf(R.id.home_search, R.id.home_menu)) {
            val opened = startedBy { main.findViewById<View>(button).performClick() }
            assertEquals(SearchActivity::class.java.name, opened.component!!.className)
        }
    }
}
