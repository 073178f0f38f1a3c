/*
 * Builds one pager page per item from a list owned by the caller, writing formatted prices and the
 * coupon back onto each item. Each page's view id is set to its position so destroyItem can find
 * it. Taps on the image and the button are forwarded with the page position to the registered
 * OnItemChildClickListener. Building the last page calls OnScrollToBottomListener so the owner can
 * append more items.
 */
package com.alribex.ubuy.modular.detail

import android.content.Context
import android.graphics.Paint
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alribex.ubuy.R
import com.alribex.ubuy.bean.TbkUatmItemBean.TbkUatmFavoritesItemGetResponseBean.ResultsBean.UatmTbkItemBean
import com.alribex.ubuy.util.ImageLoaderUtils
import com.alribex.ubuy.util.TbkItemInfoUtils
import me.panpf.sketch.SketchImageView

class DetailAdapter(private val context: Context, private val dataBeans: List<UatmTbkItemBean>?) : PagerAdapter() {

    /**
     * Both listeners are optional; while one is null, its event is dropped.
     */
    private var onScrollToBottomListener: OnScrollToBottomListener? = null
    private var onItemChildClickListener: OnItemChildClickListener? = null

    /**
     * A null list counts as zero pages.
     */
    override fun getCount(): Int {
        return if (dataBeans != null) {
            dataBeans.size
        } else 0
    }

    /**
     * The view is inflated with no parent and added to container below. Returning the view itself
     * makes it the page key checked in isViewFromObject.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_detail, null, false)
        if (dataBeans != null && dataBeans[position] != null) {
            val item = dataBeans[position]
            // With a coupon, the regular price is struck through. The coupon is converted here,
            // before zk_final_price is replaced below, so it is computed from the unconverted
            // price and stored back on the item.
            if (item.coupon_info != null) {
                itemView.findViewById<TextView>(R.id.item_detail_price).paint.flags = itemView.findViewById<TextView>(R.id.item_detail_price).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                item.coupon_info = TbkItemInfoUtils.convertCouponPrice(item.zk_final_price!!, item.coupon_info!!)
            } else {
                // Clears only the strike-through bit by and-ing with its inverse, leaving the
                // other paint flags as they are.
                itemView.findViewById<TextView>(R.id.item_detail_price).paint.flags = itemView.findViewById<TextView>(R.id.item_detail_price).paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
            // zk_final_price is replaced by its converted form; !! throws if the item has no
            // price.
            item.zk_final_price = TbkItemInfoUtils.convertTopPrice(item.zk_final_price!!)
            itemView.findViewById<TextView>(R.id.item_detail_price)?.text = context.getString(R.string.top_price) + item.zk_final_price
            if (item.coupon_info != null) {
                itemView.findViewById<TextView>(R.id.item_detail_coupon)?.text = context.getString(R.string.coupon_price) + item.coupon_info
                itemView.findViewById<TextView>(R.id.item_detail_coupon)?.visibility = View.VISIBLE
            }else
            {
                itemView.findViewById<TextView>(R.id.item_detail_coupon)?.visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.item_detail_title)?.text = item.title
            itemView.findViewById<TextView>(R.id.item_detail_shoped)?.text = context.getString(R.string.shopped) + item.volume
            itemView.findViewById<TextView>(R.id.item_detail_seller)?.text = item.shop_title
            // The button gets the coupon label when a coupon exists and the see-detail label
            // otherwise. The activity picks the link by whether coupon_info is empty.
            if(item.coupon_info == null){
                itemView.findViewById<TextView>(R.id.item_detail_button)?.text = context.getString(R.string.see_detail)
            }else{
                itemView.findViewById<TextView>(R.id.item_detail_button)?.text = context.getString(R.string.coupon)
            }
            // pict_url is asserted non-null with !!, so an item without a picture URL throws here.
            ImageLoaderUtils.loadGifImage(context, itemView.findViewById<SketchImageView>(R.id.item_detail_img), item.pict_url!!, R.drawable.image_backgroud_default, R.drawable.image_backgroud_default)

            // The listener field is read at tap time, so a listener set after the page was built
            // still gets the event. The captured position identifies the item.
            itemView.findViewById<SketchImageView>(R.id.item_detail_img).setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    if (onItemChildClickListener != null) {
                        onItemChildClickListener?.OnItemChildClick(itemView.findViewById<SketchImageView>(R.id.item_detail_img), position)
                    }
                }
            })
            itemView.findViewById<TextView>(R.id.item_detail_button).setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    if (onItemChildClickListener != null) {
                        onItemChildClickListener?.OnItemChildClick(itemView.findViewById<TextView>(R.id.item_detail_button), position)
                    }
                }
            })

        }
        // destroyItem looks the page up by this id, so each page's id equals its position.
        itemView.id = position
        container.addView(itemView)
        // Fires each time the last index is built. After a batch is appended, the new last page
        // fires again, so loading continues page by page.
        if (position == count - 1) {
            if (onScrollToBottomListener != null) {
                onScrollToBottomListener?.onScrollToBottom()
            }
        }
        return itemView
    }

    /**
     * Removes the child whose id equals position, as set in instantiateItem, rather than using the
     * passed object.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(container.findViewById<View>(position))
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    fun setOnScrollToBottomListener(onScrollToBottomListener: OnScrollToBottomListener) {
        this.onScrollToBottomListener = onScrollToBottomListener
    }

    /**
     * DetailActivity implements this to request the next batch.
     */
    interface OnScrollToBottomListener {
        fun onScrollToBottom()
    }

    fun setOnItemChildClickListener(onItemChildClickListener: OnItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener
    }

    /**
     * position is the index into the list passed to the constructor.
     */
    interface OnItemChildClickListener {
        fun OnItemChildClick(view: View, position: Int)
    }
}
