/*
 * Rescales Android display metrics so that layouts are measured against a 720-dp-wide design. An
 * application-level hook applies the custom density to each activity as it is created, and
 * setDefaultDensity puts the system values back. The first call to either scaling method stores
 * the application's original density and scaled density in shared fields. That call also registers
 * a listener that refreshes the stored scaled density when the font scale changes. The ratio
 * between the two stored values carries the user's font scale into the custom scaled density.
 */
package com.alribex.ubuy.util

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

object ScreenHelper {


    /**
     * sNoncompatDensity和sNoncompatScaledDensity是系统对于非兼容（compat）布局的逻辑像素密度值和缩放像素密度值
     */

    private var sNoncompatDensity: Float = 0F

    private var sNoncompatScaledDensity: Float = 0F

    /**
     * Width in dp that the full screen width is mapped onto; a 1080-pixel-wide screen gets density
     * 1080 / 720 = 1.5.
     */
    private var designWidth = 720F

    /**
     * Call this once before any activity is created; each activity created afterwards gets the
     * custom density in onActivityCreated, and activities created earlier are left as they are.
     */
    fun initCustomDensity(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                setCustomDensity(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
        })
    }

    fun setCustomDensity(context: Context) {
        val application = context.applicationContext
        val appDisplayMetrics = application.resources.displayMetrics

        val contextDisplayMetrics = context.resources.displayMetrics

        // Zero means not yet captured, so the original values and the listener are set up only on
        // the first call; later calls reuse the stored values.
        if (sNoncompatDensity == 0f) {
            sNoncompatDensity = appDisplayMetrics.density
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity

            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onLowMemory() {}
                override fun onConfigurationChanged(newConfig: Configuration?) {
                    newConfig?.let {
                        if (it.fontScale > 0) {
                            // Re-reads the scaled density after a font-scale change, so the ratio
                            // used in setCustomDensity follows the user's font setting.
                            sNoncompatScaledDensity = application.resources.displayMetrics.scaledDensity
                        }
                    }
                }
            })
        }

        // Example: widthPixels 1080 gives density 1.5; with original density 3.0 and scaled
        // density 3.3, the scaled density becomes 1.5 * 1.1 = 1.65 and densityDpi becomes 240.
        val targetDensity = appDisplayMetrics.widthPixels / designWidth
        val targetScaleDensity = targetDensity * (sNoncompatScaledDensity / sNoncompatDensity)
        val targetDpi = 160 * targetDensity

        contextDisplayMetrics.apply {
            density = targetDensity
            scaledDensity = targetScaleDensity
            densityDpi = targetDpi.toInt()
        }

    }

    /**
     * Sets both the application metrics and the context metrics to the system-wide values, which
     * undoes setCustomDensity for that context.
     */
    fun setDefaultDensity(context: Context) {
        val application = context.applicationContext
        val appDisplayMetrics = application.resources.displayMetrics

        val contextDisplayMetrics = context.resources.displayMetrics

        if (sNoncompatDensity == 0f) {
            sNoncompatDensity = appDisplayMetrics.density
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity

            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onLowMemory() {}
                override fun onConfigurationChanged(newConfig: Configuration?) {
                    newConfig?.let {
                        if (it.fontScale > 0) {
                            sNoncompatScaledDensity = application.resources.displayMetrics.scaledDensity
                        }
                    }
                }
            })
        }

        // Resources.getSystem() supplies metrics that the overrides in this class never change, so
        // they serve as the default.
        val appDisplayMetricsSystem = Resources.getSystem().displayMetrics

        appDisplayMetrics.apply {
            density = appDisplayMetricsSystem.density
            scaledDensity = appDisplayMetricsSystem.scaledDensity
            densityDpi = appDisplayMetricsSystem.densityDpi
        }

        contextDisplayMetrics.apply {
            density = appDisplayMetricsSystem.density
            scaledDensity = appDisplayMetricsSystem.scaledDensity
            densityDpi = appDisplayMetricsSystem.densityDpi
        }

    }

}
