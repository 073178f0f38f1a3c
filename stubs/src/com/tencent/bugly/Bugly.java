/*
 * Plain stand-in for the Bugly crash-report client (com.tencent.bugly:crashreport_upgrade): its
 * bytecode fails the JVM's verifier under Robolectric (VerifyError: missing stack map frames), and
 * it reports to a crash service this machine cannot reach. It only keeps what the app tells it.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static String appId;
    public static String appChannel;
    public static String userId;

    public static void setUserId(Context context, String userId) {
        Bugly.userId = userId;
    }

    public static void setAppChannel(Context context, String appChannel) {
        Bugly.appChannel = appChannel;
    }

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
    }
}
