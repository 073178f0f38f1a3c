/*
 * Rescales the density values of both the application's and the activity's DisplayMetrics so that
 * a design size of targetPix dp fills the screen width or height. The first call saves the
 * device's original density and scaledDensity. It also registers a callback that keeps the saved
 * scaledDensity current when the configuration changes, and later calls reuse the saved values.
 */
package com.alribex.ubuy.util

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration

/**
 * 屏幕适配：按设计图尺寸修改 density
 * 设计图尺寸单位为 dp
 */
object DensityUtil {

    /**
     * These are the values for fitType. Any value other than fitHeight falls back to fitting the
     * width.
     */
    val fitWidth = 0
    val fitHeight = 1
    val fitScale = 2

    /**
     * A value of 0 means the original metrics haven't been saved yet, which is how the first call
     * is recognised.
     */
    internal var sNonCompatDensity: Float = 0.toFloat()
    internal var sNonCompatScaleDensity: Float = 0.toFloat()

    /**
     * @param fittype 0:按宽度适配 1:按高度适配 其他:按宽度适配
     * @param targetPix 设计图尺寸
     */
    fun setCustomDensity(activity: Activity, targetPix: Int, fittype: Int) {
        val application = activity.application
        setCustomDensity(activity, application, targetPix, fittype)
    }

    /**
     * @param fitType 0:按宽度适配 1:按高度适配 其他:按宽度适配
     * @param targetPix 设计图尺寸
     */
    fun setCustomDensity(
        activity: Activity,
        application: Application,
        targetPix: Int,
        fitType: Int
    ) {
        val appDisplayMetrics = application.resources.displayMetrics

        if (sNonCompatDensity == 0f) {
            sNonCompatDensity = appDisplayMetrics.density
            sNonCompatScaleDensity = appDisplayMetrics.scaledDensity
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    // This only updates the saved value. The modified metrics are recomputed the
                    // next time setCustomDensity runs.
                    sNonCompatScaleDensity = application.resources.displayMetrics.scaledDensity
                }

                override fun onLowMemory() {

                }
            })
        }
        // For example, a width of 1080 px with targetPix 360 gives a density of 3.0. This is float
        // division, so a targetPix of 0 gives Infinity.
        val targetDensity =
            when (fitType) {
                fitWidth -> appDisplayMetrics.widthPixels / targetPix.toFloat()
                fitHeight -> appDisplayMetrics.heightPixels / targetPix.toFloat()
                else -> appDisplayMetrics.widthPixels / targetPix.toFloat()
            }
        // This keeps the user's font scale ratio. For example, an original density of 2.75 with
        // scaledDensity 3.3 is a ratio of 1.2, so a density of 3.0 gives 3.6.
        val targetScaledDensity = targetDensity * (sNonCompatScaleDensity / sNonCompatDensity)
        // Density is measured against a 160 dpi baseline, so a density of 3.0 gives 480.
        val targetDensityDpi = (160 * targetDensity).toInt()

        appDisplayMetrics.density = targetDensity
        appDisplayMetrics.scaledDensity = targetScaledDensity
        appDisplayMetrics.densityDpi = targetDensityDpi

        // The activity has its own DisplayMetrics object, so it has to be updated as well as the
        // application's.
        val activityDisplayMetrics = activity.resources.displayMetrics
        activityDisplayMetrics.density = targetDensity
        activityDisplayMetrics.scaledDensity = targetScaledDensity
        activityDisplayMetrics.densityDpi = targetDensityDpi
    }
}
