/*
 * Base class for activities. onCreate paints the status bar, sets fade window transitions and
 * adapts screen density. onResume and onPause report the page to Umeng. Subclasses may override
 * the status color and alpha, and can opt into a LoadSir status layer that the show methods then
 * switch between error, empty, network-error and content views.
 */
package com.alribex.ubuy.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.transition.TransitionInflater
import android.widget.TextView

import com.alribex.ubuy.R
import com.alribex.ubuy.loadsir.EmptyCallback
import com.alribex.ubuy.loadsir.ErrorCallback
import com.alribex.ubuy.loadsir.NetErrorCallback
import com.alribex.ubuy.util.UltimateBar
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.umeng.analytics.MobclickAgent

import me.jessyan.autosize.AutoSize

/**
 * Activity基类
 */
abstract class BaseActivity : AppCompatActivity() {
    protected var context: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Points at this activity itself and is kept for subclasses.
        context = this
        initActionBar()
        initTransition()
        initScreen()
    }

    private fun initActionBar() {
        // Color and alpha come from the overridable getters below, so a subclass changes its bar
        // by overriding them rather than this method.
        UltimateBar.newTransparentBuilder()
                .applyNav(false)
                .statusColor(getStatusColor())
                .statusAlpha(getStatusAlpha()).build(this).apply()
    }

    /**
     * 状态栏颜色
     */
    protected open fun getStatusColor(): Int {
        return resources.getColor(R.color.colorblue)
    }

    private var loadService: LoadService<*>? = null
    /**
     * 状态栏alpha值
     */
    protected open fun getStatusAlpha(): Int {
        return 256
    }

    /**
     * 是否使用多状态页面
     */
    protected open fun showLoaderService(): Boolean {
        return false
    }

    private fun initScreen() {
        AutoSize.autoConvertDensityOfGlobal(this)
    }

    open fun initTransition() {
        // The Transition API exists only from Lollipop (API 21), so older devices keep the default
        // window animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A single fade transition is shared by the enter, return, exit and reenter cases.
            val transition = TransitionInflater.from(this).inflateTransition(R.transition.fade)
            window.enterTransition = transition
            window.returnTransition = transition
            window.exitTransition = transition
            window.reenterTransition = transition
        }
    }

    private fun initLoadSire() {
        // Only subclasses returning true get a LoadService, once; otherwise it stays null and every
        // show method does nothing.
        if (showLoaderService() && loadService == null) loadService = LoadSir.getDefault().register(this)
    }

    fun showError(mes : String){
        // The error page is shown first, then setCallBack writes mes into its tv_error_message
        // view.
        loadService?.showCallback(ErrorCallback::class.java)
        //修改信息
        loadService?.setCallBack(ErrorCallback::class.java) { context, view ->
            (view.findViewById(R.id.tv_error_message) as TextView).text = mes
        }
    }
    
    fun showEmpty(){
        loadService?.showCallback(EmptyCallback::class.java)
    }

    fun showNetError(){
        loadService?.showCallback(NetErrorCallback::class.java)
    }

    fun showSuccess(){
        // Hides the status layer and reveals the activity's own content.
        loadService?.showSuccess();
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // Registration happens on the first resume, after the subclass's onCreate has set its
        // content view; later resumes keep that registration and the page it shows.
        initLoadSire()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

}
