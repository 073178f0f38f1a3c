/*
 * Binds favorites tabs into a horizontal list and keeps one of them highlighted. selectPositon
 * remembers the highlighted index, starting at 0, so the first tab is highlighted before any
 * click. The old* fields hold the views of the highlighted row, so a click can reset them directly
 * without rebinding. Each click restyles the previous and the new row, records the new position,
 * and then passes the list and position to the registered OnClickListener.
 */
package com.alribex.ubuy.modular.recommend

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alribex.ubuy.R
import com.alribex.ubuy.bean.RecommendTabBean

class RecommendTabAdapter(
    private val context: Context,
    private val tabBeans: MutableList<RecommendTabBean.TbkUatmFavoritesGetResponseBean.ResultsBean.TbkFavoritesBean>?
) :
    RecyclerView.Adapter<RecommendTabAdapter.ViewHolder>() {
    private var onClickListener: RecommendTabAdapter.OnClickListener? = null
    /**
     * These hold the views of the highlighted row, set when that row is bound or clicked. They are
     * null until then, which is why the click handler checks them.
     */
    private var oldLineView: View? = null
    private var oldTextView: TextView? = null
    private var oldView: View? = null
    private var selectPositon: Int = 0// 当前选取的位置

    fun setOnClickListener(onClickListener: RecommendTabAdapter.OnClickListener) {
        this.onClickListener = onClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendTabAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_tab, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecommendTabAdapter.ViewHolder, position: Int) {
        // getItemCount returns 0 for a null list. A null entry below returns early and leaves the
        // holder as it was previously bound.
        if (tabBeans == null) {
            return
        }
        val bean = tabBeans.get(position) ?: return
        holder.textView.text = bean.favorites_title
        // Rebinding re-applies the highlight from selectPositon, so a row scrolled back into view
        // keeps its state and again becomes the target that the next click resets.
        if (position == selectPositon) {
            holder.lineView.setBackgroundColor(context.resources.getColor(R.color.colorblue))
            holder.textView.setTextColor(context.resources.getColor(R.color.colorblue))
            holder.view.setBackgroundResource(R.color.white)
            oldLineView = holder.lineView
            oldTextView = holder.textView
            oldView = holder.view
        } else {
            holder.lineView.setBackgroundColor(Color.TRANSPARENT)
            holder.textView.setTextColor(Color.WHITE)
            holder.view.setBackgroundResource(R.drawable.home_pager_backgroud)
        }
        // The handler captures the bind-time position, which becomes selectPositon on click.
        holder.view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (oldLineView != null) {
                    oldLineView!!.setBackgroundColor(Color.TRANSPARENT)
                }
                if (oldTextView != null) {
                    oldTextView!!.setTextColor(Color.WHITE)
                }
                if (oldView != null) {
                    oldView!!.setBackgroundResource(R.drawable.home_pager_backgroud)
                }
                holder.lineView.setBackgroundColor(context.resources.getColor(R.color.colorblue))
                holder.textView.setTextColor(context.resources.getColor(R.color.colorblue))
                holder.view.setBackgroundResource(R.color.white)
                oldLineView = holder.lineView
                oldTextView = holder.textView
                oldView = holder.view
                selectPositon = position
                // The listener runs after the restyling and the selectPositon update, so the new
                // highlight shows even if no listener is set.
                if (onClickListener != null) {
                    onClickListener!!.onClick(tabBeans, position)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return tabBeans?.size ?: 0
    }

    /**
     * Looks up the underline and title views once per holder, so binds and clicks reuse them.
     */
    class ViewHolder(internal var view: View) : RecyclerView.ViewHolder(view) {
        internal var lineView: View
        internal var textView: TextView

        init {
            this.lineView = view.findViewById(R.id.item_recommend_tab_line)
            this.textView = view.findViewById(R.id.item_recommend_tab_textview)
        }
    }

    interface OnClickListener {
        fun onClick(resultsBeans: MutableList<RecommendTabBean.TbkUatmFavoritesGetResponseBean.ResultsBean.TbkFavoritesBean>?, position: Int)
    }
}
