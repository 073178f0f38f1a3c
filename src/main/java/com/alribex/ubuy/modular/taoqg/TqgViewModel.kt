/*
 * Holds the flash-sale time-slot tabs and the current page of goods as LiveData for the screen to
 * observe. getTabs_2 publishes a fixed list of slots, and getGoods fetches one page of goods for a
 * slot through TbkApi, whose reply arrives as a Message on a Handler. The page and needLoad fields
 * are shared across calls, so paging goes forward call by call until an empty page stops it or
 * clear resets it.
 */
package com.alribex.ubuy.modular.taoqg

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Handler

import com.alribex.ubuy.bean.TqgInfoBean
import com.alribex.ubuy.bean.TqgTabBean
import com.alribex.ubuy.taobaoke.TbkApi
import com.google.gson.Gson
import com.orhanobut.logger.Logger

class TqgViewModel : ViewModel() {
    var tabs = MutableLiveData<List<TqgTabBean>>()
    /**
     * Each non-empty page replaces the previous value, so observers get only the newest page and
     * must append it themselves.
     */
    var goods = MutableLiveData<List<TqgInfoBean.TbkJuTqgGetResponseBean.ResultsBeanX.ResultsBean>>()
    /**
     * Set to false when a page comes back empty; only a call with clear set to true turns loading
     * back on.
     */
    private var needLoad = true
    private var page = 1
    private val pageSize = 20
    private val tag: String = "TqgViewModel"//日志TAG

    fun getTabs_2() {

        val list = ArrayList<TqgTabBean>()
        // Each tab holds a label, a start time and an end time one minute later, for example
        // "10:00" runs from "10:00:00" to "10:01:00".
        list.add(TqgTabBean("08:00", "08:00:00", "08:01:00"))
        list.add(TqgTabBean("10:00", "10:00:00", "10:01:00"))
        list.add(TqgTabBean("11:00", "11:00:00", "11:01:00"))
        list.add(TqgTabBean("12:00", "12:00:00", "12:01:00"))
        list.add(TqgTabBean("13:00", "13:00:00", "13:01:00"))
        list.add(TqgTabBean("14:00", "14:00:00", "14:01:00"))
        list.add(TqgTabBean("15:00", "15:00:00", "15:01:00"))
        list.add(TqgTabBean("17:00", "17:00:00", "17:01:00"))
        list.add(TqgTabBean("19:00", "19:00:00", "19:01:00"))
        list.add(TqgTabBean("21:00", "21:00:00", "21:01:00"))
        list.add(TqgTabBean("22:00", "22:00:00", "22:01:00"))
        list.add(TqgTabBean("23:00", "23:00:00", "23:01:00"))
        list.add(TqgTabBean("00:00", "00:00:00", "00:01:00"))

        tabs?.value = list

    }

    /**
     * 如果需要刷新，且之前没有可下拉加载的item，则需要重置page
     */
    fun getGoods(start_time: String, end_time: String, clear: Boolean) {
        //如果需要刷新，且之前没有可下拉加载的item，则需要重置page
        if (clear) {
            page = 1
            needLoad = true
        }
        // When loading is off, nothing is requested and page is not advanced.
        if (!needLoad)
            return
        TbkApi.getTqgInfo(
                "click_url,pic_url,reserve_price,zk_final_price,total_amount,sold_num,title,category_name,start_time,end_time",
                start_time, end_time, pageSize, page, Handler(Handler.Callback {

            val tqgInfoBean = it.obj as TqgInfoBean
            Logger.t(tag).i("tqgInfoBean:" + Gson().toJson(tqgInfoBean))
            if (tqgInfoBean != null) {
                val tbkJuTqgGetResponseBean = tqgInfoBean.tbk_ju_tqg_get_response
                if (tbkJuTqgGetResponseBean != null) {
                    val resultsBeanX = tbkJuTqgGetResponseBean.results
                    if (resultsBeanX != null) {
                        val results = resultsBeanX.results
                        if (results != null) {
                            if (results.size != 0) {
                                needLoad = true
                                goods?.value = results
                            } else {
                                needLoad = false
                            }
                        }
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            false
        }))
        // The page advances as soon as the request is sent, before any reply. For example, with
        // clear set to true, page 1 is requested and page becomes 2, so the next call asks for
        // page 2.
        page++
    }

}
