package com.alribex.ubuy

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.HeaderViewListAdapter
import android.widget.ListAdapter
import android.widget.ListView
import com.alribex.ubuy.modular.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import topgateway.TopGateway
import java.nio.file.Paths
import java.time.Duration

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
    RuntimeEnvironment.getApplication().contentResolver.acquireContentProviderClient("com.alribex.ubuy.com.squareup.picasso")!!.close()
}

/** Starts the app and opens an activity with the intent the app itself sends. */
fun <T : Activity> launch(activity: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), activity)): T {
    startApp()
    return Robolectric.buildActivity(activity, intent).setup().get()
}

/** MainActivity (as the splash opens it) once the home list shows its first page. */
fun launchMain(): MainActivity {
    val main = launch(MainActivity::class.java)
    waitUntil { rows(main.findViewById(R.id.home_listview)).count > 0 }
    return main
}

/** A list's own rows, without its header views. */
fun rows(list: ListView): ListAdapter = (list.adapter as HeaderViewListAdapter).wrappedAdapter

/** What [action] makes the app start: the intent of the activity it opens. */
fun startedBy(action: () -> Unit): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    app.clearNextStartedActivities()
    action()
    shadowOf(Looper.getMainLooper()).idle()
    return app.nextStartedActivity
}

/**
 * Runs the main looper until [done] holds, while background work (API calls, cache, images)
 * answers; the app's clock moves on with real time.
 */
fun waitUntil(timeoutMillis: Long = 20000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(10)
    }
}
