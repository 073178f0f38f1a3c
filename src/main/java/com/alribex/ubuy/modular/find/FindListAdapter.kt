/*
 * Binds each material item to a row showing its title, an optional description and category,
 * prices and up to three thumbnails, reading straight from the list the caller passes in. getView
 * also rewrites the bean's price fields through TbkItemInfoUtils. It reports row taps to the
 * registered OnClickListener with the row position, and it calls OnScrollToBottomListener when the
 * row three from the end is bound, which the owner uses to request the next page.
 */
package com.alribex.ubuy.modular.find

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.alribex.ubuy.R
import com.alribex.ubuy.bean.MaterialOptionalBean
import com.alribex.ubuy.util.ImageLoaderUtils
import com.alribex.ubuy.util.TbkItemInfoUtils
import com.alribex.pointviewpager.widget.RoundImageView

class FindListAdapter(private val context : Context,
                      private val list: MutableList<MaterialOptionalBean.TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean>?) : BaseAdapter() {


    /**
     * Both listeners are optional; while one is null its events are dropped.
     */
    private var onScrollToBottomListener : OnScrollToBottomListener? = null
    private var onClickListener : OnClickListener? = null

    fun setOnScrollToBottomListener(onScrollToBottomListener: OnScrollToBottomListener) {
        this.onScrollToBottomListener = onScrollToBottomListener
    }

    fun setOnClickListener(onClickListener: OnClickListener){
        this.onClickListener = onClickListener
    }

    override fun getItem(position: Int): Any {
        // getCount reports 0 for a null list, so the ListView does not ask for an item in that
        // case.
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list?.size ?: 0
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {

        // Rows are recycled, so each text view's content or visibility and each image's visibility
        // is set again on every call.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_find_listview, null, false)

        val bean = list!![position]
        // The bean itself is changed: the coupon price is worked out from zk_final_price before
        // that field is converted below. If zk_final_price is null, coupon_info becomes null and
        // the coupon line is hidden.
        if (bean.coupon_info!=null){
            val couponInfo = bean.coupon_info
            bean.coupon_info = bean.zk_final_price?.let { couponInfo?.let { it1 -> TbkItemInfoUtils.convertCouponPrice(it, it1) } }
        }
        bean.zk_final_price = bean.zk_final_price?.let { TbkItemInfoUtils.convertTopPrice(it) }


        view.findViewById<TextView>(R.id.item_ht_title).text = bean.title
        if (!TextUtils.isEmpty(bean.item_description)) {
            view.findViewById<TextView>(R.id.item_ht_time).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.item_ht_time).text = bean.item_description
        } else view.findViewById<TextView>(R.id.item_ht_time).visibility = View.GONE

        if (!TextUtils.isEmpty(bean.level_one_category_name)) {
            view.findViewById<TextView>(R.id.item_ht_content).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.item_ht_content).text = bean.level_one_category_name
        } else view.findViewById<TextView>(R.id.item_ht_content).visibility = View.GONE

        view.findViewById<TextView>(R.id.item_ht_price).text = context.getString(R.string.top_price) + bean.zk_final_price
        if (!TextUtils.isEmpty(bean.coupon_info)) {
            view.findViewById<TextView>(R.id.item_ht_coupon_price).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.item_ht_coupon_price).text = context.getString(R.string.coupon_price)+bean.coupon_info
        } else view.findViewById<TextView>(R.id.item_ht_coupon_price).visibility = View.GONE

        // Thumbnail slot n is shown only when at least n URLs exist; for example, two URLs show
        // img1 and img2 and hide img3.
        val imageUrls: List<String?>? = bean.small_images?.string
        if (imageUrls != null && !imageUrls.isEmpty()) {
            view.findViewById<RoundImageView>(R.id.item_ht_img1).visibility = View.VISIBLE
            val url = imageUrls[0]
            url?.let { ImageLoaderUtils.loadGifImage(context, view.findViewById<RoundImageView>(R.id.item_ht_img1), it, R.drawable.image_backgroud_default, R.drawable.image_backgroud_default) }
        } else view.findViewById<RoundImageView>(R.id.item_ht_img1).visibility = View.GONE

        if (imageUrls != null && imageUrls.size > 1) {
            view.findViewById<RoundImageView>(R.id.item_ht_img2).visibility = View.VISIBLE
            val url = imageUrls[1]
            url?.let { ImageLoaderUtils.loadGifImage(context, view.findViewById<RoundImageView>(R.id.item_ht_img2), it, R.drawable.image_backgroud_default, R.drawable.image_backgroud_default) }
        } else view.findViewById<RoundImageView>(R.id.item_ht_img2).visibility = View.GONE

        if (imageUrls != null && imageUrls.size > 2) {
            view.findViewById<RoundImageView>(R.id.item_ht_img3).visibility = View.VISIBLE
            val url = imageUrls[2]
            url?.let { ImageLoaderUtils.loadGifImage(context, view.findViewById<RoundImageView>(R.id.item_ht_img3), it, R.drawable.image_backgroud_default, R.drawable.image_backgroud_default) }
        } else view.findViewById<RoundImageView>(R.id.item_ht_img3).visibility = View.GONE


        // The listener is set again on each bind, so the captured position matches the item now
        // shown in a recycled row.
        view.findViewById<LinearLayout>(R.id.item_ht_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onClickListener?.onClick(v,position)
            }
        })

        // With count 20, binding position 17 requests more before the user reaches the end. As
        // appended pages raise count, the trigger moves to three rows from the new end.
        if (position == count - 3) {
            onScrollToBottomListener?.onScrollToBottom()
        }
        return view
    }

    interface OnScrollToBottomListener {
        //ListView滑到底部
        fun onScrollToBottom()
    }

    /**
     * Receives the tapped layout view and its row's position in the adapter's list.
     */
    interface OnClickListener {
        fun onClick(it : View,position: Int)
    }
}
