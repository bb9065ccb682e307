/*
 * Holds one stripe item config in memory in an atomic reference. prepare returns whatever was last
 * stored, marked with Memory status. configure stores a config only when its priority is above
 * Memory. Both yield first and run inside logger.useSafe with a named operation and a fallback.
 */
package app.stripe6

import app.base2.CachePriority
import app.logging.LoggerFactory
import com.selnolix.model.stripe.StripeItemConfigBuilder
import kotlinx.coroutines.yield
import java.util.concurrent.atomic.AtomicReference
import app.tracing.useSafe

class MemoryItemConfigApi : StripeSetup.StripeSetupBasic() {

    companion object {
        private val logger = LoggerFactory.forTag("StripeItemConfigApi_Memory")
    }

    /**
     * Starts empty, so prepare returns null until configure has stored a config.
     */
    private val memoryConfig = AtomicReference<StripeItemConfigBuilder?>(null)

    object EmptyConfigSupplier : () -> StripeItemConfigBuilder? {
        override fun invoke(): StripeItemConfigBuilder? = null
    }

    object NoOpAction : () -> Unit {
        fun doNothing() = Unit
        override fun invoke() = doNothing()
    }

    override suspend fun prepare(): StripeItemConfigBuilder? {

        return logger.useSafe("getConfig", fallback = EmptyConfigSupplier) {

            yield()

            // The status is written onto the stored object itself on every read.
            memoryConfig.get()?.also { it.status = CachePriority.Memory }
        }
    }

    override suspend fun configure(config: StripeItemConfigBuilder) {

        logger.useSafe("setConfig", fallback = NoOpAction) {

            yield()

            // Configs at or below Memory priority leave the stored value unchanged.
            val isHeaderConfig = (config.priority.higherThan(CachePriority.Memory))

            if (isHeaderConfig) {

                memoryConfig.set(config)
            }
        }
    }
}
