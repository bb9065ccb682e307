package playback.history

import android.content.Context
import app.asset.AssetLoader
import app.asset2.AssetType
import app.base2.CachePriority
import app.content2.ContentState
import app.ext.getApp
import app.json2.JsonMapper
import app.playback19.PlaybackRequestBuilder
import com.selnolix.model.AssetId
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * The playback history of this subscriber: each asset played, when, and under which content tag,
 * newest first. The list lives in the app's own storage; the history entries shown are the
 * recorded assets loaded fresh from their stores.
 */
class PlaybackHistoryApi_Torrovo : HistoryApi.DefaultHistoryApi() {

    private val assetLoader by lazy { resolve(AssetLoader::class) }

    private val preferences by lazy { getApp().getSharedPreferences(FILE, Context.MODE_PRIVATE) }

    @Serializable
    private class Entry(val id: String = "", val type: String = "", val startTime: Long = 0L, val tag: String = "")

    private fun read(): List<Entry> =
        JsonMapper.decodeStringOrFallback(preferences.getString(KEY, null), ListSerializer(Entry.serializer())) { null }
            ?: emptyList()

    private fun write(entries: List<Entry>) {
        preferences.edit().putString(KEY, JsonMapper.encodeOrFallback(entries, ListSerializer(Entry.serializer())) { "" }).apply()
    }

    /** The asset goes to the front; an earlier entry for it is replaced. */
    override suspend fun recordPlayback(assetId: String, assetType: AssetType, startTime: Long, tag: String) {
        synchronized(this) {
            write(listOf(Entry(assetId, assetType.name, startTime, tag)) + read().filter { it.id != assetId })
        }
    }

    override suspend fun clear() {
        synchronized(this) { write(emptyList()) }
    }

    /** The recorded assets that can still be loaded, newest first. */
    override suspend fun evictExpired(expirationTime: Long): List<ContentState>? {
        val entries = synchronized(this) { read() }
        if (entries.isEmpty()) return emptyList()
        val assets = assetLoader
            .loadAssets(entries.map { AssetId.factory.invoke(it.id, AssetType.fromName(it.type)) }, 1)
            .associateBy { it.id }
        return entries.mapNotNull { entry ->
            val asset = assets[entry.id] ?: return@mapNotNull null
            ContentState().apply {
                metadata = asset
                timestamp = entry.startTime
                setState(CachePriority.Cms)
                contentType = PlaybackRequestBuilder.parseContentType(entry.tag)
                isEnabled = true
            }
        }
    }

    private companion object {
        const val FILE = "playback_history"
        const val KEY = "entries"
    }
}
