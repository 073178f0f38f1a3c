/*
 * Plain stand-in for Umeng's page statistics (see com.umeng.commonsdk.UMConfigure): pages are
 * counted nowhere; the calls only have to be there.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setDebugMode(boolean debugMode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
