/*
 * Supplies the LoadSir layout shown for a network error.
 */
package com.alribex.ubuy.loadsir

import com.alribex.ubuy.R
import com.kingja.loadsir.callback.Callback

/**
 * 描述:  网络错误的回调
 */
class NetErrorCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_net_error
    }

}
