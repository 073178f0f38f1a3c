/*
 * Loads favorites tabs and their paged items through TbkApi and publishes the results in LiveData
 * for observers. getRecommendTabs fills tabs on each call. getRecommendBeans keeps page and
 * needLoad between calls: a call with clear=true starts again at page 1, and later calls with
 * clear=false fetch the following pages. An empty or missing result clears needLoad, and that
 * stops further requests until the next clear.
 */
package com.alribex.ubuy.modular.recommend

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Handler
import android.os.Message

import com.alribex.ubuy.bean.RecommendTabBean
import com.alribex.ubuy.bean.TbkUatmItemBean
import com.alribex.ubuy.taobaoke.TbkApi

class RecommendViewModel : ViewModel() {
    val tabs = MutableLiveData<List<RecommendTabBean.TbkUatmFavoritesGetResponseBean.ResultsBean.TbkFavoritesBean>>()
    var liveData = MutableLiveData<List<TbkUatmItemBean.TbkUatmFavoritesItemGetResponseBean.ResultsBean.UatmTbkItemBean>>()
    /**
     * The next page to request. It starts at 1 and only a call with clear=true resets it.
     */
    private var page=1
    private var pageSize=20
    private var needLoad=true

    fun getRecommendTabs(){
        TbkApi.getUatmList("favorites_title,favorites_id,type",
                Handler(object : Handler.Callback{
                    override fun handleMessage(msg: Message?): Boolean {
                        val bean = msg?.obj as RecommendTabBean
                        tabs.value=bean?.tbk_uatm_favorites_get_response?.results?.tbk_favorites
                        return false
                    }
                }))
    }

    fun getRecommendBeans(favorites_id:String,clear:Boolean){
        if (clear){
            page=1
            needLoad=true
        }
        if (!needLoad)return
        TbkApi.getUatmItem("num_iid,title,pict_url,small_images,reserve_price,zk_final_price,user_type,provcity,item_url,seller_id,volume,nick,shop_title,zk_final_price_wap,event_start_time,event_end_time,tk_rate,status,type,coupon_click_url,coupon_info,coupon_total_count,coupon_remain_count",
                favorites_id,pageSize,page,
                Handler(object : Handler.Callback{
                    override fun handleMessage(msg: Message?): Boolean {
                        val bean = msg?.obj as TbkUatmItemBean
                        liveData.value=bean?.tbk_uatm_favorites_item_get_response?.results?.uatm_tbk_item
                        // an empty page means there is nothing more to load
                        needLoad=liveData.value != null&& liveData.value?.size != 0
                        return false
                    }
                }))
        // The page advances as soon as the request is issued, not when its result arrives. A call
        // with clear=true requests page 1 and leaves page at 2, so the next call asks for page 2.
        page++
    }
}
