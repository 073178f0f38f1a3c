/*
 * Opens LikeActivity for item 600101 and waits until its carousel holds that item's three images.
 * It then waits for one of them to appear as the background. After the activity is recreated, the
 * carousel must still hold three images rather than a second set added to the first. Finally the
 * back button must finish the activity.
 */
package com.alribex.ubuy.modular.like

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.alribex.ubuy.Gateway
import com.alribex.ubuy.R
import com.alribex.ubuy.startApp
import com.alribex.ubuy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The item's small images in a carousel; the centred one becomes the background. */
@RunWith(RobolectricTestRunner::class)
class LikeActivityTest {

    @Test
    fun carouselOfTheItemsImagesWithTheCentredOneBehind() {
        // The item id is passed as a Long extra named "ID", the same extra that the home and
        // search rows send.
        val intent = Intent(RuntimeEnvironment.getApplication(), LikeActivity::class.java).putExtra("ID", 600101L)
        startApp()
        val controller = Robolectric.buildActivity(LikeActivity::class.java, intent).setup()
        val like = controller.get()
        val carousel = like.findViewById<RecyclerView>(R.id.like_recyclerview)
        waitUntil { carousel.adapter!!.itemCount == 3 }
        // Reads the adapter's private imageUrls list by reflection, because the adapter gives no
        // other access to it.
        val imageUrls = LikeAdapter::class.java.getDeclaredField("imageUrls").apply { isAccessible = true }.get(carousel.adapter)
        // Each URL is the gateway URL with its /router/rest path replaced, for example
        // /img/600101_1.png up to _3.
        assertEquals((1..3).map { Gateway.top.url().replace("/router/rest", "/img/600101_$it.png") }, imageUrls)
        val background = like.findViewById<ImageView>(R.id.like_backgroud)
        // The background is set asynchronously, once an image has loaded.
        waitUntil { background.drawable != null }

        val turned = controller.recreate().get() // turned: the same three images, not six
        // Waits one second of wall-clock time, so that any second load started by the recreated
        // activity has time to arrive.
        val settled = System.currentTimeMillis() + 1000
        waitUntil { System.currentTimeMillis() > settled }
        assertEquals(3, turned.findViewById<RecyclerView>(R.id.like_recyclerview).adapter!!.itemCount)

        turned.findViewById<View>(R.id.like_back).performClick()
        assertTrue(turned.isFinishing)
    }
}
