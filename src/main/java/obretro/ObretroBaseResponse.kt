/*
 * Serializable base response that treats a missing result as success and counts as a valid cache
 * entry only on success.
 */
package obretro

import app.api2.CachedLoader
import app.clock.TimeSync
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
open class ObretroBaseResponse(
    @SerialName("result") private val rawResult: ObretroResult? = null,
    val message: String? = null,
) : CachedLoader.CacheEntry {

    val result get() = rawResult ?: ObretroResult.Success

    /**
     * Stamped with the synced clock when the object is built and never read from JSON.
     */
    @Transient
    override val timestamp: Long = TimeSync.instance.currentTime
    override val isValid get() = result == ObretroResult.Success
}
