package cycle

import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Tells a repeated cycle whether it runs for the first time: each Single from isFirstCycle() answers
 * true on its first subscription and false on every later one (ScreensaverRepository repeats it).
 */
object FirstCycleCheck {
    @JvmStatic
    fun isFirstCycle(): Single<Boolean> {
        val first = AtomicBoolean(true)
        return Single.fromCallable { first.getAndSet(false) }
    }
}
