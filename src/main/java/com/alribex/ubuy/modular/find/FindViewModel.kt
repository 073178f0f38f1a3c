/*
 * Loads search results one page at a time. Each getFindData call requests the next page, and the
 * reply replaces liveData's value with that page's map data. Once a reply is null or empty, later
 * calls return at once.
 */
package com.alribex.ubuy.modular.find

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Handler
import android.os.Message
import com.alribex.ubuy.bean.MaterialOptionalBean
import com.alribex.ubuy.taobaoke.TbkApi

class FindViewModel : ViewModel() {
    private val pageSize = 20
    private val q = "包邮"
    private var page = 1
    private var needLoad = true

    val liveData = MutableLiveData<List<MaterialOptionalBean.TbkDgMaterialOptionalResponseBean.ResultListBean.MapDataBean>>()

    fun getFindData() {
        if(!needLoad){
            return
        }
        TbkApi.getMaterialOptional(q, pageSize, page, Handler(Handler.Callback { msg ->
            val optionalBean = msg.obj as MaterialOptionalBean
            val mapData = optionalBean.tbk_dg_material_optional_response?.result_list?.map_data

            liveData.value = mapData

            // Stop loading further pages once a page comes back missing or empty
            needLoad = liveData.value != null && liveData.value?.size != 0

            false
        }))
        // Advances when the request is sent, not when its reply arrives, so back-to-back calls ask
        // for consecutive pages.
        page++
    }

}
