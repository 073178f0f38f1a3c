package com.alribex.ubuy.util

import android.content.Context
import android.content.pm.PackageManager

object PackageUtil {

    /**
     * The installed version name of packageName, or "" when that package is not installed.
     */
    fun getLocalVersionName(context: Context, packageName: String): String {
        return try {
            context.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
