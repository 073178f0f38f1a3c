/*
 * Sets up the app's third-party services once per process. attachBaseContext installs MultiDex and
 * Tinker before onCreate runs. onCreate then stores the application context in a companion field
 * and configures, in a fixed order, the upgrade dialog, Bugly, RxCache, Umeng, Logger, LoadSir
 * status pages and screen density. Bugly and Umeng both get the channel name that getChannelName
 * reads from the manifest meta-data.
 */
package com.alribex.ubuy.application

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication

import com.alribex.ubuy.R
import com.alribex.ubuy.loadsir.EmptyCallback
import com.alribex.ubuy.loadsir.ErrorCallback
import com.alribex.ubuy.loadsir.LoadingCallback
import com.alribex.ubuy.loadsir.NetErrorCallback
import com.alribex.ubuy.modular.main.MainActivity
import com.alribex.ubuy.util.ScreenHelper
import com.kingja.loadsir.core.LoadSir
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.belvonix.lib.java.rxcache.RxCache
import com.belvonix.lib.java.rxcache.mode.CacheMode
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class UBuyApplication : MultiDexApplication() {
    private val BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"
    private val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"

    override fun onCreate() {
        super.onCreate()
        // Stored before the init steps run, so getBeautifulApplicationContext is non-null from
        // here on for the rest of the process.
        beautifulApplicationContext = applicationContext
        // Beta settings are assigned before Bugly.init in initBugly runs.
        initBeta()
        initBugly()
        initRxCache()
        initUMeng()
        initLogger()
        initLoadSir()
        initScreen()
    }

    /**
     * MultiDex has to be installed here, before onCreate, so that classes in secondary dex files
     * can be loaded.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
        // Tinker初始化
        Beta.installTinker()
    }

    fun initBeta() {
        // 配置布局
        Beta.upgradeDialogLayoutId = R.layout.activity_upgrade
        // The upgrade dialog is allowed to appear only on MainActivity.
        Beta.canShowUpgradeActs.add(MainActivity::class.java)
    }

    private fun initBugly() {
        // 配置 Bugly
        Bugly.setUserId(applicationContext, Build.ID)
        Bugly.setAppChannel(applicationContext, getChannelName(applicationContext))
        // The third argument, false, turns off Bugly's debug mode.
        Bugly.init(applicationContext, BUGLY_APP_ID, false)
    }


    private fun initRxCache() {
        // 在App Application中初始化
        RxCache.init(this)
        RxCache.Builder()
                //RxCache缓存模式设置
                .setCacheMode(CacheMode.BOTH)
                //内存缓存大小，以MB为单位
                .setMemoryCacheSizeByMB(100)
                //磁盘缓存路径
                .setDiskDirName("RxJava")
                .build()
        RxCache.init(this)
    }

    /**
     * 获取当前app渠道号
     *
     * @return 返回渠道名（渠道名显示在Bugly后台）
     */
    fun getChannelName(context: Context?): String? {
        // Returns null for a null context, a missing package manager or meta-data bundle, or a
        // failed package lookup.
        if (context == null) {
            return null
        }
        var channelName: String? = null
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                // Without GET_META_DATA applicationInfo.metaData comes back null and no channel is
                // read.
                val applicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    // A meta-data value of 10 comes back as "10". If the CHANNEL key is absent,
                    // get returns null and Kotlin's toString on null gives the text "null", not a
                    // null result.
                    channelName = applicationInfo.metaData.get("CHANNEL").toString()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // The failure is only printed, and the method goes on to return null.
            e.printStackTrace()
        }

        return channelName
    }


    /**
     * This is the same channel value given to Bugly. The final null is the push secret.
     */
    private fun initUMeng() {
        // 友盟统计
        UMConfigure.init(applicationContext, UMENG_APP_KEY,
                getChannelName(applicationContext), UMConfigure.DEVICE_TYPE_PHONE, null)
        //是否开启日志
        MobclickAgent.setDebugMode(false)
    }

    private fun initLoadSir() {
        // This global configuration is what LoadSir.getDefault().register uses in BaseActivity and
        // BaseFragment. Each registered page starts on the loading callback.
        LoadSir.beginBuilder()
                .addCallback(NetErrorCallback())//添加各种状态页
                .addCallback(EmptyCallback())
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .setDefaultCallback(LoadingCallback::class.java)//设置默认状态页
                .commit()
    }


    private fun initLogger() {
        // The "UBuy" tag has no visible effect, since the silent adapter rejects every message and
        // Logger calls print nothing.
        val formatStrategy = PrettyFormatStrategy.newBuilder().tag("UBuy").build()
        Logger.addLogAdapter(SilentLogAdapter(formatStrategy, formatStrategy))
    }

    private fun initScreen() {
        ScreenHelper.initCustomDensity(this)
    }

    companion object {
        /**
         * Null until onCreate assigns it, and never cleared afterwards.
         */
        private var beautifulApplicationContext: Context? = null

        private fun setBeautifulApplicationContext(beautifulApplicationContext: Context) {
            Companion.beautifulApplicationContext = beautifulApplicationContext
        }

        fun getBeautifulApplicationContext(): Context? {
            return beautifulApplicationContext
        }
    }
}
