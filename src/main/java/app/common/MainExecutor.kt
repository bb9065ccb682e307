package app.common

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Main-thread Handler that is also an Executor: execute() and post() queue work for the main
 * looper, which runs it on a later loop turn. The main-thread counterpart of BackgroundHandler.
 */
object MainExecutor : Handler(Looper.getMainLooper()), Executor {
    @JvmField val handler: Handler = this
    @JvmField val executor: MainExecutor = this
    @JvmField val instance: MainExecutor = this

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    override fun execute(command: Runnable) {
        post(command)
    }
}
