/*
 * Shows a horizontal row of favorites tabs above a two-column staggered grid of items, both filled
 * from RecommendViewModel's LiveData. onActivityCreated builds the views and adapters first, then
 * registers observers, then requests the tabs and the first item page, so every response finds an
 * adapter to notify. The fragment owns resultsBeans and tabBeans, hands the same list instances to
 * the adapters, changes them in place and sends matching notifications. favoritesId is the shared
 * state that links tab clicks, paging from onScrollToBottom and the detail screen;
 * getRecommendBeans gets true for the first load and tab switches and false when paging.
 */
package com.alribex.ubuy.modular.recommend

import android.app.ActivityOptions
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.alribex.ubuy.R
import com.alribex.ubuy.base.BaseFragment
import com.alribex.ubuy.bean.RecommendTabBean
import com.alribex.ubuy.bean.TbkUatmItemBean
import com.alribex.ubuy.modular.detail.DetailActivity
import com.alribex.ubuy.modular.search.SearchActivity
import com.alribex.ubuy.util.NavigationUtils

class RecommendFragment : BaseFragment(), View.OnClickListener, RecommendAdapter.OnScrollToBottomListener {

    private var recommendAdapter: RecommendAdapter? = null
    private var tabLayoutManager: LinearLayoutManager? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * RecommendAdapter holds this same instance, so every in-place add or clear here is followed
     * by a matching range notification to recommendAdapter.
     */
    private var resultsBeans: MutableList<TbkUatmItemBean.TbkUatmFavoritesItemGetResponseBean.ResultsBean.UatmTbkItemBean>? = ArrayList()
    /**
     * The tabs observer fills this list in place, and RecommendTabAdapter reads the same instance,
     * so notifyDataSetChanged is enough to show new tabs.
     */
    private var tabBeans: MutableList<RecommendTabBean.TbkUatmFavoritesGetResponseBean.ResultsBean.TbkFavoritesBean>? = ArrayList()
    private var viewModel: RecommendViewModel? = null
    private var recommendTabAdapter: RecommendTabAdapter? = null
    private val spanCount: Int = 2
    /**
     * Favorites id whose items are currently listed; it starts at a fixed default and is replaced
     * on each tab click.
     */
    private var favoritesId = "19139415"

