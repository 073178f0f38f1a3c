/*
 * Binds favorite-item beans into recycler rows that show a picture, a title, a list price and,
 * when coupon text exists, a price after the coupon. The list is held by reference and read on
 * each bind, so changes to it appear once the adapter is notified. Two optional callbacks are set
 * from outside: one receives the whole list and the tapped position on a row click, and the other
 * fires when the last row is bound.
 */
package com.alribex.ubuy.modular.recommend

import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alribex.ubuy.R
import com.alribex.ubuy.bean.TbkUatmItemBean
import com.squareup.picasso.Picasso

import java.text.DecimalFormat

class RecommendAdapter(private val resultsBeans: MutableList<TbkUatmItemBean.TbkUatmFavoritesItemGetResponseBean.ResultsBean.UatmTbkItemBean>?) : RecyclerView.Adapter<RecommendAdapter.ViewHolder>() {


    private var onClickListener: OnClickListener? = null
    private var onScrollToBottomListener: OnScrollToBottomListener? = null

    interface OnClickListener {
        fun onClick(resultsBeans: MutableList<TbkUatmItemBean.TbkUatmFavoritesItemGetResponseBean.ResultsBean.UatmTbkItemBean>?, position: Int)
    }
    interface OnScrollToBottomListener {
        fun onScrollToBottom()
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    fun setOnScrollToBottomListener(onScrollToBottomListener: OnScrollToBottomListener) {
        this.onScrollToBottomListener=onScrollToBottomListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recommend, parent, false))


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Runs every time the last position is bound, including a rebind after scrolling back, so
        // the callback can fire several times for the same list size.
        if(position==itemCount-1){
            onScrollToBottomListener?.onScrollToBottom()
        }
        // With a null list or a null element, the recycled row keeps its previous content.
        resultsBeans?.get(position)?.let{
            Picasso.get().load(it.pict_url).placeholder(R.drawable.image_backgroud_default).error(R.drawable.image_backgroud_default).into(holder.imageView)
            holder.textView.text = StringBuilder().append(it.title)
            holder.priceTextView.text = "淘宝价：￥${it.zk_final_price!!}"
            if (it.coupon_info != null) {//如果优惠券不为null，显示优惠卷的metadata
                // The flag is set here and cleared in the else branch because holders are
                // recycled; otherwise a reused row could keep a strike-through from an earlier
                // item.
                holder.priceTextView.paint.flags = holder.priceTextView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.couponTextView.visibility = View.VISIBLE
                // Shows the raw coupon text first; it is replaced below only if the amount parses.
                holder.couponTextView.text = StringBuilder().append("券后价：￥${it.coupon_info!!}")
                val couponInfo = it.coupon_info
                try {
                    val from = couponInfo!!.indexOf("减") + 1
                    val to = couponInfo.lastIndexOf("元")
                    val couponMount = couponInfo.substring(from, to)
                    Log.i("Ubuy", "couponMount:$couponMount")

                    val couponPrice = (it.zk_final_price!!.toDouble() - couponMount.toDouble());
                    // The pattern #0.00 keeps two decimals and a leading zero, so 0.5 becomes
                    // 0.50.
                    val df = DecimalFormat("#0.00")
                    holder.couponTextView.text = "券后价：￥${df.format(couponPrice)}"

                } catch (e: Exception) {
                    holder.couponTextView.text = StringBuilder().append("券后价：￥${couponInfo!!}")

                }

            } else {
                holder.priceTextView.paint.flags = holder.priceTextView.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                holder.couponTextView.visibility = View.GONE
            }
            //点击查看商品详情。
            holder.view.setOnClickListener {
                // The listener is read at click time, so one set after binding still applies; the
                // position is the one from this bind.
                if (onClickListener != null) {
                    onClickListener!!.onClick(resultsBeans, position)
                }
            }
        }


    }


    override fun getItemCount(): Int = resultsBeans?.size ?: 0


    /**
     * Looks up the four child views once per inflated row, so rebinding does not repeat the
     * findViewById calls.
     */
    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        var imageView: ImageView = view.findViewById(R.id.item_recommend_img)
        var textView: TextView = view.findViewById(R.id.item_recommend_tv)
        var priceTextView: TextView = view.findViewById(R.id.item_recommend_price)
        var couponTextView: TextView = view.findViewById(R.id.item_recommend_coupon)

    }

}
