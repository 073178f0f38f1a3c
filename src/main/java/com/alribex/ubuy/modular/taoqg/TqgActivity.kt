/*
 * Shows time-slot tabs in a horizontal RecyclerView and the goods of the selected slot in a
 * ListView. Both views are backed by lists owned here and filled from TqgViewModel LiveData.
 * onCreate must build the views and adapters before observing the view model and requesting tabs,
 * because the observers write into those adapters. When tabs arrive, initTime picks the tab for
 * the current hour and clicks it after layout. A tab click stores today's start and end time,
 * clears the goods and requests them with clean=true; reaching the list bottom requests more for
 * the same range with clean=false.
 */
package com.alribex.ubuy.modular.taoqg

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.transition.TransitionInflater
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView

import com.alribex.ubuy.R
import com.alribex.ubuy.base.BaseActivity
import com.alribex.ubuy.bean.TqgInfoBean
import com.alribex.ubuy.bean.TqgTabBean
import com.alribex.ubuy.util.TbkUtils
import com.alribex.ubuy.util.TimeUtils
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 *
 * 淘卷钱页面
 */
class TqgActivity : BaseActivity(), TqgListAdapter.OnCardItemClickListener,
        TqgListAdapter.OnScrollToBottomListener {


    private lateinit var listView: ListView
    private var tqgTabAdapter: TqgTabAdapter? = null
    private var tabLayoutManager: LinearLayoutManager? = null

    private lateinit var viewModel: TqgViewModel
    private var tabBeans = ArrayList<TqgTabBean>() //tab列表
    private var listResultsBeans = ArrayList<TqgInfoBean.TbkJuTqgGetResponseBean.ResultsBeanX.ResultsBean>()//商品数据列表_2
    private lateinit var adapter: TqgListAdapter //商品_2

    private var needLoad = false
    /**
     * Default range used until a tab is clicked, so a scroll to the bottom before any click
     * requests goods for this span.
     */
    private var startTime: String = "2010-08-09 09:00:00"
    private var endTime: String = "2030-08-09 09:10:00"

    private val tag: String = "TqgActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tqg)
        initView()
        initTabRecycleView()
        initDataListView()
        initViewModel()
        initTabs()
    }

    private fun initView() {
        findViewById<Button>(R.id.tqg_back).setOnClickListener { finish() }
    }

    private fun initTabRecycleView() {
        tabLayoutManager = LinearLayoutManager(this)
        tabLayoutManager?.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.tqg_tab_recycleview).layoutManager = tabLayoutManager

        tqgTabAdapter = TqgTabAdapter(this, tabBeans)
        tqgTabAdapter?.setOnClickListener(object : TqgTabAdapter.OnClickListener {
            override fun onClick(resultsBeans: List<TqgTabBean>?, position: Int) {
                if (tabBeans != null) {
                    if (tabBeans[position] != null) {
                        needLoad = true
                        var date = Date()
                        var dateFormat = SimpleDateFormat("yyy-MM-dd")

                        // Today's date, a space and the tab's startTime or endTime form the range
                        // sent to getGoods. In SimpleDateFormat, "yyy" prints the full year.
                        startTime = dateFormat.format(date) + " " + tabBeans!![position].startTime
                        endTime = dateFormat.format(date) + " " + tabBeans!![position].endTime
                        // Old goods are cleared so the new slot's results, which the goods
                        // observer appends, do not mix with the previous slot's.
                        listResultsBeans.clear()
                        adapter?.notifyDataSetChanged()
                        initGoods(startTime, endTime, true)
                    }
                }
            }
        })

        findViewById<RecyclerView>(R.id.tqg_tab_recycleview).adapter = tqgTabAdapter
    }


    private fun initDataListView() {
        listView = findViewById<ListView>(R.id.tqg_listview)
        adapter = TqgListAdapter(this@TqgActivity, listResultsBeans)
        adapter?.setOnCardItemClickListener(this@TqgActivity)
        listView?.adapter = adapter
        adapter?.setOnScrollToBottomListener(this)
    }


    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(TqgViewModel::class.java)
        viewModel?.tabs?.observe(this, Observer<List<TqgTabBean>> { t ->
            tabBeans?.clear()
            if (t != null && t.size != 0) {
                // The list was just cleared, so insertPosition is always 0 and refreshCount is the
                // number of new tabs; for example, 8 tabs notify positions 0 to 7.
                var insertPosition = tabBeans.size
                tabBeans?.addAll(t)
                var refreshCount = tabBeans.size
                tqgTabAdapter?.notifyItemRangeInserted(insertPosition, refreshCount)
                initTime()
            }
        })


        viewModel?.goods?.observe(this@TqgActivity, Observer<List<TqgInfoBean.TbkJuTqgGetResponseBean.ResultsBeanX.ResultsBean>> { t ->
            if (t != null) {
                // Results are appended rather than replaced, so pages loaded by onScrollToBottom
                // accumulate, and a fresh slot relies on the clear done in the tab click.
                listResultsBeans.addAll(t)
                Logger.t(tag).i("tqgInfoBean:${Gson().toJson(t)}")
                adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initTabs() {
        viewModel.getTabs_2()
    }

    private fun initGoods(start: String, end: String, clean: Boolean) {
        viewModel.getGoods(start, end, clean)
    }

    private fun initTime() {
        val hour: Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        var position = TimeUtils.TimeToPosition(hour)
        // Scrolls so the tab two places before the current one sits at the start, keeping the
        // current tab in view with earlier slots beside it. Positions 0 and 1 need no scroll.
        if (position >= 2) {
            tabLayoutManager?.scrollToPositionWithOffset(position - 2, 0)
        }

        // The click waits for the next global layout because the tab view exists only after the
        // RecyclerView lays out. The listener removes itself, so the automatic click happens once
        // per call.
        findViewById<RecyclerView>(R.id.tqg_tab_recycleview).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val firstItem = tabLayoutManager!!.findViewByPosition(position)
                // If the tab is not laid out, findViewByPosition returns null and no slot is
                // selected automatically.
                if (null != firstItem) {
                    firstItem!!.performClick()
                }
                var recycle = findViewById<RecyclerView>(R.id.tqg_tab_recycleview)
                recycle.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }



    override fun initTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The explode transition is used for all four window transitions, and only on Lollipop
            // or later, where window transitions are available.
            var tqgTransition = TransitionInflater.from(this).inflateTransition(R.transition.explode);
            window.enterTransition = tqgTransition
            window.returnTransition = tqgTransition
            window.exitTransition = tqgTransition
            window.reenterTransition = tqgTransition
        }
    }

    override fun onCardItemClick(shareImg: ImageView?, position: Int) {
        // The bounds check ignores positions beyond the current list, for example after the list
        // was cleared on a tab change.
        if(position < listResultsBeans.size) {
            var itemBean = listResultsBeans[position]
            if (itemBean != null) {
                var  url = itemBean?.click_url
                if(url != null){
                    TbkUtils().startCouponInfo(this@TqgActivity, url)
                }
            }
        }
    }

    override fun onCardImageItemClick(shareImg: ImageView, position: Int) {

    }

    override fun onScrollToBottom() {
        // Requests the next goods for the range of the last tab click, or the default range if no
        // tab was clicked, with clean=false passed to getGoods.
        initGoods(startTime, endTime,false)
    }
}
