/*
 * Defines the LoadSir loading state: it shows the loading layout, hides the success view while
 * loading and ignores reload taps.
 */
package com.alribex.ubuy.loadsir

import android.content.Context
import android.view.View
import com.alribex.ubuy.R
import com.kingja.loadsir.callback.Callback

/**
 * 描述:  加载页面的回调
 */
class LoadingCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_loading
    }

    //默认成功的视图 值为true，表示成功视图和加载视图同时显示。false表示显示加载视图的时候，隐藏成功视图
    override fun getSuccessVisible(): Boolean {
        return false
    }

    /**
     * Returning true consumes the tap, so the reload listener is not called while loading.
     */
    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }
}
