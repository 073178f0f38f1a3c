/*
 * Binds a nullable list of search-result items to rows showing an image, a title and a price. When
 * coupon text is present, the row also strikes through the original price and shows a price with
 * the coupon amount taken off. Binding the last position fires the scroll-to-bottom listener, so a
 * caller can use it to request more items. Taps on a row or its image go to the click listener
 * with the whole list and the tapped position.
 */
package com.alribex.ubuy.modular.searchdetail

import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alribex.ubuy.R
import com.alribex.ubuy.bean.MaterialOptionalBean
import com.squareup.picasso.Picasso

import java.text.DecimalFormat

class SearchDetailAdapter(private val resultsBeans: List<MaterialOptionalBean.TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean?>?)
    : RecyclerView.Adapter<SearchDetailAdapter.ViewHolder>() {

    private var onClickListener: OnClickListener? = null
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    private var onScrollToBottomListener: OnScrollToBottomListener? = null
    fun setOnScrollToBottomListener(onScrollToBottomListener: OnScrollToBottomListener) {
        this.onScrollToBottomListener = onScrollToBottomListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Runs on every bind of the last row, including rebinds, so the listener can be called
        // more than once for the same end of the list.
        if (position == itemCount - 1) {
            onScrollToBottomListener?.onScrollToBottom()
        }
        // A null list or a null entry returns here after the bottom check, leaving the row's views
        // as they were.
        val resultsBean = resultsBeans?.get(position) ?: return

        Picasso.get().load(resultsBean.pict_url)
                .placeholder(R.drawable.image_backgroud_default)
                .error(R.drawable.image_backgroud_default)
                .into(holder.imageView)

        holder.textView.text = "${resultsBean.title}"
        // zk_final_price must be non-null, otherwise binding throws.
        holder.priceTextView.text = "淘宝价：${resultsBean.zk_final_price!!}"
        if (resultsBean.coupon_info != null) {
            // The strike-through is set here and cleared in the else branch because holders are
            // reused across items with and without coupons.
            holder.priceTextView.paint.flags = holder.priceTextView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.couponTextView.visibility = View.VISIBLE
            holder.couponTextView.text = "券后价：${resultsBean.coupon_info!!}"
            val couponInfo = resultsBean.coupon_info
            try {
                // The coupon amount sits between "减" and the last "元"; subtract it from the price
                val indexOf = couponInfo!!.indexOf("减") + 1
                val lastIndexOf = couponInfo.lastIndexOf("元")
                // For "满20元减5元" the start is just past "减" and the end is the final "元", giving
                // "5". Text with no "元", or with a non-number between the two markers, throws and
                // lands in the catch.
                val couponMount = couponInfo.substring(indexOf, lastIndexOf)
                Log.i("SearchDetail", "couponMount:$couponMount")
                // With a price of "25.00" and an amount of "5", this gives 20.0, shown as "20.00".
                val price = java.lang.Double.parseDouble(resultsBean.zk_final_price) - couponMount.toDouble()
                // "#0.00" keeps a leading zero, so 0.5 shows as "0.50".
                val format = DecimalFormat("#0.00")
                val p = format.format(price)
                holder.couponTextView.text = "券后价：$p"
            }catch (e: Exception) {
                // Any parsing failure falls back to showing the raw coupon text.
                holder.couponTextView.text = "券后价：${couponInfo!!}"
            }
        } else {
            holder.priceTextView.paint.flags = holder.priceTextView.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            holder.couponTextView.visibility = View.GONE
        }

        holder.view.setOnClickListener {
            // The position is the one captured at this bind and is replaced whenever the row is
            // bound again.
            onClickListener?.onClick(resultsBeans, position)
        }
        holder.imageView.setOnClickListener {
            onClickListener?.onImgClick(resultsBeans, position)
        }

    }

    override fun getItemCount(): Int {
        // A null list gives zero rows.
        return resultsBeans?.let { resultsBeans.size } ?: 0
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var view = itemView
        internal var imageView: ImageView = itemView.findViewById(R.id.item_search_detail_img)
        internal var textView: TextView = itemView.findViewById(R.id.item_search_detail_tv)
        internal var priceTextView: TextView = itemView.findViewById(R.id.item_search_detail_price)
        internal var couponTextView: TextView = itemView.findViewById(R.id.item_search_detail_coupon)
    }

    interface OnScrollToBottomListener {
        fun onScrollToBottom()
    }

    interface OnClickListener {
        fun onClick(
                resultsBeans: List<MaterialOptionalBean.TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean?>?,
                position: Int)

        fun onImgClick(
                resultsBeans: List<MaterialOptionalBean.TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean?>?,
                position: Int)
    }
}
