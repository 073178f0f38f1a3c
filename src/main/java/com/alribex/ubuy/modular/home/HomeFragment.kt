/*
 * Builds a home screen with a banner gallery, two shortcut cards, a horizontal row of category
 * tabs and a paged list of coupon items, all fed by LiveData from HomeViewModel. onActivityCreated
 * sets up the views first, then attaches the observers, then asks the view model for banners, tabs
 * and the first page of items for the current tab. A tab click clears the item list and requests a
 * fresh load for the chosen tab. Reaching the list bottom requests another page for the same tab,
 * and the data observer appends each page to the list that HomeListAdapter reads. Clicks on cards,
 * buttons and list items start other activities or open coupon links through TbkUtils.
 */
package com.alribex.ubuy.modular.home

import android.app.ActivityOptions
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.alribex.pointviewpager.bean.LoopViewPagerBean
import com.alribex.pointviewpager.listener.OnLoopPagerClickListener
import com.alribex.pointviewpager.widget.PointGalleryViewPager
import com.alribex.ubuy.R
import com.alribex.ubuy.bean.HomeHeadBean
import com.alribex.ubuy.bean.HomeTabBean
import com.alribex.ubuy.bean.TbkCouponItemBean
import com.alribex.ubuy.modular.like.LikeActivity
import com.alribex.ubuy.modular.search.SearchActivity
import com.alribex.ubuy.modular.taoqg.TqgActivity
import com.alribex.ubuy.util.NavigationUtils
import com.alribex.ubuy.util.TbkUtils

/**
 * The fragment is its own click, card-item and scroll-to-bottom listener, so every handler below
 * is reached only through the views and adapters it registers in initCard, initMenu and
 * initListView.
 */
