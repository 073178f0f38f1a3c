/*
 * Checks the second bottom tab: its favorites tabs, a two-column staggered grid of goods, paging
 * and item clicks. The test waits until both the tabs and the first 20 items have loaded. Binding
 * the last item must fetch 10 more. A click must open DetailActivity with the position and the
 * favorites id, and another tab must reload the grid. The title helper scrolls an item into view
 * and waits for it to be bound.
 */
package com.alribex.ubuy.modular.recommend

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.TextView
import com.alribex.ubuy.R
import com.alribex.ubuy.launch
import com.alribex.ubuy.modular.detail.DetailActivity
import com.alribex.ubuy.modular.main.MainActivity
import com.alribex.ubuy.modular.search.SearchActivity
import com.alribex.ubuy.startedBy
import com.alribex.ubuy.waitUntil
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Favorites tabs over a two-column grid that pages on; an item opens the detail pager. */
@RunWith(RobolectricTestRunner::class)
class RecommendFragmentTest {

    @Test
    fun favoritesTabsGridPagingAndDetail() {
        val main = launch(MainActivity::class.java)
        // Tab index 1 is the recommend page.
        main.findViewById<BottomNavigationBar>(R.id.main_bottomNavigationBar).selectTab(1)
        val tabs = main.findViewById<RecyclerView>(R.id.recommend_tab_recycleview)
        val grid = main.findViewById<RecyclerView>(R.id.recommend_recyclerview)
        val items = grid.adapter!!
        // Tabs and items load separately, so the test waits for both.
        waitUntil { tabs.adapter!!.itemCount == 3 && items.itemCount == 20 }
        assertEquals(2, (grid.layoutManager as StaggeredGridLayoutManager).spanCount)
        assertEquals("包邮 韩版连衣裙", title(grid, 0)) // favorites 19139415 comes first

        grid.scrollToPosition(19) // binding the last item asks for the next page
        // The next page adds 10 items, making 30.
        waitUntil { items.itemCount == 30 }

        val detail = startedBy { grid.findViewHolderForAdapterPosition(19)!!.itemView.performClick() }
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        // The detail page gets the clicked position as an Int extra; -1 is only the default if it
        // is absent.
        assertEquals(19, detail.getIntExtra("POSITION", -1))
        // The ID extra is the favorites id as a String, and it is the same for every item of the
        // tab.
        assertEquals("19139415", detail.getStringExtra("ID"))

        tabs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Another favorites tab replaces the grid's items with its own 20.
        waitUntil { items.itemCount == 20 && title(grid, 0) == "包邮 时尚晾衣架" } // 居家必备
        assertEquals("19139420", startedBy { grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick() }.getStringExtra("ID"))

        val search = startedBy { main.findViewById<View>(R.id.recommend_search).performClick() }
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
    }

    private fun title(grid: RecyclerView, position: Int): String {
        // Scrolling only asks for a layout, so the view holder may not exist until that layout has
        // run.
        grid.scrollToPosition(position)
        waitUntil { grid.findViewHolderForAdapterPosition(position) != null }
        return grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.item_recommend_tv).text.toString()
    }
}
