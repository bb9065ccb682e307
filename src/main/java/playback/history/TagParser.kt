/*
 * Decodes a JSON tag string into a ShotConfig through JsonMapper.decodeStringOrFallback, passing
 * NullVoidProvider as the fallback. invoke forwards to parseTag, so the object can be used as a
 * function.
 */
package playback.history

import app.json2.JsonMapper
import kotlinx.serialization.serializer

internal object TagParser : Function1<String, RemoteHistoryApi.ShotConfig> {
    fun parseTag(
        it: String
    ): RemoteHistoryApi.ShotConfig {
        return JsonMapper.decodeStringOrFallback(
            it,
            serializer<RemoteHistoryApi.ShotConfig>(),
            NullVoidProvider
        )
    }

    override fun invoke(json: String): RemoteHistoryApi.ShotConfig {
        return parseTag(json)
    }
}
