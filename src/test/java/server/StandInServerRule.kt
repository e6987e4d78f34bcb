package server

import android.os.Looper
import app.net.Api
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Starts the server stand-in on a free loopback port and points the app's network layer at it. */
class StandInServerRule : ExternalResource() {
    lateinit var server: StandInServer

    override fun before() {
        // Port 0 has the system pick a free port.
        server = StandInServer(0).start()
        System.setProperty(Api.BASE_URL_PROPERTY, server.url)
    }

    override fun after() {
        System.clearProperty(Api.BASE_URL_PROPERTY)
        server.stop()
    }
}

/** Runs the main looper until [done] holds; answers from the server arrive on other threads. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // Gives up after 10 s with an IllegalStateException rather than hanging.
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // The pause lets server threads deliver answers before the looper runs again.
        Thread.sleep(10)
    }
}
