/*
 * Shows messages through one shared Toast that is created lazily from the application context and
 * reused. Each call replaces that Toast's view, duration and position instead of creating a new
 * Toast.
 */
package com.alribex.ubuy.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.alribex.ubuy.R

object ToastUtil {
    private var mToast: Toast? = null

    @JvmOverloads
    fun show(context: Context, message: String, duration: Int = Toast.LENGTH_LONG) {
        if (mToast == null) {
            // Double-checked creation under a lock on the Toast class, so concurrent first calls
            // build only one instance.
            synchronized(Toast::class.java) {
                if (mToast == null) {
                    mToast = Toast.makeText(context.applicationContext, "", duration)
                }
            }
        }
        // 防止多次弹出
        mToast!!.duration = duration
        // A fresh layout is inflated on every call, and the message goes into its toast_msg
        // TextView.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null)
        val textView = view.findViewById<TextView>(R.id.toast_msg)
        textView.text = message
        mToast!!.view = view
        // Stretches the toast across the width and offsets it vertically by three eighths of the
        // height returned by ScreenUtils.getScreenHeight.
        mToast!!.setGravity(Gravity.FILL_HORIZONTAL, 0, ScreenUtils.getScreenHeight(context) * 3 / 8)
        mToast!!.show()
    }
}
