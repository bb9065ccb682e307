/*
 * Serializes a request subclass to JSON with the serializer that subclass supplies, and wraps the
 * text in a LazyValue that serves as both query and cache info.
 */
package app.vod11

import app.dbo.CommandDbo
import app.epg12.LazyValue
import app.json2.JsonMapper
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
abstract class ItemsFetchRequest<T> {
    var itemsFetchCommand: CommandDbo = CommandDbo.DEFAULT
        protected set

    /**
     * Each subclass returns the serializer for its own concrete type T.
     */
    protected abstract fun typeSerializer(): KSerializer<T>

    fun toCacheInfo(): LazyValue = createQuery()

    fun createQuery(): LazyValue {
        @Suppress("UNCHECKED_CAST")
        return LazyValue(JsonMapper.encodeOrFallback(this as T, typeSerializer()) { "" })
    }
}
