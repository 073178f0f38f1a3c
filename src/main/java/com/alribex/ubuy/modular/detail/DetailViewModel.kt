/*
 * Fetches favorites items one page at a time through TbkApi and publishes each page's item list in
 * detailBeans, replacing the previous page rather than appending. getDetailData stops issuing
 * requests once a response arrives with a null or empty item list, and setPage moves paging to the
 * page that contains a given list position.
 */
package com.alribex.ubuy.modular.detail

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Handler
import android.os.Message
import com.alribex.ubuy.bean.TbkUatmItemBean
import com.alribex.ubuy.taobaoke.TbkApi

class DetailViewModel : ViewModel() {

    val pageSize : Int = 20
    private var page = 1

    private var needLoad = true

    var detailBeans : MutableLiveData<List<TbkUatmItemBean.TbkUatmFavoritesItemGetResponseBean.ResultsBean.UatmTbkItemBean>> = MutableLiveData()

    fun getDetailData(id: String?){
        if (!needLoad) return
        TbkApi.getUatmItem("num_iid,title,pict_url,small_images,reserve_price,zk_final_price,user_type,provcity,item_url,seller_id,volume,nick,shop_title,zk_final_price_wap,event_start_time,event_end_time,tk_rate,status,type,coupon_click_url,coupon_info,coupon_total_count,coupon_remain_count",id,pageSize,page, Handler(Handler.Callback {
            var bean = it.obj as TbkUatmItemBean
            detailBeans.value = bean?.tbk_uatm_favorites_item_get_response?.results?.uatm_tbk_item
            needLoad = if (detailBeans.value!=null){
                detailBeans.value?.size?.let { it != 0 }!!
            }else false
            false
        }))
        // The page advances as soon as the request is issued, before its response arrives.
        page += 1
    }

    fun setPage(position : Int){
        // Position 45 with pageSize 20 gives 45 / 20 + 1 = page 3.
        page = position/pageSize + 1
    }
}
