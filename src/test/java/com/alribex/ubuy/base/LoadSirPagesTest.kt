/*
 * Robolectric tests for the status pages that BaseActivity and BaseFragment add when
 * showLoaderService returns true. Each test first calls startApp so the gateway and image provider
 * exist. It then drives the page through showError and showSuccess and checks which views are
 * visible. The activity test also pauses and resumes to check the content is wrapped only once;
 * the fragment test checks the same switching on a fragment added to such an activity.
 */
package com.alribex.ubuy.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alribex.ubuy.R
import com.alribex.ubuy.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A page that opts in gets LoadSir's status pages over its content. */
@RunWith(RobolectricTestRunner::class)
class LoadSirPagesTest {

    /**
     * A nested, not inner, class, so Robolectric can create it with no enclosing instance.
     */
    class OptedInActivity : BaseActivity() {
        lateinit var content: TextView
        override fun showLoaderService() = true
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            content = TextView(this)
            setContentView(content)
        }
    }

    class OptedInFragment : BaseFragment() {
        override fun showLoaderService() = true
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = TextView(context)
    }

    @Test
    fun activityShowsLoadingErrorEmptyAndContent() {
        startApp()
        val controller = Robolectric.buildActivity(OptedInActivity::class.java).setup()
        val page = controller.get()
        assertEquals(View.INVISIBLE, page.content.visibility) // loading, the default page
        page.showError("没有找到")
        assertEquals("没有找到", page.findViewById<TextView>(R.id.tv_error_message).text.toString())
        // The error page is checked through the message's parent, the layout that holds it.
        assertEquals(View.VISIBLE, (page.findViewById<View>(R.id.tv_error_message).parent as View).visibility)
        page.showSuccess()
        assertEquals(View.VISIBLE, page.content.visibility)
        assertEquals(View.GONE, (page.findViewById<View>(R.id.tv_error_message).parent as View).visibility)

        controller.pause().resume() // back from another screen: still the content, wrapped once
        assertTrue(page.content.isShown)
        // The content's parent is the status layout and that layout's parent is the window's
        // content frame; another wrap would add a level and fail this.
        assertEquals(page.findViewById<ViewGroup>(android.R.id.content), (page.content.parent as View).parent)
    }

    @Test
    fun fragmentShowsErrorThenContent() {
        startApp()
        val host = Robolectric.buildActivity(OptedInActivity::class.java).setup().get()
        val fragment = OptedInFragment()
        // commitNow creates the fragment's view at once, before showError needs it.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.showError("网络不好")
        assertEquals("网络不好", fragment.view!!.rootView.findViewById<TextView>(R.id.tv_error_message).text.toString())
        assertEquals(View.INVISIBLE, fragment.view!!.visibility)
        fragment.showSuccess()
        assertEquals(View.VISIBLE, fragment.view!!.visibility)
    }
}
