/*
 * Builds a main-thread coroutine dispatcher on a Handler whose messages are asynchronous, so
 * looper sync barriers do not hold them back. The dispatcher is created once, when the object
 * initializes, using createAsyncHandler.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.android.HandlerDispatcher
import kotlin.jvm.Volatile

object MainThreadHandlers {

    @Volatile private var choreographer: Choreographer? = null

    /**
     * Any failure while building the handler or dispatcher leaves this null instead of failing
     * initialization, so callers must handle null.
     */
    val mainDispatcher: HandlerDispatcher? = runCatching {
        HandlerContext(
            handler = createAsyncHandler(Looper.getMainLooper(), true)
        )
    }.getOrNull()

    fun createAsyncHandler(looper: Looper, async: Boolean): Handler {
        return if (async) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // createAsync is static, so invoke gets a null receiver.
                Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                ).invoke(null, looper) as Handler
            } else {
                // Older versions: use the (Looper, Callback, Boolean) constructor when it exists
                try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    ).newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    // Falls back to an ordinary synchronous Handler when that constructor is
                    // absent.
                    Handler(looper)
                }
            }
        } else {
            Handler(looper)
        }
    }

}
