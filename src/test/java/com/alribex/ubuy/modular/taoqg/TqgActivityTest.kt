/*
 * Checks the flash-sale screen. There are 13 time tabs, the one for the current hour is labelled
 * as running and its goods load without any tap. The test compares the tab labels next to the
 * current slot and the first row's start time, prices, sold count, progress bar and button text.
 * Scrolling near the end must fetch 4 more goods. On days when a later slot exists, tapping it
 * must reload the list with goods that have not begun.
 */
package com.alribex.ubuy.modular.taoqg

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import com.alribex.ubuy.R
import com.alribex.ubuy.bean.TqgInfoBean.TbkJuTqgGetResponseBean.ResultsBeanX.ResultsBean
import com.alribex.ubuy.launch
import com.alribex.ubuy.startedBy
import com.alribex.ubuy.util.TimeUtils
import com.alribex.ubuy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** 13 time tabs labelled from the hour; the current slot's goods load by themselves. */
@RunWith(RobolectricTestRunner::class)
class TqgActivityTest {

    @Test
    fun currentSlotIsSelectedAndItsGoodsShowAndPageOn() {
        val tqg = launch(TqgActivity::class.java)
        val tabs = tqg.findViewById<RecyclerView>(R.id.tqg_tab_recycleview)
        val list = tqg.findViewById<ListView>(R.id.tqg_listview)
        waitUntil { list.adapter.count == 20 }
        assertEquals(13, tabs.adapter!!.itemCount)
        // TimeUtils turns the current hour into the index of the selected tab.
        val current = TimeUtils.TimeToPosition(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
        // Scrolls a tab into view and waits for it to be bound before reading its subtitle.
        fun label(position: Int): String {
            tabs.scrollToPosition(position)
            waitUntil { tabs.findViewHolderForAdapterPosition(position) != null }
            return tabs.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.item_tqg_tab_sub_title).text.toString()
        }
        assertEquals("抢购进行中", label(current))
        // Index 12 is the last of the 13 tabs, so it has no next tab.
        if (current < 12) assertEquals("即将开抢", label(current + 1))
        // The tab before the current one reads 已开抢, except when the current index is 12; then it
        // reads 即将开抢 like a coming slot.
        if (current > 0) assertEquals(if (current == 12) "即将开抢" else "已开抢", label(current - 1))

        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // Start hours by tab index; for example, index 3 gives "12", and the start time expected
        // is today's date with 12:00:00.
        val slot = listOf("08", "10", "11", "12", "13", "14", "15", "17", "19", "21", "22", "23", "00")[current]
        val goods = list.adapter.getItem(0) as ResultsBean
        assertEquals("$today $slot:00:00", goods.start_time)
        val row = list.adapter.getView(0, null, list)
        assertEquals("淘宝价：￥${goods.reserve_price}", row.findViewById<TextView>(R.id.tqg_listview_now_price).text.toString())
        assertEquals("已抢${goods.sold_num}件", row.findViewById<TextView>(R.id.tqg_listview_sell).text.toString())
        // Progress is sold_num * 100 / total_amount in integer division, so 1 sold of 3 gives 33.
        assertEquals(goods.sold_num * 100 / goods.total_amount, row.findViewById<ProgressBar>(R.id.tqg_listview_progressnar).progress)
        assertEquals("马上抢", row.findViewById<Button>(R.id.tqg_listview_buton).text.toString()) // the slot has begun
        assertEquals(goods.click_url, startedBy { row.performClick() }.dataString)
        // A bean with no sold_num or total_amount must still bind, and its progress bar reads 0.
        val noAmount = ResultsBean().apply { reserve_price = "9.90"; zk_final_price = "7.92"; start_time = goods.start_time }
        val noAmountRow = TqgListAdapter(tqg, listOf(noAmount)).getView(0, null, list)
        assertEquals(0, noAmountRow.findViewById<ProgressBar>(R.id.tqg_listview_progressnar).progress)

        // 20 rows and no header, so position 17 is the third-last row.
        list.setSelection(17) // the third-last row binds: the next page comes
        // The next page brings 4 more goods, making 24.
        waitUntil { list.adapter.count == 24 }

        if (current < 11) { // a later slot today has not begun
            // current + 1 is at most 11 here, so the 00 tab is never the one tapped. label is
            // called first so the tab's view holder exists before the click.
            label(current + 1)
            tabs.findViewHolderForAdapterPosition(current + 1)!!.itemView.performClick()
            // Tapping the tab reloads the list with that slot's own 20 goods.
            waitUntil { list.adapter.count == 20 }
            val later = list.adapter.getView(0, null, list).findViewById<Button>(R.id.tqg_listview_buton)
            assertEquals("先看看", later.text.toString())
        }

        tqg.findViewById<View>(R.id.tqg_back).performClick()
        assertTrue(tqg.isFinishing)
    }
}
