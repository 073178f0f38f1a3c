/*
 * Plain stand-in for Bugly's upgrade and hot-fix module (see com.tencent.bugly.Bugly): no upgrade
 * is ever offered, so the dialog settings are only kept and installTinker() installs nothing.
 */
package com.tencent.bugly.beta;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Beta {

    public static int upgradeDialogLayoutId;
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();

    public static void installTinker() {
    }
}
