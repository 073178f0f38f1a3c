/*
 * Gives fragments the same optional LoadSir status layer as BaseActivity. If a subclass returns
 * true from showLoaderService, onActivityCreated registers the fragment with the global LoadSir
 * configuration. The show methods then switch between error, empty, network-error and content
 * views, and without registration they do nothing.
 */
package com.alribex.ubuy.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.TextView

import com.alribex.ubuy.R
import com.alribex.ubuy.loadsir.EmptyCallback
import com.alribex.ubuy.loadsir.ErrorCallback
import com.alribex.ubuy.loadsir.NetErrorCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

abstract class BaseFragment : Fragment() {

    private var loadService: LoadService<*>? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initLoadSire()
    }

    /**
     * 是否使用多状态页面
     */
    protected open fun showLoaderService(): Boolean {
        return false
    }

    private fun initLoadSire() {
        // There is no null check here, so each onActivityCreated call registers again and replaces
        // the previous service.
        if (showLoaderService()) loadService = LoadSir.getDefault().register(this)
    }

    fun showError(mes: String) {
        // Shown before the message is set, in the same order as BaseActivity.showError.
        loadService?.showCallback(ErrorCallback::class.java)
        //修改信息
        loadService?.setCallBack(ErrorCallback::class.java) { context, view ->
            (view.findViewById(R.id.tv_error_message) as TextView).text = mes
        }
    }

    fun showEmpty() {
        loadService?.showCallback(EmptyCallback::class.java)
    }

    fun showNetError() {
        loadService?.showCallback(NetErrorCallback::class.java)
    }

    fun showSuccess() {
        // Removes the status layer so the fragment's own view is visible.
        loadService?.showSuccess();
    }


}
