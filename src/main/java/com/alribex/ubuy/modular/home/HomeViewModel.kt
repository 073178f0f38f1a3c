/*
 * Supplies the home screen's data through three LiveData fields: a fixed banner list of drawable
 * and link pairs, a fixed list of tab titles, and coupon items fetched one page at a time by
 * query. The banner and tab methods fill their lists at once. getHomeData asks TbkApi for a page
 * and publishes its items when the Handler callback runs. The page and needLoad state is shared
 * across calls, so a caller starts a query with clear = true and then calls with false to get the
 * following pages.
 */
package com.alribex.ubuy.modular.home

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Handler

import com.alribex.ubuy.R
import com.alribex.ubuy.bean.HomeHeadBean
import com.alribex.ubuy.bean.HomeTabBean
import com.alribex.ubuy.bean.TbkCouponItemBean
import com.alribex.ubuy.bean.TbkCouponItemBean.TbkDgOptimusMaterialResponseBean.ResultListBean.MapDataBean
import com.alribex.ubuy.taobaoke.TbkApi

class HomeViewModel : ViewModel() {

    var banners = MutableLiveData<List<HomeHeadBean>>()
    var tabs = MutableLiveData<List<HomeTabBean>>()
    /**
     * Holds only the latest page, not everything loaded so far, so an observer that shows a
     * growing list must append each value itself.
     */
    var dataBeans = MutableLiveData<List<MapDataBean>>()

    fun getHomeBannerData() {
        val bannerList: MutableList<HomeHeadBean> = ArrayList()
        bannerList.add(HomeHeadBean(R.drawable.head_new_memeber, "https://mos.m.taobao.com/activity_newer?from=pub&pid=YOUR_PID"))
        bannerList.add(HomeHeadBean(R.drawable.head_ju_zhuanxiang, "https://s.click.taobao.com/t?e=m%3D2%26s%3D0Q%2B01QDzJa4cQipKwQzePCperVdZeJviEViQ0P1Vf2kguMN8XjClAnz76fzUCHdij2w9k21YZ3prwZei%2F0cRa%2BHUWRSynDhDwT3vhLd2VMs5WP5rBvD4wWtspHlck3%2BvAgLbN2peQYN8isIqg9litAZn%2By0keumo6IAZ7GnWxJ8j5Wjhls5eJIQ7FX2xaBHM8ABYrwORvKKDfaY4CH8ClUQt8Ti%2F5fViBgZAP1HNLD3GDF1NzTQoPw%3D%3D"))
        bannerList.add(HomeHeadBean(R.drawable.head_globle_recommand, "https://s.click.taobao.com/t?e=m%3D2%26s%3DgvyrfU0uQ90cQipKwQzePCperVdZeJviEViQ0P1Vf2kguMN8XjClAnz76fzUCHdiwPIHou8C1URrwZei%2F0cRa%2BHUWRSynDhDwT3vhLd2VMs5WP5rBvD4wWtspHlck3%2BvAgLbN2peQYN8isIqg9litAZn%2By0keumo6IAZ7GnWxJ8j5Wjhls5eJIQ7FX2xaBHMzz7aOhPNKMcwyXlzq0Ltuj7PPwIQoEXPn2UxXVIJHGWiZ%2BQMlGz6FQ%3D%3D"))
        bannerList.add(HomeHeadBean(R.drawable.head_coupon_list, "https://temai.m.taobao.com/index.htm?pid=YOUR_PID"))
        banners.value = bannerList
    }

    fun getHomeTabData() {
        val tabList = ArrayList<HomeTabBean>()
        tabList.add(HomeTabBean("女装"))
        tabList.add(HomeTabBean("男装"))
        tabList.add(HomeTabBean("家居家装"))
        tabList.add(HomeTabBean("数码家电"))
        tabList.add(HomeTabBean("母婴"))
        tabList.add(HomeTabBean("内衣"))
        tabList.add(HomeTabBean("鞋包配饰"))
        tabList.add(HomeTabBean("美妆"))
        tabList.add(HomeTabBean("运动"))
        tabs.value = tabList
    }

    /**
     * Advanced as soon as a request is sent, not when its answer comes back: clear = true asks for
     * page 1 and leaves 2, and the next call asks for page 2.
     */
    private var page = 1
    private val pageSize = 20
    private var needLoad = true

    fun getHomeData(q: String, clear: Boolean) {
        if (clear) {
            page = 1
            needLoad = true
        }
        if (!needLoad) return
        // A Handler created here binds to the calling thread's Looper, so the callback and its
        // LiveData write run on that thread. Calling from a thread with no Looper throws.
        TbkApi.getcouponItem(q, pageSize, page, Handler {
            val bean = it.obj as TbkCouponItemBean
            dataBeans.value = bean.tbk_dg_optimus_material_response?.result_list?.map_data
            // stop paging once a page comes back missing or empty
            needLoad = dataBeans.value != null && dataBeans.value?.size != 0
            // Returning false marks the message as unhandled, so the Handler's own handleMessage
            // also runs.
            false
        })
        page++
    }
}
