/*
 * Keeps a stripe item configuration in step across three setup stores found through resolve.
 * prepare reads the first stored configuration and writes it back, setConfig saves to the stores
 * and can announce the change, and applyUrl posts the prepared configuration to a URL. An incoming
 * broadcast carrying a bitmask can also set the configuration. Each public path records a
 * benchmark node and logs failures instead of throwing them, while cancellation is still rethrown.
 * onAttach must run before onDetach, because the receiver is only assigned there.
 */
package app.stripe6

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import app.base2.CachePriority
import app.ext.registerReceiver
import app.ext.sendLocalBroadcast
import app.ext.unregisterReceiverSafely
import app.logging.LoggerFactory
import app.tracing.AsyncTracer
import benchmark.BenchmarkElement
import com.selnolix.model.stripe.Emphasis
import com.selnolix.model.stripe.FontWeight
import com.selnolix.model.stripe.LayoutMode
import com.selnolix.model.stripe.StripeItemConfigBuilder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield

class StripeItemConfigApi : StripeSetup.StripeConfigSetter() {

    companion object {
        private val LOG = LoggerFactory.newLogger("StripeItemConfigApi_Combined")
    }

    private val primaryStore: StripeSetup.StripeSetupBasic by lazy {
        resolve(StripeSetup.StripeSetupBasic::class) as StripeSetup.StripeSetupBasic
    }

    private val secondaryStore: StripeSetup.StripeSetupExtended by lazy {
        resolve(StripeSetup.StripeSetupExtended::class) as StripeSetup.StripeSetupExtended
    }

    private val tertiaryStore: StripeSetup.StripeSetupWithUrl by lazy {
        resolve(StripeSetup.StripeSetupWithUrl::class) as StripeSetup.StripeSetupWithUrl
    }

    private lateinit var setConfigReceiver: BroadcastReceiver

    // ── Internal persistence ─────────────────────────────────────────────────

    private suspend fun saveConfig(
        config: StripeItemConfigBuilder,
        isCmsApplied: Boolean
    ) {
        // Trace the call as a child of the current benchmark node and restore the parent afterwards.
        val benchmark = BenchmarkElement.current()
        val parentNode = benchmark.node
        val node = parentNode.child(LOG.fullTag, "setConfig")
        benchmark.node = node
        val startedAt = node.start()
        try {
            yield()

            // The configure calls are started together. The tertiary store is written only for
            // CMS-applied saves.
            val tasks = buildList {
                if (isCmsApplied) add(AsyncTracer.async(LOG) { tertiaryStore.configure(config) })
                add(AsyncTracer.async(LOG) { secondaryStore.configure(config) })
                add(AsyncTracer.async(LOG) { primaryStore.configure(config) })
            }

            // Every task is awaited before tracing stops. An exception raised by an await ends the
            // loop and goes to the catch below.
            tasks.forEach { it.await() }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                LOG.warnCauseFormat(e, "Handled exception in %s.%s()", LOG.fullTag, "setConfig")
            } else throw e
        } finally {
            node.stop(startedAt)
            benchmark.node = parentNode
        }
    }

    // ── Config builder from numeric bitmask value ───────────────────────────

    private fun buildConfig(value: Int): StripeItemConfigBuilder {
        return StripeItemConfigBuilder().apply {
            status = CachePriority.Force
            // Each flag reads one bit, and bits above the third are ignored. For example, value 5
            // (binary 101) gives Bold, the default layout and Primary emphasis.
            itemBorderStyle = if (value and 1 != 0) FontWeight.Bold else FontWeight.Default
            itemSelectorStyle = if (value and 2 != 0) LayoutMode.MatchParent else LayoutMode.Default
            itemSelectorColor = if (value and 4 != 0) Emphasis.Primary else Emphasis.Default
        }
    }

    // ── Lifecycle ───────────────────────────────────────────────────────────

    override fun onAttach() {
        super.onAttach()
        // A missing extra reads as -1, and any negative value is dropped. Broadcast values are
        // saved with a change notification but are never written to the tertiary store.
        setConfigReceiver = IntentFilter("com.torrovo.tv.ACTION_SET_STRIPE_ITEM_CONFIG").registerReceiver { intent ->
            val value = intent.getIntExtra("value", -1)
            if (value >= 0) {
                val cfg = buildConfig(value)
                AsyncTracer.launch(LOG, "broadcast setConfig") { setConfig(cfg, true, false) }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // This reads the lateinit receiver, so it needs onAttach to have run first.
        unregisterReceiverSafely(setConfigReceiver)
    }

    override suspend fun prepare(): StripeItemConfigBuilder {
        val benchmark = BenchmarkElement.current()
        val parentNode = benchmark.node
        val node = parentNode.child(LOG.fullTag, "getConfig")
        benchmark.node = node
        val startedAt = node.start()
        return try {
            yield()

            // The first non-null result wins, in the order primary, secondary, tertiary. If all
            // three return null, an empty builder is used.
            val config = primaryStore.prepare()
                ?: secondaryStore.prepare()
                ?: tertiaryStore.prepare()
                ?: StripeItemConfigBuilder()

            // The value is written back without notification or CMS, so it reaches only the
            // primary and secondary stores.
            setConfig(config, false, false)
            config
        } catch (e: Exception) {
            if (e !is CancellationException) {
                LOG.warnCauseFormat(e, "Handled exception in %s.%s()", LOG.fullTag, "getConfig")
            } else throw e
            // After a logged failure, callers get an empty builder rather than an exception.
            StripeItemConfigBuilder()
        } finally {
            node.stop(startedAt)
            benchmark.node = parentNode
        }
    }


    override suspend fun applyUrl(url: String) {
        val benchmark = BenchmarkElement.current()
        val parentNode = benchmark.node
        val node = parentNode.child(LOG.fullTag, "sendConfig")
        benchmark.node = node
        val startedAt = node.start()
        try {
            yield()

            // prepare adds its own getConfig node under this sendConfig node and also writes the
            // config back before it is posted.
            val config = prepare()
            tertiaryStore.postConfig(config, url)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                LOG.warnCauseFormat(e, "Handled exception in %s.%s()", LOG.fullTag, "sendConfig")
            } else throw e
        } finally {
            node.stop(startedAt)
            benchmark.node = parentNode
        }
    }

    override suspend fun setConfig(config: StripeItemConfigBuilder, notify: Boolean, cms: Boolean) {
        // saveConfig logs store failures itself, so the change broadcast below is sent even if a
        // store write failed.
        saveConfig(config, cms)

        if (notify) {
            sendLocalBroadcast(
                Intent("com.torrovo.tv.ACTION_STRIPE_ITEM_CONFIG_CHANGED")
            )
        }
    }

}
