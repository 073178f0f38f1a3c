/*
 * Hands a URL to whichever installed app views it; both methods behave the same.
 */
package com.alribex.ubuy.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 打开淘宝客链接：交给能查看该 URL 的应用（淘宝或浏览器）
 */
class TbkUtils {

    fun startCouponInfo(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun startItemInfo(context: Context, url: String) {
        startCouponInfo(context, url)
    }
}
