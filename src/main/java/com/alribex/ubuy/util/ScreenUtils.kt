/*
 * Reads the display height in pixels from a context's resources.
 */
package com.alribex.ubuy.util

import android.content.Context

object ScreenUtils {

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