    companion object {

        // the fragment initialization parameters
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

        /**
         * Stores both strings in the arguments Bundle so they survive fragment re-creation;
         * onCreate reads them back into mParam1 and mParam2.
         */
        fun newInstance(param1: String, param2: String) =
            RecommendFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    private var mParam1: String? = null
    private var mParam2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mParam1 = arguments!!.getString(ARG_PARAM1)
            mParam2 = arguments!!.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recommend, container, false)
    }

    /**
     * Order matters here. initView needs the inflated view and creates both adapters.
     * initViewModel's observers dereference those adapters. initData fires the requests only once
     * the observers exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initViewModel()
        initData()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        initMenu()
        initTabRecycleView()
        initRecycleView()
    }

    /**
     * 菜单初始化
     */
    private fun initMenu() {
        view!!.findViewById<Button>(R.id.recommend_menu).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.recommend_search).setOnClickListener(this)
    }

    /**
     * 初始化标签RecycleView
     */
    private fun initTabRecycleView() {
        tabLayoutManager = LinearLayoutManager(activity)
        tabLayoutManager!!.orientation = LinearLayoutManager.HORIZONTAL
        view!!.findViewById<RecyclerView>(R.id.recommend_tab_recycleview).layoutManager = tabLayoutManager
        // With no context, no tab adapter or click listener is created, and the tab RecyclerView
        // is given a null adapter.
        recommendTabAdapter = if (context != null) RecommendTabAdapter(context!!, tabBeans) else null
        if (recommendTabAdapter != null) {
            recommendTabAdapter!!.setOnClickListener(object : RecommendTabAdapter.OnClickListener {
                override fun onClick(it: MutableList<RecommendTabBean.TbkUatmFavoritesGetResponseBean.ResultsBean.TbkFavoritesBean>?, position: Int) {
                    if (it == null || it.get(position) == null) {
                        return
                    }
                    // Example: with 30 items shown, the list is emptied and positions 0..29 are
                    // reported removed, and then the new tab's first page is requested with true.
                    val oldSize = resultsBeans!!.size
                    resultsBeans!!.clear()
                    recommendAdapter!!.notifyItemRangeRemoved(0, oldSize)
                    // favoritesId is updated before the request, so later page loads from
                    // onScrollToBottom and detail clicks use the newly selected tab's favorites
                    // id.
                    favoritesId = it.get(position).favorites_id.toString()
                    if (viewModel != null) {
                        viewModel!!.getRecommendBeans(favoritesId, true)
                    }
                }
            })
        }
        view!!.findViewById<RecyclerView>(R.id.recommend_tab_recycleview).adapter = recommendTabAdapter
    }

    /**
     * 初始化推荐商品
     */
    private fun initRecycleView() {
        // spanCount spans, so two vertical columns.
        layoutManager = object : StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL) {}
        //防止item 位置互换
        layoutManager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        view!!.findViewById<RecyclerView>(R.id.recommend_recyclerview).layoutManager = layoutManager
        recommendAdapter = RecommendAdapter(resultsBeans)
        if (recommendAdapter != null) {
            recommendAdapter!!.setOnClickListener(object : RecommendAdapter.OnClickListener {
                override fun onClick(resultsBeans: MutableList<TbkUatmItemBean.TbkUatmFavoritesItemGetResponseBean.ResultsBean.UatmTbkItemBean>?, position: Int) {
                    if (resultsBeans == null || resultsBeans.get(position) == null) {
                        return
                    }
                    val intent = Intent(context, DetailActivity::class.java)
                    // DetailActivity receives the clicked index together with favoritesId, the id
                    // the current list was loaded from.
                    intent.putExtra("POSITION", position)
                    intent.putExtra("ID", favoritesId)
                    activity!!.startActivity(intent)
                }
            })
        }
        // The adapter calls back onScrollToBottom, which requests the next page for the current
        // favoritesId.
        recommendAdapter!!.setOnScrollToBottomListener(this)
        view!!.findViewById<RecyclerView>(R.id.recommend_recyclerview).adapter = recommendAdapter
        view!!.findViewById<RecyclerView>(R.id.recommend_recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Forces the staggered grid to reassign item spans on every scroll-state change.
                layoutManager!!.invalidateSpanAssignments()
            }
        })
    }

    /**
     * 初始化viewModel
     */
    private fun initViewModel() {
        // The ViewModel is scoped to this fragment, so it and its LiveData outlive view
        // re-creation. The observers are bound to viewLifecycleOwner, so they are removed together
        // with the view.
        viewModel = ViewModelProviders.of(this).get(RecommendViewModel::class.java)
        if (viewModel != null) {
            viewModel!!.tabs.observe(viewLifecycleOwner, object : Observer<List<RecommendTabBean.TbkUatmFavoritesGetResponseBean.ResultsBean.TbkFavoritesBean>> {
                override fun onChanged(it: List<RecommendTabBean.TbkUatmFavoritesGetResponseBean.ResultsBean.TbkFavoritesBean>?) {
                    if (tabBeans == null || it == null) {
                        return
                    }
                    // Each emission replaces the tab contents rather than appending to them.
                    tabBeans!!.clear()
                    tabBeans!!.addAll(it)
                    if (recommendTabAdapter != null) {
                        recommendTabAdapter!!.notifyDataSetChanged()
                    }
                }
            })
        }
        if (viewModel != null) {
            viewModel!!.liveData.observe(viewLifecycleOwner, object : Observer<List<TbkUatmItemBean.TbkUatmFavoritesItemGetResponseBean.ResultsBean.UatmTbkItemBean>> {
                override fun onChanged(it: List<TbkUatmItemBean.TbkUatmFavoritesItemGetResponseBean.ResultsBean.UatmTbkItemBean>?) {
                    if (it == null) {
                        return
                    }
                    // Appends each emitted page. Example: with 20 items present and 10 arriving,
                    // positions 20..29 are reported inserted. A tab switch gets a fresh list only
                    // because of the earlier clear.
                    val oldSize = resultsBeans!!.size
                    resultsBeans!!.addAll(it)
                    recommendAdapter!!.notifyItemRangeInserted(oldSize, it.size)
                }
            })
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        if (viewModel != null) {
            viewModel!!.getRecommendTabs()
        }
        if (viewModel != null) {
            // The first item load uses the default favoritesId and does not wait for the tabs to
            // arrive.
            viewModel!!.getRecommendBeans(favoritesId, true)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // On Lollipop and later, SearchActivity starts with a scene transition bundle; earlier
            // versions start it without options.
            R.id.recommend_search -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val options = ActivityOptions.makeSceneTransitionAnimation(activity)
                NavigationUtils.startComponent(context, SearchActivity::class.java, options.toBundle())
            } else {
                NavigationUtils.startComponent(context, SearchActivity::class.java)
            }
        }
    }

    /**
     * 滚动到底部时,调用
     */
    override fun onScrollToBottom() {
        if (viewModel != null) {
            // Passes false, unlike the first and tab-switch loads, and uses whatever favoritesId
            // the last tab click set.
            viewModel!!.getRecommendBeans(favoritesId, false)
        }
    }
}
