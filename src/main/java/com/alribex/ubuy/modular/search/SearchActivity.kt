/*
 * Shows a search screen with two tag clouds, hot searches and search history. Each cloud is a
 * TagFlowLayout backed by a mutable list that SearchViewModel's LiveData refills. onCreate builds
 * the views and adapters before it subscribes, because the observers write into those lists and
 * adapters through !!. Pressing the keyboard search action, or tapping any tag, records the entry
 * with addHistory and opens SearchDetailActivity with the term in the "TAG" extra. The history
 * title row is hidden whenever the history value is empty or null.
 */
package com.alribex.ubuy.modular.search

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.transition.TransitionInflater
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alribex.ubuy.R
import com.alribex.ubuy.base.BaseActivity
import com.alribex.ubuy.bean.SearchBean
import com.alribex.ubuy.modular.searchdetail.SearchDetailActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class SearchActivity : BaseActivity(), View.OnClickListener {
    private var hotFlowLayout: TagFlowLayout?=null
    private var historyFlowLayout: TagFlowLayout?=null
    private var hotTagAdapter:TagAdapter<SearchBean>?=null
    private var historyTagAdapter:TagAdapter<SearchBean>?=null
    /**
     * These two lists are the same objects handed to the tag adapters. The observers clear and
     * refill them in place and then call notifyDataChanged, instead of creating new adapters.
     */
    private var hotSearchTags:MutableList<SearchBean>?= null
    private var historySearchTags:MutableList<SearchBean>?= null
    private var viewModel: SearchViewModel?=null
    private var historyTitle: LinearLayout?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initTransition()
        initTitleView()
        initView()
        // initViewModel must come after initView. The observers it registers dereference the
        // lists, adapters and title created there, so running it earlier would make them throw.
        initViewModel()
        initData()
    }

    /**
     * Applies one fade transition to enter, return, exit and reenter, and only on API 21 and
     * above, where window transitions exist.
     */
    override fun initTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val fade = TransitionInflater.from(this).inflateTransition(R.transition.fade)
            window.enterTransition= fade
            window.returnTransition=fade
            window.exitTransition=fade
            window.reenterTransition=fade
        }
    }

    private fun initTitleView() {

        findViewById<TextView>(R.id.search_cancle).setOnClickListener(this)
        findViewById<ImageView>(R.id.search_history_delete).setOnClickListener(this)
        findViewById<EditText>(R.id.search_edit).setOnEditorActionListener(object : TextView.OnEditorActionListener{

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard search action is handled. The method returns false in every
                // case, which leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The query is read before the field is cleared, so the history entry and the
                    // extra both carry the typed text.
                    val text = findViewById<EditText>(R.id.search_edit).text.toString()
                    viewModel?.addHistory(this@SearchActivity,SearchBean(text))
                    findViewById<EditText>(R.id.search_edit).setText("")
                    val intent = Intent(context, SearchDetailActivity::class.java)
                    intent.putExtra("TAG",text)
                    startActivity(intent)
          
                }
                return false
            }
        })
    }

    private fun initView() {
        initHistoryView()
        initHotView()
    }

    private fun initHotView() {
        hotFlowLayout=findViewById(R.id.search_hot_flowlayout)
        hotSearchTags= mutableListOf()
        hotTagAdapter=object :TagAdapter<SearchBean>(hotSearchTags){
            override fun getView(parent: FlowLayout, position: Int, t: SearchBean?): View? {
                // Null entries, and entries whose tag is empty, return null instead of an inflated
                // TextView.
                t?:return null
                if (TextUtils.isEmpty(t?.tag)) return null
               val tv=View.inflate(this@SearchActivity,R.layout.item_search_tag,null)as TextView
                tv.setText(t?.tag)
                return tv
            }
        }
        hotFlowLayout!!.setAdapter(hotTagAdapter)
        hotFlowLayout!!.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                val intent = Intent(context, SearchDetailActivity::class.java)
                // position indexes hotSearchTags directly. This works because that list is the one
                // the adapter renders.
                intent.putExtra("TAG",hotSearchTags!![position].tag)
                startActivity(intent)
                viewModel?.addHistory(this@SearchActivity,hotSearchTags!![position])
                return false
            }
        })
    }

    private fun initHistoryView() {
        historyTitle = findViewById(R.id.search_histoty_title)
        historyFlowLayout=findViewById(R.id.search_history_flowlayout)
        historySearchTags= mutableListOf()
        historyTagAdapter=object :TagAdapter<SearchBean>(historySearchTags){
            override fun getView(parent: FlowLayout, position: Int, t: SearchBean?): View? {
                t?:return null
                if (TextUtils.isEmpty(t?.tag)) return null
                val tv=View.inflate(this@SearchActivity,R.layout.item_search_tag,null)as TextView
                tv.setText(t?.tag)

                return tv
            }
           
        }
        historyFlowLayout!!.setAdapter(historyTagAdapter)
        historyFlowLayout!!.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                val intent = Intent(context, SearchDetailActivity::class.java)
                intent.putExtra("TAG",historySearchTags!![position].tag)
                startActivity(intent)
                viewModel?.addHistory(this@SearchActivity,historySearchTags!![position])
                return false
            }
        })
    }
    private fun initViewModel() {
        viewModel= ViewModelProviders.of(this).get(SearchViewModel::class.java)
        viewModel?.hotBeans?.observe(this, object :Observer<List<SearchBean>>{
            override fun onChanged(t: List<SearchBean>?) {
                // The list is emptied on every update, but notifyDataChanged runs only when the
                // new value is non-null.
                hotSearchTags!!.clear()
                t?.let {
                    hotSearchTags!!.addAll(it)
                    hotTagAdapter!!.notifyDataChanged()
                }
            }
        })
        viewModel?.historyBeans?.observe(this, object :Observer<ArrayList<SearchBean>>{
            override fun onChanged(t: ArrayList<SearchBean>?) {
                historySearchTags!!.clear()
                t?.let {
                    // Title visibility follows the list: size 0 hides it and one or more entries
                    // show it. The null branch below hides it as well.
                    if (it?.size==0) {
                        historyTitle!!.visibility=View.GONE
                    }else{
                        historyTitle!!.visibility=View.VISIBLE
                    }
                    
                    historySearchTags!!.addAll(it)
                    historyTagAdapter!!.notifyDataChanged()
                }
                ?: run {
                    historyTitle!!.visibility=View.GONE
                }
                
            }
        })
    }

    /**
     * Both loads start once per creation. The screen fills only when hotBeans and historyBeans
     * emit to the observers registered in initViewModel.
     */
    private fun initData() {
        viewModel?.getHotSearch()
        viewModel?.getHistorySearch(this@SearchActivity)
    }
    
    /**
     * Cancel closes the screen. The delete icon passes this activity to the view model's
     * clearHistory.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.search_cancle->finish()
            R.id.search_history_delete->viewModel?.clearHistory(this)
        }
    }
}
