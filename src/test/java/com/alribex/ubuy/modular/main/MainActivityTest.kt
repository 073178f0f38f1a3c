/*
 * Checks how the main activity hosts its three pages and handles Back. Selecting a tab on the
 * bottom bar must leave only the matching fragment visible. After recreation, the activity must
 * hold exactly the three fragments once, with home showing. Once the fragments' views are gone,
 * none of the six LiveData values from their view models may have an observer left. pressBack
 * passes the key events on to the activity the way the window does, so the drawer, the toast
 * prompt and finishing can all be checked in order.
 */
package com.alribex.ubuy.modular.main

import android.arch.lifecycle.ViewModelProviders
import android.os.Looper
import android.support.v4.widget.DrawerLayout
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.alribex.ubuy.R
import com.alribex.ubuy.launch
import com.alribex.ubuy.modular.find.FindFragment
import com.alribex.ubuy.modular.find.FindViewModel
import com.alribex.ubuy.modular.home.HomeFragment
import com.alribex.ubuy.modular.home.HomeViewModel
import com.alribex.ubuy.modular.recommend.RecommendFragment
import com.alribex.ubuy.modular.recommend.RecommendViewModel
import com.alribex.ubuy.startApp
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The bottom bar switches the three pages; Back closes the drawer, then asks once, then exits. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun bottomBarShowsOnePageAtATime() {
        val main = launch(MainActivity::class.java)
        val bar = main.findViewById<BottomNavigationBar>(R.id.main_bottomNavigationBar)
        val pages = main.supportFragmentManager.fragments
        assertEquals(listOf(HomeFragment::class.java, RecommendFragment::class.java, FindFragment::class.java), pages.map { it.javaClass })
        // The order 1, 2, 0 ends on home, so going back to the first page is checked as well.
        for (tab in listOf(1, 2, 0)) {
            bar.selectTab(tab)
            shadowOf(Looper.getMainLooper()).idle()
            // Exactly one fragment is visible, and its index equals the selected tab.
            assertEquals(listOf(tab), pages.indices.filter { !pages[it].isHidden })
        }
    }

    /** Turned or restored from saved state: the three pages, home showing, not a second set over them. */
    @Test
    fun recreatedMainHoldsItsThreePagesOnce() {
        startApp()
        // setup() brings the activity to resumed, and recreate() rebuilds it from its saved state.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        val pages = main.supportFragmentManager.fragments
        assertEquals(listOf(HomeFragment::class.java, RecommendFragment::class.java, FindFragment::class.java), pages.map { it.javaClass })
        assertEquals(listOf(0), pages.indices.filter { !pages[it].isHidden })
    }

    /** A page whose view goes leaves no observer on its view model, so a new view does not get each page twice. */
    @Test
    fun pagesLeaveNoObserversWhenTheirViewsGo() {
        val main = launch(MainActivity::class.java)
        val fm = main.supportFragmentManager
        val home = ViewModelProviders.of(fm.fragments[0]).get(HomeViewModel::class.java)
        val recommend = ViewModelProviders.of(fm.fragments[1]).get(RecommendViewModel::class.java)
        // The six LiveData values that the three pages show.
        val data = listOf(home.banners, home.tabs, home.dataBeans, recommend.tabs, recommend.liveData,
                ViewModelProviders.of(fm.fragments[2]).get(FindViewModel::class.java).liveData)
        // commitNow detaches each fragment synchronously, which destroys its view before the
        // check.
        fm.fragments.forEach { fm.beginTransaction().detach(it).commitNow() }
        assertEquals(listOf(false, false, false, false, false, false), data.map { it.hasObservers() })
    }

    @Test
    fun backClosesTheDrawerThenAsksThenExits() {
        val main = launch(MainActivity::class.java)
        val drawer = main.findViewById<DrawerLayout>(R.id.main_drawer_layout)
        val slide = main.findViewById<View>(R.id.main_include_slide)
        // false opens the drawer without animation.
        drawer.openDrawer(slide, false)
        pressBack(main)
        repeat(50) { // the drawer slides closed as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // Each 16 ms step calls computeScroll so the drawer's settling moves on; 50 steps give
            // 800 ms.
            drawer.computeScroll()
        }
        assertFalse(drawer.isDrawerOpen(slide))
        assertFalse(main.isFinishing)

        pressBack(main)
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_msg)
        // The prompt is a custom toast view, and its text is read from toast_msg.
        assertEquals("再按一次返回，退出应用程序", toast.text.toString())
        assertFalse(main.isFinishing)

        // No time passes between the two presses, so the second press counts as the repeat and
        // finishes the activity.
        pressBack(main)
        assertTrue(main.isFinishing)
    }

    /** A Back press as the window hands it to the activity: down, then up if the down was tracked. */
    private fun pressBack(main: MainActivity) {
        val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, down)
        // The flag is set only if onKeyDown called startTracking on the event.
        if (down.flags and KeyEvent.FLAG_START_TRACKING != 0) {
            // changeFlags returns a copy carrying FLAG_TRACKING, which makes the up event count as
            // the end of a tracked press.
            main.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent.changeFlags(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK), KeyEvent.FLAG_TRACKING))
        }
        // Work that the key handling posted runs before the caller makes its checks.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
