/*
 * Shows search results for a keyword passed in the launching intent's "TAG" extra as a two-column
 * staggered grid. onCreate runs its steps in a fixed order: the keyword is read first, the adapter
 * is built before the view-model observer that notifies it, and the view model exists before the
 * first request. Each batch the view model's LiveData emits is appended to resultsBeans, the list
 * given to the adapter, and only the new range is announced. Reaching the bottom repeats the
 * request for the same keyword, and taps open a coupon link or a LikeActivity for the tapped item.
 */
package com.alribex.ubuy.modular.searchdetail

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.transition.TransitionInflater
import android.widget.Button
import com.alribex.ubuy.R
import com.alribex.ubuy.base.BaseActivity
import com.alribex.ubuy.bean.MaterialOptionalBean.TbkDgMaterialOptionalResponseBean
import com.alribex.ubuy.modular.like.LikeActivity
import com.alribex.ubuy.util.TbkUtils

class SearchDetailActivity : BaseActivity(), SearchDetailAdapter.OnScrollToBottomListener {
    private var viewModel: SearchDetailViewModel? = null
    private var searchDetailAdapter: SearchDetailAdapter? = null
    /**
     * Column count of the staggered grid.
     */
    private val spanCount = 2
    /**
     * Handed to the adapter at construction; the observer in initViewModel only ever appends to
     * it.
     */
    private var resultsBeans: ArrayList<TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean?> =
        ArrayList()

    /**
     * Search keyword from the "TAG" extra. It stays null when the intent has no extras or no such
     * key, and it is passed on unchanged.
     */
    private var tag: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_detail)
        initIntent()
        initRecycleView()
        initViewModel()
        initData()
    }

    /**
     * 初始化Intent数据
     */
    private fun initIntent() {
        val bundle = intent.extras
        if (bundle != null) {
            tag = bundle.getString("TAG")
        }
    }

    override fun initTransition() {
        //检查是否是5.0以上版本，若是则设置相应过渡动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window transitions exist only from API 21, hence the version check; below it the
            // default animations apply. One fade transition serves for entering, returning,
            // exiting and re-entering.
            val transition = TransitionInflater.from(this)
                .inflateTransition(R.transition.fade)
            window.enterTransition = transition
            window.returnTransition = transition
            window.exitTransition = transition
            window.reenterTransition = transition
        }
    }

    /**
     * 初始化RecycleView布局
     */
    private fun initRecycleView() {
        // The back button simply finishes the activity.
        findViewById<Button>(R.id.search_detail_back).setOnClickListener { finish() }
        /*
         * 瀑布流样式，参数1为显示列数，参数2为方向
         */
        val layoutManager = StaggeredGridLayoutManager(
            spanCount,
            StaggeredGridLayoutManager.VERTICAL
        )
        /*
         * 防止Item重排的方法
         */
        layoutManager.gapStrategy =
            StaggeredGridLayoutManager.GAP_HANDLING_NONE


        findViewById<RecyclerView>(R.id.search_detail_recyclerview)!!.layoutManager =
            layoutManager
        searchDetailAdapter =
            SearchDetailAdapter(resultsBeans)
        /*
         * 设置点击监听
         */
        searchDetailAdapter!!.setOnClickListener(object : SearchDetailAdapter.OnClickListener {
            override fun onClick(
                resultsBeans: List<TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean?>?,
                position: Int
            ) {
                if (resultsBeans != null && resultsBeans.get(position) != null) {
                    val mapDataBean: TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean? =
                        resultsBeans[position]
                    if (mapDataBean != null) {
                        val couponShareUrl = mapDataBean.coupon_share_url
                        if (couponShareUrl != null) {
                            TbkUtils().startCouponInfo(this@SearchDetailActivity, "https:$couponShareUrl")
                        }
                    }
                }
            }

            override fun onImgClick(
                resultsBeans: List<TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean?>?,
                position: Int
            ) {
                if (resultsBeans != null && resultsBeans.get(position) != null) {
                    val mapDataBean: TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean? =
                        resultsBeans[position]
                    if (mapDataBean != null) {
                        val intent = Intent(this@SearchDetailActivity, LikeActivity::class.java)
                        // The item's num_iid goes to LikeActivity as the "ID" extra.
                        intent.putExtra("ID", mapDataBean.num_iid)
                        startActivity(intent)
                    }
                }
            }
        })

        /*
         * 监听加载
         */
        searchDetailAdapter!!.setOnScrollToBottomListener(this)

        findViewById<RecyclerView>(R.id.search_detail_recyclerview)!!.adapter = searchDetailAdapter
        /*
         * 注册监听，防止Item移动出现空白
         */
        findViewById<RecyclerView>(R.id.search_detail_recyclerview)!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // With GAP_HANDLING_NONE the grid never closes gaps on its own, so span
                // assignments are recomputed each time scrolling starts or stops, and items are
                // laid out into their columns again.
                layoutManager.invalidateSpanAssignments()
            }
        })
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SearchDetailViewModel::class.java)
        if (viewModel != null && viewModel!!.liveData != null) {
            // The observer is bound to this activity's lifecycle, so it stops receiving updates
            // once the activity is destroyed.
            viewModel!!.liveData!!.observe(
                this,
                object : Observer<List<TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean>?>{
                override fun onChanged(t: List<TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean>?) {
                    // Appends rather than replaces: with 20 items shown and a batch of 10,
                    // positions 20 to 29 are announced as inserted. A null batch changes nothing.
                    val oldCount = resultsBeans.size
                    if (t != null) {
                        resultsBeans.addAll(t)
                        searchDetailAdapter!!.notifyItemRangeInserted(oldCount, t.size)
                    }
                }
            })
        }
    }


    /**
     * 加载数据
     */
    private fun initData() {
        if (viewModel != null) {
            // No page or offset is passed from here; each call only hands the same tag to the view
            // model, and any paging is left to it.
            viewModel!!.getSearchResult(tag)
        }
    }

    /*
     * 滑到底部继续加载数据
     */
    override fun onScrollToBottom() {
        // Called back by the adapter at the bottom of the list. It issues another request, and the
        // observer appends whatever results arrive.
        initData()
    }
}
