/*
 * Shows a scrolling list of material items under a header view, loads batches through
 * FindViewModel and opens an item or coupon page when a row is tapped. onActivityCreated builds
 * the list and adapter before subscribing to the view model and asking for the first batch, so the
 * adapter exists before results arrive. Each emitted batch is appended to resultsBeans, the list
 * the adapter reads directly, and the adapter's near-bottom callback asks the view model for the
 * next batch.
 */
package com.alribex.ubuy.modular.find

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.alribex.ubuy.R
import com.alribex.ubuy.base.BaseFragment
import com.alribex.ubuy.bean.MaterialOptionalBean
import com.alribex.ubuy.util.TbkUtils


class FindFragment : BaseFragment(),FindListAdapter.OnScrollToBottomListener,FindListAdapter.OnClickListener {

    private lateinit var inflateView: View
    private var adapter: FindListAdapter? = null

    private var viewModel : FindViewModel? = null

    /**
     * Shared by reference with FindListAdapter, so appending here and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private val resultsBeans : ArrayList<MaterialOptionalBean.TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_find, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initListView()
        initViewModel()
        initFindData()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(FindViewModel::class.java)
        // Observing with viewLifecycleOwner ends the subscription when the fragment's view is
        // destroyed.
        viewModel?.liveData?.observe(viewLifecycleOwner, Observer {
            // A null emission adds nothing but still refreshes the list.
            it?.let { it1 -> resultsBeans.addAll(it1) }
            adapter?.notifyDataSetChanged()
        })
    }

    private fun initListView() {
        inflateView = View.inflate(context, R.layout.inflate_find_viewpager, null)
        // view is the layout returned by onCreateView, which has already run by this point; the
        // header is added before the adapter is set.
        view!!.findViewById<ListView>(R.id.find_listview).addHeaderView(inflateView)
        adapter = context?.let { FindListAdapter(it, resultsBeans) }
        view!!.findViewById<ListView>(R.id.find_listview).adapter = adapter
        adapter?.setOnScrollToBottomListener(this)
        adapter?.setOnClickListener(this)
    }

    private fun initFindData() {
        viewModel?.getFindData()
    }

    override fun onScrollToBottom() {
        viewModel?.getFindData()
    }

    //打开商品或优惠券详情
    override fun onClick(it : View,position: Int) {
        // The position is checked against resultsBeans before indexing, and a non-empty coupon
        // share URL wins over the item URL; both get the https: prefix before being opened.
        if (position>=0&&position< resultsBeans.size){
            var utils = TbkUtils()
            val bean = resultsBeans[position]
            if (TextUtils.isEmpty(bean.coupon_share_url)){
                context?.let { it1 -> utils.startItemInfo(it1, "https:${bean.item_url}") }
            }else{
                context?.let { it1 -> utils.startCouponInfo(it1, "https:${bean.coupon_share_url}") }
            }
        }
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Stores both strings in the arguments Bundle under the ARG_PARAM keys.
         */
        fun newInstance(param1: String, param2: String) =
                FindFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
