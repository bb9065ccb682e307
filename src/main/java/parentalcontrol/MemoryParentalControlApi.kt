package parentalcontrol

import parental.AgeLimitBuilder
import app.base2.CachePriority
import app.logging.LoggerFactory
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.yield

internal class MemoryParentalControlApi : ParentalControl.ParentalControlVariantC() {
    private var currentAgeLimit = AtomicReference<Int?>(null)
    private var ageLimits = listOf<AgeLimitBuilder>()

    override suspend fun getAgeLimits(): List<AgeLimitBuilder> {
        // Checks for cancellation and lets other coroutines run before answering.
        yield()
        // Rewrites each stored entry's rating to Memory in place, so these same objects handed
        // back to setAgeLimits fail the above-memory check, and a non-empty read-back never
        // replaces the list.
        return ageLimits.onEach { it.rating = CachePriority.Memory }
    }

    override suspend fun getCurrentAgeLimit(): Int? {
        yield()
        return currentAgeLimit.get()
    }

    override suspend fun setAgeLimits(list: List<AgeLimitBuilder>) {
        yield()
        // Keep the list only if it is empty or has an entry from a source above memory
        if (list.isEmpty() || list.any { it.rating > CachePriority.Memory }) {
            ageLimits = list
        }
    }

    override suspend fun setCurrentAgeLimit(limit: Int?, source: CachePriority, pinCode: String?) {
        yield()
        // Only sources above memory may change the current limit
        if (source > CachePriority.Memory) {
            currentAgeLimit.set(limit)
        }
    }

    companion object {
        private val logger = LoggerFactory.newLogger("ParentalControlApi_Memory")
    }

}
