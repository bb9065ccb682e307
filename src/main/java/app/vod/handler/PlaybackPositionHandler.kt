package app.vod.handler

import android.os.Bundle
import app.asset2.AssetType
import app.base2.UnitBundleLoader
import app.json2.JsonMapper
import app.playback.statistics.PlaybackStatisticApi
import com.selnolix.model.playback.PlaybackDataBuilder.PlaybackDataExtra
import kotlinx.serialization.serializer

/**
 * Task that records playback position data for an asset.
 *
 * Input Bundle:
 * - asset_id: Asset ID
 * - asset_type: Type of asset
 * - position: Playback position
 * - url: Currently playing URL
 * - error_message: Current error message (if any)
 * - playback_data_extra: PlaybackDataExtra as JSON (optional)
 * - tag: Tag
 */
class PlaybackPositionHandler : UnitBundleLoader() {

    private val repository: PlaybackStatisticApi.Reporting by lazy {
        resolve(PlaybackStatisticApi.Reporting::class)
    }

    override suspend fun fetchUnit(bundle: Bundle) {
        // Android's getString with a default also returns the default for an explicit null, so
        // every string passed on is non-null, and empty when absent.
        val assetIdString = bundle.getString("asset_id", "")
        val assetType = AssetType.fromName(bundle.getString("asset_type", ""))
        // A missing position arrives as -1 and is saved unchanged.
        val position = bundle.getLong("position", -1L)
        val url = bundle.getString("url", "")
        val errorMessage = bundle.getString("error_message", "")

        val extraJson = bundle.getString("playback_data_extra", "")
        // PlaybackDataFactory is the fallback argument, and a missing key reaches the decoder as
        // an empty string.
        val playbackDataExtra = JsonMapper.decodeStringOrFallback(
            extraJson,
            serializer<PlaybackDataExtra>(),
            PlaybackDataFactory
        )

        val tag = bundle.getString("tag", "")

        repository.savePlaybackPosition(
            assetIdString = assetIdString,
            assetType = assetType,
            position = position,
            url = url,
            errorMessage = errorMessage,
            playbackDataExtra = playbackDataExtra,
            tag = tag
        )
    }
}