class HomeFragment : Fragment(), View.OnClickListener, HomeListAdapter.OnCardItemClickListener,
        HomeListAdapter.OnScrollToBottomListener
{
    private var mParam1: String? = null
    private var mParam2: String? = null

    private var adapter: HomeListAdapter? = null
    private var homeTabAdapter: HomeTabAdapter? = null

    // Shared by reference with HomeListAdapter, so after initListView it is only changed in place
    // (clear, addAll) and then followed by notifyDataSetChanged.
    private var listResultsBeans = mutableListOf<TbkCouponItemBean.TbkDgOptimusMaterialResponseBean.ResultListBean.MapDataBean>()
    // Handed to the loop pager through setBeans and rebuilt in place by the banner observer.
    private var pagerBeans = mutableListOf<LoopViewPagerBean>()
    // The same instance is given to HomeTabAdapter, which is why the tabs observer refills it
    // instead of replacing it.
    private var tabBeans = arrayListOf<HomeTabBean>()

    private var viewModel: HomeViewModel? = null

    private var firstCard: CardView? = null
    private var secondCard: CardView? = null
    private var firstCardImg: ImageView? = null
    private var secondCardImg: ImageView? = null
    private var firstCardTextView: TextView? = null
    private var secondCardTextView: TextView? = null
    // Category sent with every getHomeData call: it starts as "女装" and changes on a tab click.
    // Bottom-scroll paging reuses it, so later pages match the tab on screen.
    private var tab = "女装"

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)

        // The banner layout is added as a ListView header so it scrolls with the list. It is
        // attached before initHeadView so the later lookups of home_pointgalleryviewpager can
        // reach it.
        val pointViewPagerLayout = View.inflate(context, R.layout.inflate_home_pointviewpager, null)
        val listView = requireView().findViewById<ListView>(R.id.home_listview)
        listView?.addHeaderView(pointViewPagerLayout)
        initHeadView()
        initBodyView()
        // initViewModel must run before initData: every request goes through viewModel?., so
        // calling them earlier would silently do nothing.
        initViewModel()
        initData()

    }

    // Throws when the fragment has no view, for example before onCreateView or after
    // onDestroyView. Every view lookup in this class goes through it.
    private fun requireView() = view!!

    override fun onDestroyView()
    {
        // The loop pager is released before super.onDestroyView, while the view still exists and
        // the pager can still be looked up.
        val pointGalleryViewPager = requireView().findViewById<PointGalleryViewPager>(R.id.home_pointgalleryviewpager)
        pointGalleryViewPager?.loopViewPager?.destoryViewPager()

        super.onDestroyView()
    }


    private fun initHeadView()
    {
        initCard()
        initTabRecycleView()
        initPointLoopViewpager()
    }

    private fun initBodyView()
    {
        initMenu()
        initListView()
    }

    // Both cards come from the same included layout, so each child is found through its container
    // (home_card_first or home_card_second). The two CardViews share the id home_card_cardview,
    // which means the tag set here is the only thing onClick can use to tell them apart.
    private fun initCard()
    {
        firstCardImg = requireView().findViewById<View>(R.id.home_card_first)?.findViewById<ImageView>(R.id.home_card_iamgeview)
        firstCardImg?.setImageResource(R.drawable.taoqianggou_icon)
        firstCardTextView = requireView().findViewById<View>(R.id.home_card_first)?.findViewById<TextView>(R.id.home_card_textview)
        firstCard = requireView().findViewById<View>(R.id.home_card_first)?.findViewById<CardView>(R.id.home_card_cardview)
        firstCard?.tag = "taoqianggou"

        secondCardImg = requireView().findViewById<View>(R.id.home_card_second)?.findViewById<ImageView>(R.id.home_card_iamgeview)
        secondCardImg?.setImageResource(R.drawable.juhuasuan_icon)
        secondCardTextView = requireView().findViewById<View>(R.id.home_card_second)?.findViewById<TextView>(R.id.home_card_textview)
        secondCard = requireView().findViewById<View>(R.id.home_card_second)?.findViewById<CardView>(R.id.home_card_cardview)
        secondCard?.tag = "juhuasuan"

        firstCard?.setOnClickListener(this)
        secondCard?.setOnClickListener(this)
    }

    private fun initTabRecycleView()
    {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val homeTabRecycleView = requireView().findViewById<RecyclerView>(R.id.home_tab_recycleview)
        homeTabRecycleView?.layoutManager = layoutManager
        // The adapter is created only when a context exists. Without one, homeTabAdapter stays
        // null and the tabs observer's notify does nothing.
        homeTabAdapter = context?.let { HomeTabAdapter(it, tabBeans) }
        homeTabAdapter?.setOnClickListener(object : HomeTabAdapter.OnClickListener
        {
            override fun onClick(resultsBeans: List<HomeTabBean>?, position: Int)
            {
                if (resultsBeans != null && resultsBeans.get(position) != null)
                {
                    // Old items are removed first so the new category's results are not appended
                    // after them. This works because the data observer appends rather than
                    // replaces.
                    listResultsBeans.clear()
                    adapter?.notifyDataSetChanged()
                    // The tab labelled "综合" is requested with an empty tab value; every other
                    // label is passed through toString() as it is.
                    tab = if (resultsBeans[position].tab == "综合") "" else resultsBeans[position].tab.toString()
                    // Passes true, as initData does, while onScrollToBottom passes false, so true
                    // marks a fresh load for the tab.
                    viewModel?.getHomeData(tab, true)
                }


            }

        })
        homeTabRecycleView?.adapter = homeTabAdapter

    }

    private fun initPointLoopViewpager()
    {
        initLoopViewPager()
        initPointView()
        initGalleryViewPager()
    }


    // First setup has autoplay and looping off and an empty pagerBeans. The banner observer later
    // reinitialises the same pager with both turned on once data arrives.
    private fun initLoopViewPager()
    {
        requireView().findViewById<PointGalleryViewPager>(R.id.home_pointgalleryviewpager)
                ?.getLoopViewPager()?.setAuto(false)?.setLoop(false)
                ?.setBeans(pagerBeans)
                ?.setDefaultResouces(intArrayOf(R.drawable.image_backgroud_default))
                ?.setImageScale(ImageView.ScaleType.FIT_XY)
                ?.setOnLoopPagerClickListener(object : OnLoopPagerClickListener
                {
                    override fun onLoopPagerClick(position: Int, loopViewPagerBean: LoopViewPagerBean)
                    {
                        // The cast holds for pages built by the banner observer, which stores each
                        // HomeHeadBean as the page object. The link opens only when both context
                        // and url are non-null.
                        val homeHeadBean = loopViewPagerBean.getObject() as HomeHeadBean

                        context?.let {
                            homeHeadBean.url?.let { it1 ->
                                TbkUtils().startCouponInfo(it, it1)
                            }
                        }
                    }

                })
                ?.setCard(true)
                ?.setCardElevation(resources.getDimension(R.dimen.common_card_elevation))
                ?.setCardPadding(0)
                ?.initialise()
    }

    private fun initPointView()
    {
        requireView().findViewById<PointGalleryViewPager>(R.id.home_pointgalleryviewpager)
                ?.getPointView()?.setRudis(resources.getDimension(R.dimen.x3))
                ?.setDisbottom(resources.getDimension(R.dimen.y8))
                ?.setDistance(resources.getDimension(R.dimen.x8))?.initialise()
    }

    private fun initGalleryViewPager()
    {
        // Configures how the neighbouring banner pages are laid out: page width and spacing come
        // from dimension resources, and scale and alpha are both set to 0.8.
        requireView().findViewById<PointGalleryViewPager>(R.id.home_pointgalleryviewpager)
                ?.setPageWidth(resources.getDimension(R.dimen.home_banner_width).toInt())?.setPageHeight(-1)
                ?.setPageDistance(resources.getDimension(R.dimen.home_banner_distance))?.setPageScale(0.8f)
                ?.setPageAlpha(0.8f)?.initialise()
    }

    /**
     * 初始化菜单栏
     */
    private fun initMenu()
    {
        requireView().findViewById<Button>(R.id.home_menu)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.home_search)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.home_title)?.setOnClickListener(this)
    }


    private fun initListView()
    {
        // A new list is assigned before the adapter is built, so the adapter and the data observer
        // end up holding the same instance.
        listResultsBeans = mutableListOf()
        adapter = context?.let { HomeListAdapter(it, listResultsBeans) }
        adapter?.setOnCardItemClickListener(this)
        requireView().findViewById<ListView>(R.id.home_listview)?.adapter = adapter
        adapter?.setOnScrollToBottomListener(this)
        requireView().findViewById<ImageView>(R.id.home_back_to_top)?.setOnClickListener(this)
        requireView().findViewById<ListView>(R.id.home_listview)
                ?.setOnScrollListener(object : AbsListView.OnScrollListener
                {
                    override fun onScrollStateChanged(view: AbsListView, scrollState: Int)
                    {

                    }

                    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int)
                    {
                        // Positions count the header as row 0. With firstVisibleItem 11 the
                        // back-to-top button shows; with 10 or less it is gone.
                        if (firstVisibleItem > 10)
                        {
                            requireView().findViewById<ImageView>(R.id.home_back_to_top).visibility = View.VISIBLE
                        } else
                        {
                            requireView().findViewById<ImageView>(R.id.home_back_to_top).visibility = View.GONE
                        }
                    }
                })
    }


    private fun initViewModel()
    {
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, which keeps
        // requireView inside the observers from running without a view.
        viewModel?.banners?.observe(viewLifecycleOwner, Observer { homeHeadBeans ->

            if (homeHeadBeans != null)
            {
                // Each emission is the whole banner list, so it replaces the pages shown before.
                pagerBeans.clear()
                for (index in homeHeadBeans.indices)
                {
                    // Null entries are skipped, so the pager can end up with fewer pages than the
                    // emission has items.
                    homeHeadBeans[index]?.let {
                        val loopViewPagerBean = LoopViewPagerBean()
                        loopViewPagerBean.setResourceID(it.imgId)
                        loopViewPagerBean.`object` = it

                        pagerBeans?.add(loopViewPagerBean)
                    }
                }
            }
            // Runs even when the emission is null, and then reinitialises the pager with the pages
            // it already had. Each run turns on looping and sets the auto-scroll time to 5.
            requireView().findViewById<PointGalleryViewPager>(R.id.home_pointgalleryviewpager)
                    .loopViewPager.setAuto(true).setLoop(true).setAutoTime(5)
                    .setBeans(pagerBeans)
                    .setDefaultResouces(intArrayOf(R.drawable.image_backgroud_default))
                    .setImageScale(ImageView.ScaleType.FIT_XY)
                    .initialise()

        })

        // Each emission replaces the full tab row.
        viewModel?.tabs?.observe(viewLifecycleOwner, Observer { homeTabBeans ->
            if (homeTabBeans != null)
            {
                tabBeans.clear()
                tabBeans.addAll(homeTabBeans)
                homeTabAdapter?.notifyDataSetChanged()
            }

        })

        // Each emission is added after the existing items, so two pages of 20 give 40 rows. Only a
        // tab click starts the list over. A null emission adds nothing but still refreshes the
        // adapter.
        viewModel?.dataBeans?.observe(viewLifecycleOwner, Observer { resultisBeans ->

            if (resultisBeans != null)
            {
                listResultsBeans.addAll(resultisBeans)
            }
            adapter?.notifyDataSetChanged()
        })
    }

    private fun initData()
    {
        viewModel?.getHomeBannerData()
        viewModel?.getHomeTabData()
        viewModel?.getHomeData(tab, true)

    }

    override fun onClick(v: View)
    {

        // Dispatches on the view id. Both cards arrive under home_card_cardview, and their tags
        // decide what happens next.
        when (v.id)
        {

            R.id.home_back_to_top ->
                requireView().findViewById<ListView>(R.id.home_listview)?.setSelection(0)

            // The search and menu buttons both open SearchActivity. On Lollipop and above the
            // activity is used for a scene transition; below that it starts without options.
            R.id.home_search, R.id.home_menu ->

                //搜索
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    val optionsCompat = ActivityOptions.makeSceneTransitionAnimation(activity)
                    NavigationUtils.startComponent(context, SearchActivity::class.java, optionsCompat.toBundle())
                } else
                {
                    NavigationUtils.startComponent(context, SearchActivity::class.java)
                }

            R.id.home_card_cardview ->
            {
                // The cast relies on initCard having set a String tag on both cards. A CardView
                // with this id but no tag would fail here.
                val tag = v.tag as String

                if ("juhuasuan" == tag)
                {
                    context?.let {
                        // Opens a fixed coupon link for the second card through the same TbkUtils
                        // call the list items use.
                        TbkUtils().startCouponInfo(it, "https://s.click.taobao.com/t?e=" +
                                "m%3D2%26s%3DS9c7NR%2Bd5oQcQipKwQzePCperVdZeJviEViQ0P1Vf2kguMN8XjClArGgxl8n1zcPmF3cATXfvYdrwZei%2F0cRa%2BHUWRSynDhDwT3vhLd2" +
                                "VMs5WP5rBvD4wWtspHlck3%2BvAgLbN2peQYN8isIqg9litAZn%2By0keumoL1zhcxbolbm1jhC3ZxnWVeoPXyFbMSxd")

                    }
                } else if ("taoqianggou" == tag)
                {
                    // The taoqianggou card opens TqgActivity.
                    val intent = Intent(context, TqgActivity::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        startActivity(intent)
                    } else
                    {
                        startActivity(intent)
                    }
                }
            }

        }
    }


    /**
     * 淘宝 客领取优惠券
     *
     * @param shareImg
     * @param position
     */
    override fun onCardItemClick(shareImg: ImageView?, position: Int)
    {
        // The bounds check is needed because a click can arrive after a tab switch has emptied the
        // list. Nothing opens when the item has no coupon_click_url.
        if (position < listResultsBeans.size)
        {
            val itemBean = listResultsBeans[position]
            if (itemBean != null)
            {
                context?.let {
                    itemBean.coupon_click_url?.let { it1 ->
                        TbkUtils().startCouponInfo(it, it1)
                    }
                }
            }
        }

    }


    override fun onCardImageItemClick(shareImg: ImageView?, position: Int)
    {
        // Null past the current size, because a tab switch clears the list before new results
        // arrive.
        val itemBean = listResultsBeans.getOrNull(position)
        if (itemBean != null)
        {
            // The item's item_id is passed to LikeActivity under the key "ID".
            val intent = Intent(context, LikeActivity::class.java)
            intent.putExtra("ID", itemBean.item_id)
            startActivity(intent)
        }
    }

    /**
     * 底部刷新
     */
    override fun onScrollToBottom()
    {
        // Loads the next page for the tab currently shown. Results are appended by the dataBeans
        // observer.
        viewModel?.getHomeData(tab, false)

    }

    // newInstance stores its two strings under the keys that onCreate reads back into mParam1 and
    // mParam2.
    companion object
    {

        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment HomeFragment.
         */
        fun newInstance(param1: String, param2: String): HomeFragment
        {
            val fragment = HomeFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
