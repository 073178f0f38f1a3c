/*
 * Shows the flash-sale time tabs in a RecyclerView and keeps exactly one tab highlighted. On each
 * bind a tab's subtitle is set from its position compared with the tab index for the current hour.
 * The tab whose position equals selectPositon is drawn highlighted, and its views are stored in
 * the old* fields. A click reverts the stored views to the plain look and highlights the clicked
 * tab. It then stores that tab's views and index and notifies the optional listener. So the old*
 * fields always point at whichever row was highlighted last.
 */
package com.alribex.ubuy.modular.taoqg

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alribex.ubuy.R
import com.alribex.ubuy.bean.TqgTabBean
import com.alribex.ubuy.util.TimeUtils

import java.util.Calendar

/**
 * 淘抢购1adapter
 *
 */

class TqgTabAdapter(private val context: Context, private val tabBeans: List<TqgTabBean>?) : RecyclerView.Adapter<TqgTabAdapter.ViewHolder>() {
    /**
     * These four fields keep the highlighted tab's views, so a click can revert them directly
     * instead of rebinding the list.
     */
    private var oldLineView: View? = null
    private var oldTextView: TextView? = null
    private var oldSubTitleTextView: TextView? = null
    private var oldView: View? = null
    /**
     * Index of the highlighted tab; it starts at 0, so the first tab is highlighted until a click.
     */
    private var selectPositon = 0
    private var onClickListener: OnClickListener? = null


     fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tqg_tab, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (tabBeans != null) {
            val bean = tabBeans[position]
            if (bean != null) {
                holder.textView.text =bean.tab
                //获取当前小时
                var currentHour :Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                //Utils方法获取当前时间对应淘抢购的tab Position
                var  timeToPosition= TimeUtils.TimeToPosition(currentHour)
                //逻辑判断，通过当前position与timeToPosition比较确定抢购状态提示
                if (position<timeToPosition && timeToPosition != tabBeans.size -1 ){
                    holder.subTitleTextView.text= "已开抢"
                }else if(position ==timeToPosition)
                {
                    holder.subTitleTextView.text = "抢购进行中"
                }else
                {
                    holder.subTitleTextView.text = "即将开抢"
                }




                //逻辑判断 当前position在初始化界面的位置，和点击tab后的position比较，选出当前选择的页面。
                if (position == selectPositon) {


                    holder.lineView.setBackgroundColor(context.resources.getColor(R.color.colorblue))
                    holder.textView.setTextColor(context.resources.getColor(R.color.colorblue))
                    holder.subTitleTextView.setTextColor(context.resources.getColor(R.color.colorblue))
                    holder.view.setBackgroundResource(R.color.white)

                    oldLineView = holder.lineView
                    oldTextView = holder.textView
                    oldSubTitleTextView = holder.subTitleTextView
                    oldView = holder.view
                } else {

                    holder.lineView.setBackgroundColor(Color.TRANSPARENT)
                    holder.textView.setTextColor(Color.WHITE)
                    holder.subTitleTextView.setTextColor(context.resources.getColor(R.color.colorGray))
                    holder.view.setBackgroundResource(R.drawable.home_pager_backgroud)
                }


                // The listener captures this bind's holder and position.
                holder.view.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) {

                        // The old views are reverted first. If the already-highlighted tab is
                        // clicked, these are the holder's own views, and they are highlighted
                        // again just below.
                        if (oldLineView != null) {
                            oldLineView!!.setBackgroundColor(Color.TRANSPARENT)
                        }
                        if (oldTextView != null) {
                            oldTextView!!.setTextColor(Color.WHITE)
                        }
                        if (oldSubTitleTextView != null) {
                            oldSubTitleTextView!!.setTextColor(context.resources.getColor(R.color.colorGray))
                        }
                        if (oldView != null) {
                            oldView!!.setBackgroundResource(R.drawable.home_pager_backgroud)
                        }


                        holder.lineView.setBackgroundColor(context.resources.getColor(R.color.colorblue))
                        holder.textView.setTextColor(context.resources.getColor(R.color.colorblue))
                        holder.subTitleTextView.setTextColor(context.resources.getColor(R.color.colorblue))
                        holder.view.setBackgroundResource(R.color.white)


                        oldLineView = holder.lineView
                        oldTextView = holder.textView
                        oldSubTitleTextView = holder.subTitleTextView
                        oldView = holder.view
                        // Stored so that later binds highlight the clicked tab.
                        selectPositon = position


                        // Called after the highlight changes, with the whole tab list and the
                        // clicked position.
                        if (onClickListener != null) {
                            onClickListener!!.onClick(tabBeans, position)
                        }

                    }
                })
            }
        }


    }

    override fun getItemCount(): Int {
        // A null tab list gives no rows.
        return tabBeans?.size ?: 0
    }

    /**
     * Looks up the line, title and subtitle once per created row; the root view is both the
     * clickable area and the tab background.
     */
    class ViewHolder(internal var view: View) : RecyclerView.ViewHolder(view) {
        internal var lineView: View = view.findViewById(R.id.item_recommend_tab_line)
        internal var textView: TextView = view.findViewById(R.id.item_recommend_tab_textview)
        internal var subTitleTextView: TextView = view.findViewById(R.id.item_tqg_tab_sub_title)



    }


    interface OnClickListener {

        fun onClick(resultsBeans: List<TqgTabBean>?, position: Int)
    }
}
