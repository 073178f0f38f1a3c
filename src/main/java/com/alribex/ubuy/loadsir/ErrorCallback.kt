/*
 * Supplies the LoadSir layout shown when a page fails to load.
 */
package com.alribex.ubuy.loadsir

import com.alribex.ubuy.R
import com.kingja.loadsir.callback.Callback

/**
 * 描述:  错误页面的回调
 */
class ErrorCallback :Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_error
    }

}
