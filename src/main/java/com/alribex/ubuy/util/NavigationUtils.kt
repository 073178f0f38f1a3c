/*
 * Starts an activity by its class, passing the options Bundle only on Lollipop or later when one
 * is given.
 */
package com.alribex.ubuy.util

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

object NavigationUtils {

    fun startComponent(context: Context?, cls: Class<*>) {
        startComponent(context, cls, null)
    }

    fun startComponent(context: Context?, cls: Class<*>, options: Bundle?) {
        // A null context is ignored without any error.
        if (context == null) {
            return
        }

        val intent = Intent(context, cls)
        // Below Lollipop, or with null options, the options are dropped and the activity starts
        // without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && options != null) {
            context.startActivity(intent, options)
        } else {
            context.startActivity(intent)
        }
    }
}
