/*
 * The builder merges statusColor's RGB with a clamped statusAlpha into one colour. apply() sets it
 * on the status bar, and on the navigation bar when applyNav is set, only on Lollipop and later;
 * on older versions it does nothing.
 */
package com.alribex.ubuy.util

import android.app.Activity
import android.graphics.Color
import android.os.Build

/**
 * 状态栏着色：状态栏用 statusColor 按 statusAlpha (0..255) 着色，applyNav 为 true 时导航栏同样着色
 */
class UltimateBar private constructor(private val activity: Activity, private val color: Int,
                                      private val applyNav: Boolean) {

    fun apply() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = color
            if (applyNav) activity.window.navigationBarColor = color
        }
    }

    class TransparentBuilder {
        private var applyNav = true
        private var statusColor = Color.TRANSPARENT
        /**
         * With this default the result is fully transparent whatever statusColor is.
         */
        private var statusAlpha = 0

        fun applyNav(applyNav: Boolean) = apply { this.applyNav = applyNav }

        fun statusColor(statusColor: Int) = apply { this.statusColor = statusColor }

        fun statusAlpha(statusAlpha: Int) = apply { this.statusAlpha = statusAlpha }

        fun build(activity: Activity): UltimateBar {
            // Out-of-range values are clamped, e.g. 300 becomes 255.
            val alpha = statusAlpha.coerceIn(0, 255)
            // statusColor's own alpha is discarded.
            val color = Color.argb(alpha, Color.red(statusColor), Color.green(statusColor), Color.blue(statusColor))
            return UltimateBar(activity, color, applyNav)
        }
    }

    companion object {
        fun newTransparentBuilder() = TransparentBuilder()
    }
}
