/*
 * Supplies the LoadSir layout shown when a page has no content.
 */
package com.alribex.ubuy.loadsir

import com.alribex.ubuy.R
import com.kingja.loadsir.callback.Callback

/**
 * 描述:  空页面的回调
 */
class EmptyCallback  : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_empty
    }
}
