/*
 * Shows a splash screen with a GIF background, waits three seconds on a background thread, then
 * opens MainActivity on the main thread and finishes itself. onCreate sets the layout, starts the
 * background image and then the timer. The timer's single "success" emission is what drives
 * navigation. isFirstStart keeps a per-version flag in the FirstRun preferences that reads true
 * only once for each version name.
 */
package com.alribex.ubuy.modular.splash

import android.content.Context
import android.os.Bundle

import com.alribex.ubuy.R
import com.alribex.ubuy.base.BaseActivity
import com.alribex.ubuy.modular.main.MainActivity
import com.alribex.ubuy.util.ImageLoaderUtils
import com.alribex.ubuy.util.NavigationUtils
import com.alribex.ubuy.util.PackageUtil

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import me.panpf.sketch.SketchImageView

class SplashActivity : BaseActivity() {


    /**
     * 判断是否第一次加载
     *
     */
    private fun isFirstStart(): Boolean {
        val pref = getSharedPreferences("FirstRun", Context.MODE_PRIVATE)
        // The key includes the local version name, so after an update to a new version name the
        // stored flag is missing again and the method returns true once more.
        var tag = PackageUtil.getLocalVersionName(this, packageName) + "_isFirst"
        val isFirst = pref.getBoolean(tag, true)
        if (isFirst) {
            val edit = pref.edit()
            // The flag is set to false before true is returned, so only the first call per version
            // gets true. commit writes synchronously, so an immediate second call already sees
            // false.
            edit.putBoolean(tag, false).commit()
            return true
        } else {
            return false
        }
    }

    override fun getStatusAlpha(): Int {
        return 0
    }

    override fun showLoaderService(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        initBackGround()
        init()
    }


    private fun initBackGround() {
        // Passes an empty string as the image source and the same splash_backgroud drawable for
        // both resource arguments.
        ImageLoaderUtils.loadGifImage(this,
                findViewById<SketchImageView>(R.id.splash_img),
                "",
                R.drawable.splash_backgroud,
                R.drawable.splash_backgroud)
    }

    private fun init() {
        // The three-second sleep runs on a fresh thread from Schedulers.newThread, and observeOn
        // moves the emission to the main thread, where the activity is started and finished.
        Observable.create(ObservableOnSubscribe<String> { e: ObservableEmitter<String> ->
            Thread.sleep(3000);
            e?.let {
                it.onNext("success")
                e.onComplete()
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onNext(t: String) {
                        // A splash the user has already left, or one replaced on turning, opens
                        // nothing.
                        if (isDestroyed) return
                        NavigationUtils.startComponent(context, MainActivity::class.java)
                        // Finishing after starting MainActivity removes the splash from the back
                        // stack, so Back from the main screen does not return here.
                        finish()
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
    }
}
