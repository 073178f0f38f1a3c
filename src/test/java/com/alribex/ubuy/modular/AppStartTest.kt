/*
 * Follows the app from its launcher entry to the filled home list under Robolectric with native
 * graphics, so drawing the window gives real pixels. The splash is launched with the launcher
 * intent and the looper runs until the splash finishes. The intent it started is then reused to
 * open MainActivity, so the main screen gets exactly what the splash sent. Once the list has rows,
 * they are printed and the window is saved as a PNG.
 */
package com.alribex.ubuy.modular

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ListView
import com.alribex.ubuy.R
import com.alribex.ubuy.bean.TbkCouponItemBean.TbkDgOptimusMaterialResponseBean.ResultListBean.MapDataBean
import com.alribex.ubuy.modular.main.MainActivity
import com.alribex.ubuy.modular.splash.SplashActivity
import com.alribex.ubuy.launch
import com.alribex.ubuy.rows
import com.alribex.ubuy.startApp
import com.alribex.ubuy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** The README's start command: launcher → splash → after 3 s MainActivity with the home list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun launcherOpensSplashThenMainActivityWithTheHomeList() {
        startApp()
        val context = RuntimeEnvironment.getApplication()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)

        // Taken before launch, so the 3 s check covers the splash's whole life; waitUntil lets the
        // app's clock follow real time.
        val started = System.currentTimeMillis()
        val splash = launch(SplashActivity::class.java, launcher)
        waitUntil { splash.isFinishing }
        assertTrue(System.currentTimeMillis() - started >= 3000)
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = launch(MainActivity::class.java, next)
        val list = main.findViewById<ListView>(R.id.home_listview)
        val rows = rows(list)
        waitUntil { rows.count > 0 }
        println("Home lists ${rows.count} coupons:")
        for (i in 0 until rows.count) {
            val row = rows.getItem(i) as MapDataBean
            // A missing coupon prints as nothing.
            println("  ${row.title}  ￥${row.zk_final_price}  ${row.coupon_info ?: ""}")
        }
        screenshot(main)
    }

    private fun screenshot(activity: MainActivity) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Written under the screenshot.dir system property, or target/screenshots when that is
        // unset.
        val file = File(System.getProperty("screenshot.dir", "target/screenshots"), "home.png")
        file.parentFile.mkdirs()
        // use closes the stream even if compressing fails.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
