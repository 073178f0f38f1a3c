/*
 * Shows the images of one item, chosen by the "ID" long extra, in a vertical zooming carousel, and
 * paints the image at the carousel's centre onto a background view. onCreate reads the id, sets
 * the fade transitions and builds the RecyclerView before it attaches to LikeViewModel, so the
 * adapter exists before any data arrives. The observer keeps the item list in dataBeans and
 * appends the first item's small_images URLs to imageUrls, which is the list the adapter was
 * given. Centre-selection callbacks then look up the URL at the same index in that first item.
 */
package com.alribex.ubuy.modular.like

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.transition.TransitionInflater
import android.widget.ImageView

import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.alribex.ubuy.R
import com.alribex.ubuy.base.BaseActivity
import com.alribex.ubuy.bean.TbkItemInfo.TbkItemInfoGetResponseBean.ResultsBean.NTbkItemBean
import com.squareup.picasso.Picasso

class LikeActivity : BaseActivity(), CarouselLayoutManager.OnCenterItemSelectionListener {
    private var likeAdapter: LikeAdapter? = null
    private var viewModel: LikeViewModel? = null
    private var dataBeans: MutableList<NTbkItemBean> = ArrayList()
    private var imageUrls: MutableList<String> = ArrayList()
    private var layoutManager: CarouselLayoutManager? = null
    /**
     * Stays 0 when the intent has no extras or no "ID", and that 0 is then passed to getLikeData.
     */
    private var id: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_like)
        initIntent()
        initTransition()
        initRecycleView()
        initViewModel()
    }

    override fun getStatusColor(): Int {
        return Color.TRANSPARENT
    }

    private fun initIntent() {
        id = intent.extras?.getLong("ID") ?: 0
    }

    override fun initTransition() {
        // Window transitions exist only from Lollipop on, so older devices skip the fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val fade = TransitionInflater.from(this).inflateTransition(R.transition.fade)
            window.enterTransition = fade
            window.returnTransition = fade
            window.exitTransition = fade
            window.reenterTransition = fade
        }
    }

    private fun initRecycleView() {
        findViewById<ImageView>(R.id.like_back).setOnClickListener { finish() }
        layoutManager = CarouselLayoutManager(RecyclerView.VERTICAL)
        layoutManager?.setMaxVisibleItems(5)
        findViewById<RecyclerView>(R.id.like_recyclerview).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.like_recyclerview).setHasFixedSize(true)
        likeAdapter = LikeAdapter(imageUrls)
        findViewById<RecyclerView>(R.id.like_recyclerview).adapter = likeAdapter
        findViewById<RecyclerView>(R.id.like_recyclerview).addOnScrollListener(CenterScrollListener())
        layoutManager?.setPostLayoutListener(CarouselZoomPostLayoutListener())
        // Registering this activity here is what makes the carousel call onCenterItemChanged.
        layoutManager?.addOnItemSelectionListener(this)
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(LikeViewModel::class.java)
        viewModel?.liveData?.observe(this, Observer {
            dataBeans.clear()
            if (it != null && it.isNotEmpty()) {
                dataBeans.addAll(it)
                val bean = dataBeans[0]
                // The insert range begins at the current end of the shared list: with 0 URLs and 5
                // added, start is 0, end is 5, and 5 insertions at position 0 are notified.
                val start = imageUrls.size
                if (bean.small_images?.string != null) {
                    imageUrls.addAll(bean.small_images?.string!!)
                }
                val end = imageUrls.size
                likeAdapter!!.notifyItemRangeInserted(start, end - start)
            }
        })
        // A turned screen keeps its view model, whose answer the observer has just been given.
        if (viewModel?.liveData?.value == null) viewModel?.getLikeData(id)
    }


    override fun onCenterItemChanged(adapterPosition: Int) {
        // Adapter positions index into the first item's small_images list, the same list the
        // adapter shows. The checks skip a negative position, an empty item list, and a null or
        // empty URL.
        if (dataBeans.size > 0 && adapterPosition >= 0 && dataBeans[0].small_images?.string?.get(adapterPosition) != null && !TextUtils.isEmpty(dataBeans[0].small_images?.string?.get(adapterPosition))) {
            Picasso.get().load(dataBeans[0].small_images?.string?.get(adapterPosition)).into(findViewById<ImageView>(R.id.like_backgroud))
        }
    }
}
