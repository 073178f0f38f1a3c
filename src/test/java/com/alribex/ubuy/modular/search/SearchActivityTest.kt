/*
 * Checks the search page's hot tags, its history and its buttons. searchFor types words and
 * presses the keyboard's search key, then returns the TAG that SearchDetailActivity was opened
 * with. history reads the labels of the history tags in display order. The test expects a search
 * to move its words to the front without creating a duplicate, and expects the history to outlive
 * the activity until it is deleted.
 */
package com.alribex.ubuy.modular.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.alribex.ubuy.R
import com.alribex.ubuy.launch
import com.alribex.ubuy.modular.searchdetail.SearchDetailActivity
import com.alribex.ubuy.startedBy
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Hot tags; searches and tag taps open the results and are kept newest first, once each. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Test
    fun searchesOpenResultsAndAreKeptNewestFirstOnce() {
        val search = launch(SearchActivity::class.java)
        val hot = search.findViewById<TagFlowLayout>(R.id.search_hot_flowlayout)
        val header = search.findViewById<View>(R.id.search_histoty_title)
        // Eleven hot tags are shown.
        assertEquals(11, hot.childCount)
        // The history header stays hidden while the history is empty.
        assertEquals(View.GONE, header.visibility)

        assertEquals("连衣裙", searchFor(search, "连衣裙"))
        // The box is cleared after a search.
        assertEquals("", search.findViewById<EditText>(R.id.search_edit).text.toString())
        // Tapping hot tag 1 searches for its text just as typing it would, and records it in the
        // history.
        assertEquals("婴儿服", startedBy { hot.getChildAt(1).performClick() }.getStringExtra("TAG"))
        assertEquals(listOf("婴儿服", "连衣裙"), history(search))
        assertEquals(View.VISIBLE, header.visibility)
        searchFor(search, "连衣裙")
        // Searching for 连衣裙 again moves it ahead of 婴儿服 instead of adding a second copy.
        assertEquals(listOf("连衣裙", "婴儿服"), history(search))
        // A freshly launched activity shows the same history, so it is kept outside the activity.
        assertEquals(listOf("连衣裙", "婴儿服"), history(launch(SearchActivity::class.java)))

        search.findViewById<View>(R.id.search_history_delete).performClick()
        assertEquals(emptyList<String>(), history(search))
        assertEquals(View.GONE, header.visibility)
        search.findViewById<View>(R.id.search_cancle).performClick()
        assertTrue(search.isFinishing)
    }

    /** Types the words and presses the keyboard's search key; answers the TAG the results open with. */
    private fun searchFor(search: SearchActivity, words: String): String? {
        val edit = search.findViewById<EditText>(R.id.search_edit)
        edit.setText(words)
        // onEditorAction with IME_ACTION_SEARCH acts like pressing the keyboard's search key.
        val opened = startedBy { edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        assertEquals(SearchDetailActivity::class.java.name, opened.component!!.className)
        return opened.getStringExtra("TAG")
    }

    private fun history(search: SearchActivity): List<String> {
        val tags = search.findViewById<TagFlowLayout>(R.id.search_history_flowlayout)
        return (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() }
    }
}
