/*
 * Drives HomeViewModel directly to check how it pages a category. An observer records the size of
 * each list that dataBeans emits, in order. The first call for a category passes true and each
 * later call passes false, which asks for the next page. The test expects nothing more once a page
 * comes back empty, and expects a call with true for another category to start again from its
 * first page.
 */
package com.alribex.ubuy.modular.home

import android.os.Looper
import com.alribex.ubuy.startApp
import com.alribex.ubuy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Paging stops after an empty page, and a new tab (clear) starts it again from page 1. */
@RunWith(RobolectricTestRunner::class)
class HomePagingTest {

    @Test
    fun pagingStopsAfterAnEmptyPageAndRestartsOnClear() {
        // The app is started first because the view model is built outside any activity.
        startApp()
        val model = HomeViewModel()
        val pages = mutableListOf<Int>()
        // observeForever needs no lifecycle owner; a null list would be recorded as -1.
        model.dataBeans.observeForever { pages.add(it?.size ?: -1) }
        model.getHomeData("运动", true)
        waitUntil { pages == listOf(20) }
        model.getHomeData("运动", false)
        // Page 2 of 运动 holds only 2 goods.
        waitUntil { pages == listOf(20, 2) }
        model.getHomeData("运动", false)
        // Page 3 is empty, and it is still emitted once as a size of 0.
        waitUntil { pages == listOf(20, 2, 0) }
        model.getHomeData("运动", false)
        // A second of looper time passes and nothing new may arrive, so no further request is made
        // after the empty page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(20, 2, 0), pages)
        model.getHomeData("母婴", true)
        waitUntil { pages.size == 4 }
        assertEquals(20, pages[3])
        // The new emission replaces the list rather than adding to it, and its first item belongs
        // to 母婴.
        assertEquals("母婴", model.dataBeans.value!![0].category_name)
    }
}
