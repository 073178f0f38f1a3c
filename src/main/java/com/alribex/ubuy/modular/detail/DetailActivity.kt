/*
 * Pages vertically through item details, starting at the item the caller passed in. The POSITION
 * and ID extras go to DetailViewModel. Its LiveData delivers batches that are appended to
 * dataBeans, the same list DetailAdapter reads. The first batch also moves the pager to the
 * requested item. When the adapter reports that it built its last page, another batch is requested
 * with the same ID. Image taps open LikeActivity, and button taps open the item or coupon link.
 */
package com.alribex.ubuy.modular.detail

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.transition.TransitionInflater
import android.view.View
import android.widget.ImageView
import com.alribex.ubuy.R
import com.alribex.ubuy.base.BaseActivity
import com.alribex.ubuy.bean.TbkUatmItemBean.TbkUatmFavoritesItemGetResponseBean.ResultsBean.UatmTbkItemBean
import com.alribex.ubuy.modular.like.LikeActivity
import com.alribex.ubuy.util.PackageUtil
import com.alribex.ubuy.util.TbkUtils
import fr.castorflex.android.verticalviewpager.VerticalViewPager

class DetailActivity : BaseActivity(), DetailAdapter.OnScrollToBottomListener, DetailAdapter.OnItemChildClickListener {

    private var dataBeans = ArrayList<UatmTbkItemBean>()
    private var detailAdapter: DetailAdapter? = null
    private var position:Int = 0
    private var page:Int = 0
    private var viewModel: DetailViewModel? = null
    private var id:String? = null
    private var firstOpen:Boolean = true
    /**
     * Returns true only once per app version name. The flag is stored under a key built from the
     * version name and set to false on first read, so the overlay appears again after an update
     * that changes the name.
     */
    private fun isFirstStart():Boolean{
        val preferences = getSharedPreferences("DetailFirstRun", Context.MODE_PRIVATE)
        val key = PackageUtil.getLocalVersionName(this, packageName) + "_isFirst"
        val isFirst = preferences.getBoolean(key, true)
        if (isFirst) {
            val editor = preferences.edit()
            editor.putBoolean(key, false)
            // commit writes synchronously, so the flag is saved before the method returns true.
            editor.commit()
            return true
        }else{
            return false
        }
    }

    override fun getStatusColor(): Int {
        return 0
    }

    /**
     * Order matters: initIntent sets position and id before they are used, and the adapter must
     * exist before the observer calls notifyDataSetChanged on it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        initIntent()
        initRecycleView()
        initViewModel()
    }

    /**
     * Without extras, position stays 0 and id stays null, and that null id is still passed to
     * getDetailData.
     */
    private fun initIntent() {
        val bundle = intent.extras
        if (bundle != null) {
            position = bundle.getInt("POSITION")
            id = bundle.getString("ID")
        }
    }

    /**
     * Window transitions exist only from API 21, so older devices keep the default animation. The
     * same slide is used for entering, returning, exiting and reentering.
     */
    override fun initTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val transition = TransitionInflater.from(this).inflateTransition(R.transition.slide)
            window.enterTransition = transition
            window.returnTransition = transition
            window.exitTransition = transition
            window.reenterTransition = transition

        }
    }

    private fun initRecycleView() {

        // The overlay image is visible only on the first start for this version name, and a tap
        // hides it.
        if(isFirstStart()){
            findViewById<ImageView>(R.id.detail_smooth).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.detail_smooth).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.detail_smooth).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                findViewById<ImageView>(R.id.detail_smooth).visibility = View.GONE
            }
        })
        findViewById<ImageView>(R.id.detail_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                this@DetailActivity.finish()
            }
        })

        // The adapter is given dataBeans itself, so items the observer appends become pages after
        // notifyDataSetChanged.
        detailAdapter = DetailAdapter(this, dataBeans)
        findViewById<VerticalViewPager>(R.id.detail_vertical_viewpager).adapter = detailAdapter
        detailAdapter?.setOnScrollToBottomListener(this)
        detailAdapter?.setOnItemChildClickListener(this)

    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(DetailViewModel::class.java)
        viewModel?.setPage(position)
        viewModel?.detailBeans?.observe(this,object :Observer<List<UatmTbkItemBean>>{
            override fun onChanged(detailBeans: List<UatmTbkItemBean>?) {
               if(detailBeans != null){
                    dataBeans?.addAll(detailBeans)
                   detailAdapter!!.notifyDataSetChanged()
                   // Only the first batch moves the pager. The remainder is the item's offset
                   // within one page of pageSize items; for example, pageSize 20 and position 45
                   // select index 5, shown without animation. Later batches are appended without
                   // moving the pager.
                   if (firstOpen){
                       findViewById<VerticalViewPager>(R.id.detail_vertical_viewpager).setCurrentItem(position % viewModel!!.pageSize, false)
                       firstOpen = false
                   }
               }
            }

        })
        // This is the first request; further ones come from onScrollToBottom.
        viewModel?.getDetailData(id)
    }

    /**
     * Called by the adapter when it builds its last page; it requests the next batch for the same
     * id.
     */
    override fun onScrollToBottom() {
        viewModel?.getDetailData(id)
    }

    /**
     * position is the adapter index, which matches dataBeans because the adapter reads that same
     * list. Out-of-range values are ignored.
     */
    override fun OnItemChildClick(view: View, position: Int) {
        if (position >= 0 && position < dataBeans.size) {
            val uatmTbkItemBean = dataBeans[position]
            if (view.id == R.id.item_detail_img) {

                if(uatmTbkItemBean != null){
                    val intent = Intent(context, LikeActivity::class.java)
                    intent.putExtra("ID", uatmTbkItemBean.num_iid)
                    context?.startActivity(intent)
                }
            } else if (view.id == R.id.item_detail_button) {
                val utils = TbkUtils()
                // coupon_info here is the value the adapter already converted, and only its
                // emptiness picks the link. The chosen URL is asserted non-null with !!.
                if (TextUtils.isEmpty(uatmTbkItemBean.coupon_info)) {
                    context?.let { utils.startItemInfo(it, uatmTbkItemBean.item_url!!) }
                }else{
                    context?.let { utils.startCouponInfo(it, uatmTbkItemBean.coupon_click_url!!) }
                }
            }
        }
    }
}
