/*
 * Binds coupon items to list rows, recycling each row's views through a ViewHolder stored in the
 * view's tag. For each item it loads the picture, shows the struck-through list price and works
 * out an after-coupon price from the coupon text. Row and picture clicks go to the card listener
 * with the position, and rendering the third-to-last row asks the scroll listener for more data.
 */
package com.alribex.ubuy.modular.home

import android.content.Context
import android.graphics.Paint
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.alribex.ubuy.R
import com.alribex.ubuy.bean.TbkCouponItemBean
import com.squareup.picasso.Picasso
import java.text.DecimalFormat

class HomeListAdapter(private val context: Context, private val list: List<TbkCouponItemBean.TbkDgOptimusMaterialResponseBean.ResultListBean.MapDataBean>?) : BaseAdapter() {

    private var onCardItemClickListener: OnCardItemClickListener? = null
    private var onScrollToBottomListener:OnScrollToBottomListener? = null

    override fun getCount(): Int {
        // A null list shows as an empty list.
        return list?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        lateinit var holder: ViewHolder
        var view: View
        // Only a fresh row is inflated and has its views looked up; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = ViewHolder()
            view = View.inflate(context, R.layout.item_home_listview, null)
            holder.img = view.findViewById(R.id.home_listview_img)
            holder.title = view.findViewById(R.id.home_listview_title)
            holder.content = view.findViewById(R.id.home_listview_content)
            holder.nowPrice = view.findViewById(R.id.home_listview_now_price)
            holder.finalPrice = view.findViewById(R.id.home_listview_final_price)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }

        val shareImg = holder.img
        val bean = list!![position]
        bean?.let {
            val pictUrl = it.pict_url
            // A protocol-relative URL starting with // gets the https: scheme prepended, while one
            // already containing http is used unchanged.
            val imgUrl = if(pictUrl!!.contains("http")) pictUrl else "https:$pictUrl"
            Picasso.get().load(imgUrl).placeholder(R.drawable.image_backgroud_default).error(R.drawable.image_backgroud_default).into(holder.img)
            holder.title!!.text = it.title
            holder.content!!.text = it.item_description

            // Strike-through is added to the paint's existing flags, such as anti-aliasing.
            holder.nowPrice!!.paint.flags = holder.nowPrice!!.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.nowPrice!!.text = "淘宝价：￥" + it.zk_final_price!!

            val couponInfo = it.coupon_info
            try {
                // The coupon amount is the text after the first 减 up to the last 元: for "满20元减5元"
                // it is 5, so a price of 29.90 gives 24.90. Missing coupon text or an amount that
                // does not parse falls through to the catch.
                val couponStart = couponInfo!!.indexOf("减") + 1//截取减号后面的数据
                val couponEnd = couponInfo!!.lastIndexOf("元")
                val couponMount = couponInfo!!.substring(couponStart, couponEnd)
                Log.i("Dong","couponMount:$couponMount")
                val couponMountDouble = couponMount.toDouble()    //转换成 double型数据
                val zk_final_priceDouble = it.zk_final_price!!.toDouble()         //转换成 double型数据
                val finalPrice = zk_final_priceDouble - couponMountDouble
                // Always two decimals, so 24.9 is shown as 24.90.
                val df = DecimalFormat("#0.00")                     //取两位小数
                val finalPrices = df.format(finalPrice)

                holder.finalPrice!!.text = "券后价：￥" + finalPrices
            } catch (e: Exception) {
                // Without a coupon nothing is taken off, so the price itself is shown.
                holder.finalPrice!!.text = "券后价：￥" + (couponInfo ?: it.zk_final_price)
            }

            //设置卡片点击事件
            view.setOnClickListener {
                // Click handlers are reassigned on every bind, so a recycled row reports the
                // position it currently shows.
                onCardItemClickListener?.onCardItemClick(shareImg, position)
            }
            //设置卡片内图片点击事件
            holder.img!!.setOnClickListener {
                onCardItemClickListener?.onCardImageItemClick(shareImg, position)
            }
        }

        // Fires each time the row three from the end is rendered, including re-renders when
        // scrolling back, so the listener may be called more than once for the same data; with
        // fewer than three items it never fires.
        if(position == count -3){
            onScrollToBottomListener?.onScrollToBottom()
        }
        return view
    }

    /**
     * Caches a row's child views so scrolling avoids repeated findViewById calls.
     */
    inner class ViewHolder{
        var img: ImageView? = null
        var title: TextView? = null
        var content: TextView? = null
        var nowPrice: TextView? = null
        var finalPrice: TextView? = null
    }

    /**
     * 设置监听事件
     */
    fun setOnCardItemClickListener(listener: OnCardItemClickListener) {
        onCardItemClickListener = listener
    }

    /**
     * Both callbacks receive the row's image view and its position in the list.
     */
    interface OnCardItemClickListener {
        fun onCardItemClick(shareImg: ImageView?, position: Int)

        fun onCardImageItemClick(shareImg: ImageView?, position: Int)
    }

    /**
     * 设置监听事件
     */
    fun setOnScrollToBottomListener(listener: OnScrollToBottomListener) {
        onScrollToBottomListener = listener
    }

    interface OnScrollToBottomListener {
        fun onScrollToBottom()
    }
}
