/*
 * Stand-in for the AndroidAutoSize library, which no registry serves: only the member UBuy calls.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public final class AutoSize {

    private AutoSize() {
    }

    /**
     * Sets the density of the activity and the application so that the screen is as many dp wide
     * as the manifest's meta-data design_width_in_dp; the user's font scale is kept.
     */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        int designWidth;
        try {
            designWidth = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt("design_width_in_dp");
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        for (DisplayMetrics metrics : new DisplayMetrics[]{activity.getApplication().getResources().getDisplayMetrics(),
                activity.getResources().getDisplayMetrics()}) {
            float fontScale = metrics.scaledDensity / metrics.density;
            metrics.density = metrics.widthPixels / (float) designWidth;
            metrics.scaledDensity = metrics.density * fontScale;
            metrics.densityDpi = (int) (metrics.density * 160);
        }
    }
}
