/*
 * Requests search results one page of 20 at a time and publishes each page to liveData. It stops
 * further requests once a response carries no items.
 */
package com.alribex.ubuy.modular.searchdetail

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Handler

import com.alribex.ubuy.bean.MaterialOptionalBean
import com.alribex.ubuy.taobaoke.TbkApi

class SearchDetailViewModel : ViewModel() {

    var liveData: MutableLiveData<List<MaterialOptionalBean.TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean>>
            = MutableLiveData()

    private var needLoad = true
    private var page = 1
    private val pageSize = 20


    fun getSearchResult(q: String?) {
        if (!needLoad) {
            return
        }
        TbkApi.getMaterialOptional(q, pageSize, page, Handler(Handler.Callback { msg ->
            val bean = msg.obj as MaterialOptionalBean
            liveData.value = bean?.tbk_dg_material_optional_response?.result_list?.map_data
            // An empty or missing page turns off loading for the rest of this ViewModel's life.
            needLoad = liveData.value != null && liveData.value!!.isNotEmpty()
            false
        }))
        // The page advances as soon as the request is sent, before its response arrives.
        page++
    }

}
