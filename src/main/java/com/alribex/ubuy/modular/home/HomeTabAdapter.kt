/*
 * Shows a row of tabs, with the selected one in blue text and a blue underline and the rest in
 * black with a transparent line. A click repaints the old and new tabs directly through the
 * remembered views instead of rebinding, then reports the tab list and position to the listener.
 */
package com.alribex.ubuy.modular.home

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alribex.ubuy.R
import com.alribex.ubuy.bean.HomeTabBean

class HomeTabAdapter(private val context: Context, private val tabBeans: List<HomeTabBean>?) : RecyclerView.Adapter<HomeTabAdapter.ViewHolder>() {
    /**
     * Index of the highlighted tab. It starts at the first tab, and binding uses it to repaint
     * recycled rows.
     */
    private var selectPosition:Int = 0
    /**
     * Views of the currently highlighted row, kept so that a click can clear their colours without
     * rebinding.
     */
    private var oldLineView: View? = null
    private var oldTextView: TextView? = null

    private var onClickListener:OnClickListener? = null

    fun setOnClickListener(listener:OnClickListener){
        onClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_home_tab, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return tabBeans?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        tabBeans?.let {
            val tabBean = it[position]
            tabBean?.let {
                holder.textView?.text = it.tab
                if(position == selectPosition){
                    holder.lineView.setBackgroundColor(context.resources.getColor(R.color.colorblue))
                    holder.textView?.setTextColor(context.resources.getColor(R.color.colorblue))
                    oldLineView = holder.lineView
                    oldTextView = holder.textView
                }else{
                    // A recycled row that was highlighted must be reset here, because holders keep
                    // their old colours.
                    holder.lineView.setBackgroundColor(0)
                    holder.textView?.setTextColor(Color.BLACK)
                }
                holder.view.setOnClickListener{
                    // The previous highlight is cleared first, so clicking the selected tab again
                    // clears and then repaints the same views.
                    if(oldLineView != null) oldLineView?.setBackgroundColor(0)
                    if(oldTextView != null) oldTextView?.setTextColor(Color.BLACK)

                    holder.lineView.setBackgroundColor(context.resources.getColor(R.color.colorblue))
                    oldLineView = holder.lineView

                    holder.textView?.setTextColor(context.resources.getColor(R.color.colorblue))
                    oldTextView = holder.textView

                    // This is the position captured at bind time, which matches the tab's index
                    // only as long as the list does not change.
                    selectPosition = position
                    if(onClickListener != null)onClickListener?.onClick(tabBeans,position)
                }
            }
        }
    }

    class ViewHolder(internal var view: View) : RecyclerView.ViewHolder(view) {
        internal var textView: TextView = view.findViewById(R.id.item_home_tab_textview)
        internal var lineView: View = view.findViewById(R.id.item_home_tab_line)
    }

    interface OnClickListener{
        fun onClick(data:List<HomeTabBean>?, position: Int)
    }
}
