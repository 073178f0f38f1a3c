/*
 * Shows flash-sale items in a ListView, one row per item. getView builds a row or reuses a
 * recycled one, then fills it from the bean. It loads the picture with Picasso and sets the
 * prices, the sold count and a sold-percentage bar. The button label depends on whether the item's
 * start time is before or after now. Row clicks go to the optional card listener. Binding the row
 * three from the end calls the optional scroll listener, which lets a caller load more items.
 */
package com.alribex.ubuy.modular.taoqg

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.alribex.ubuy.R
import com.alribex.ubuy.bean.TqgInfoBean
import com.squareup.picasso.Picasso

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 淘抢购2adapter
 */

class TqgListAdapter(private val context: Context, private val list: List<TqgInfoBean.TbkJuTqgGetResponseBean.ResultsBeanX.ResultsBean>?) : BaseAdapter() {
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private var onCardItemClickListener: OnCardItemClickListener? = null
    /**
     * Optional; when set, it is called each time the row three from the end is bound.
     */
    private var onScrollToBottomListener: OnScrollToBottomListener? = null


    fun  setOnCardItemClickListener( onCardItemClickListener: OnCardItemClickListener) {
        this.onCardItemClickListener = onCardItemClickListener
    }

    fun setOnScrollToBottomListener(onScrollToBottomListener: OnScrollToBottomListener) {
        this.onScrollToBottomListener = onScrollToBottomListener
    }

    /**
     * Only onCardItemClick is called by this adapter; it receives the row's image view along with
     * the position.
     */
    interface OnCardItemClickListener {
        fun onCardItemClick(shareImg: ImageView?, position: Int)
        fun onCardImageItemClick(shareImg: ImageView, position: Int)
    }

    interface OnScrollToBottomListener {
        fun onScrollToBottom()
    }

    override fun getCount(): Int {
        // A null list counts as empty, so the ListView shows no rows.
        return if (list != null) list!!.size else 0
    }

    override fun getItem(position: Int): Any {
        // Expects a non-null list; getCount reports 0 for a null list, so the ListView asks for no
        // positions then.
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
                return position.toLong()
    }

    /**
     * A new row is inflated only when convertView is null, and its ViewHolder is cached in the
     * view's tag so reuse skips the findViewById lookups. Each field is rewritten for the current
     * bean, because a recycled row still shows the previous item's values.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: ViewHolder
        val view: View
        if (convertView == null) {
            holder = ViewHolder()
            view = View.inflate(context, R.layout.item_tqg_listview, null)

            holder.img = view.findViewById(R.id.tqg_listview_img)
            holder.title = view.findViewById(R.id.tqg_listview_title)
            holder.nowPrice = view.findViewById(R.id.tqg_listview_now_price)
            holder.finalPrice = view.findViewById(R.id.tqg_listview_final_price)
            holder.sellNum = view.findViewById(R.id.tqg_listview_sell)
            holder.progressBar = view.findViewById(R.id.tqg_listview_progressnar)
            holder.btn = view.findViewById(R.id.tqg_listview_buton)

            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        val shareImg = holder.img
        val bean = list!![position]
        if (bean !=null) {

            // The default background is shown while the picture loads and also if loading fails.
            Picasso.get()
                .load(bean.pic_url)
                .placeholder(R.drawable.image_backgroud_default)
                .error(R.drawable.image_backgroud_default)
                .into(holder.img)
            holder.title!!.text =bean.title

            // The strike-through flag is OR-ed in so the paint's other flags stay set, and the
            // original price is drawn crossed out.
            holder.nowPrice!!.paint.flags = holder.nowPrice!!.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.nowPrice!!.text ="淘宝价：￥${bean.reserve_price!!}"
            holder.finalPrice!!.text="抢购价：￥${bean.zk_final_price!!}"
            holder.sellNum!!.text ="已抢${bean.sold_num}件"
            // Integer percentage of stock sold. For example, 37 sold of 200 gives 3700 / 200 = 18.
            // A zero total_amount shows 0.
            holder.progressBar!!.progress =if (bean.total_amount == 0) 0 else bean.sold_num * 100/bean.total_amount

            // The listener field is read at click time, not bind time, so a listener set after
            // binding still gets clicks.
            view.setOnClickListener {
                if (onCardItemClickListener!=null){
                    onCardItemClickListener!!.onCardItemClick(shareImg, position);
                }
            }


            val time = bean.start_time
            // start_time is parsed as year-month-day hour:minute:second. Date.compareTo gives 1
            // when the start is after now, so the button shows "先看看". It gives -1 or 0 once the
            // start has passed, and then the button shows "马上抢". On a ParseException the button
            // text is left unchanged.
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                val date1 = df.parse(time)
                val date2 = Date()
                val diff = date1.compareTo(date2)
                when(diff){
                    1->{

                        holder.btn!!.text ="先看看"
                    }
                    -1->{
                        holder.btn!!.text ="马上抢"
                    }

                    0->{
                        holder.btn!!.text ="马上抢"
                    }
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }



        }
        // With 20 items this fires while position 17 is bound. It fires again on each rebind of
        // that row, such as after scrolling back, and also when the bean is null.
        if (position == count - 3 && onScrollToBottomListener != null) {
            onScrollToBottomListener!!.onScrollToBottom()
        }

        return view
    }

        /**
         * Holds one row's child views; every field is filled once, when the row is inflated.
         */
        inner class ViewHolder {
            internal var img: ImageView? = null
            internal var title:TextView? = null
            internal var nowPrice:TextView? = null
            internal var finalPrice:TextView? = null
            internal var sellNum:TextView? = null
            internal var  progressBar: ProgressBar? = null
            internal var btn: Button? = null

        }
}
