/*
 * Loads configuration from an encrypted bundled asset. The asset stream is decrypted with the
 * companion key, decoded as JSON into a ConfigDto, and each preference that has a value becomes a
 * ConfigEntry at Cms priority. getAll records its time in a benchmark node, and any failure other
 * than cancellation gives an empty list.
 */
package app.config

import app.base2.CachePriority
import app.dbo.ConfigEntry
import app.ext.getApp
import app.json2.JsonMapper
import app.logging.LoggerFactory
import benchmark.BenchmarkElement
import crypto.Decryptor
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield
import kotlinx.serialization.serializer

internal class LocalConfigApi : ConfigSource.NullSource() {

    /**
     * Returns null when decryption returns null, when decoding fails, or when the decoded config
     * has no sys preferences.
     */
    private fun loadLocalConfig(): ConfigDto? {
        return getApp().assets.open("dms_config_local")
            .let { Decryptor.decrypt(it, decryptKey) }
            ?.let { JsonMapper.decodeStreamOrFallback(it, serializer<ConfigDto>()) { null } as ConfigDto? }
            ?.takeIf { it.hasSysPreferences() }
    }

    override suspend fun getAll(): List<ConfigEntry> {
        val benchmark = BenchmarkElement.current()
        val parent = benchmark.node
        val node = parent.child(logger.fullTag, "getAll")
        // Calls nested inside this one are timed under this node until the finally block restores
        // the parent.
        benchmark.node = node
        val start = node.start()
        try {
            // Every exception but cancellation is caught here and the caller gets an empty
            // list instead.
            return try {
                // If the coroutine was cancelled, this throws CancellationException, and the catch
                // below rethrows it.
                yield()

                (loadLocalConfig()?.preferences?.data ?: emptyList())
                    .filter { it.hasValue() }
                    .map { ConfigEntry(CachePriority.Cms, it.name, it.value) }
            } catch (e: Exception) {
                // Failures fall back to an empty list; cancellation is not logged
                if (e !is CancellationException) {
                    logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, "getAll")
                } else throw e
                emptyList()
            }
        } finally {
            node.stop(start)
            benchmark.node = parent
        }
    }

    companion object {
        private val logger = LoggerFactory.forTag("ConfigApi_Local")

        private val decryptKey = Decryptor.DecryptKey(
            "DECRYPT_KEY_PART_1",
            "DECRYPT_KEY_PART_2",
            "DECRYPT_KEY_PART_3",
        )
    }
}
