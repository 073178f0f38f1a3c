package com.alribex.ubuy.modular.like

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.alribex.ubuy.Gateway
import com.alribex.ubuy.R
import com.alribex.ubuy.launch
import com.alribex.ubuy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J10: the item's small images in a carousel; the centred one becomes the background. */
@RunWith(RobolectricTestRunner::class)
class LikeActivityTest {

    @Test
    fun carouselOfTheItemsImagesWithTheCentredOneBehind() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LikeActivity::class.java).putExtra("ID", 600101L)
        val like = launch(LikeActivity::class.java, intent)
        val carousel = like.findViewById<RecyclerView>(R.id.like_recyclerview)
        waitUntil { carousel.adapter!!.itemCount == 3 }
        val imageUrls = LikeAdapter::class.java.getDeclaredField("imageUrls").apply { isAccessible = true }.get(carousel.adapter)
        assertEquals((1..3).map { Gateway.top.url().replace("/router/rest", "/img/600101_$it.png") }, imageUrls)
        val background = like.findViewById<ImageView>(R.id.like_backgroud)
        waitUntil { background.drawable != null }

        like.findViewById<View>(R.id.like_back).performClick()
        assertTrue(like.isFinishing)
    }
}
