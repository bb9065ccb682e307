package tracking

import android.app.Activity
import android.os.SystemClock
import app.logging.LoggerFactory
import java.util.WeakHashMap

/** Times each screensaver session of an activity, from begin to end, and logs its length. */
object DreamSessionTracker {
    private val log = LoggerFactory.newLogger("DreamSession")
    private val started = WeakHashMap<Activity, Long>()

    @JvmStatic
    fun begin(activity: Activity) {
        started[activity] = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun end(activity: Activity) {
        val start = started.remove(activity) ?: return
        log.info("screensaver session ended after ${SystemClock.elapsedRealtime() - start} ms")
    }
}
