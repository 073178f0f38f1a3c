/*
 * Plain stand-in for the Umeng analytics SDK (com.umeng.sdk:common and :analytics): its bytecode
 * fails the JVM's verifier under Robolectric (VerifyError: missing stack map frames), and it
 * reports to an analytics service this machine cannot reach. It only keeps what the app tells it.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }
}
