package com.alribex.ubuy

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import topgateway.TopGateway
import java.nio.file.Paths

/** The TOP gateway stand-in, started once for the test JVM; the app is pointed at it. */
object Gateway {
    val top: TopGateway by lazy {
        TopGateway.start(Paths.get("stubs/gateway/catalogue.json")).also { System.setProperty("ubuy.top.url", it.url()) }
    }
}

/**
 * Starts the gateway stand-in, and Picasso's provider: Android creates a manifest's providers when
 * the app starts, Robolectric only when one is asked for.
 */
fun startApp() {
    Gateway.top
    RuntimeEnvironment.getApplication().contentResolver.acquireContentProviderClient("com.alribex.ubuy.com.squareup.picasso")
}

/** Runs the main looper until [done] holds, while background work (API calls, cache) answers. */
fun waitUntil(timeoutMillis: Long = 20000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
    }
}
