package lifecycle

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps, weakly, the activities that DreamTracker reports as started until they are reported
 * stopped.
 */
object ActivityTracker {
    private val started = CopyOnWriteArrayList<WeakReference<Activity>>()

    fun onStarted(activity: Activity) {
        if (started.none { it.get() === activity }) started.add(WeakReference(activity))
    }

    fun onStopped(activity: Activity) {
        started.removeAll { it.get().let { that -> that == null || that === activity } }
    }
}
