/*
 * Fetches one item's details by id through TbkApi and publishes the response's n_tbk_item list to
 * liveData. That list is null when any level of the response is missing, and the Handler callback
 * runs on the caller's Looper thread.
 */
package com.alribex.ubuy.modular.like

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Handler

import com.alribex.ubuy.bean.TbkItemInfo
import com.alribex.ubuy.bean.TbkItemInfo.TbkItemInfoGetResponseBean.ResultsBean.NTbkItemBean
import com.alribex.ubuy.taobaoke.TbkApi

class LikeViewModel : ViewModel() {

    var liveData = MutableLiveData<List<NTbkItemBean>>()

    fun getLikeData(id: Long) {
        TbkApi.getItemInfo(id, Handler {
            val bean = it.obj as TbkItemInfo
            liveData.value = bean.tbk_item_info_get_response?.results?.n_tbk_item
            false
        })
    }
}
