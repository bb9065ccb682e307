/*
 * Reads the asset, url, error and tag fields from the bundle and forwards them in a single
 * reportPlayback call to the playback statistics API, with missing string keys read as empty
 * strings.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.asset2.AssetType
import app.playback.statistics.PlaybackStatisticApi
import com.selnolix.model.playback.PlaybackDataBuilder
import app.json2.JsonMapper

class PlaybackRequestLoader : UnitBundleLoader() {

    private val playbackService by lazy { resolve<PlaybackStatisticApi.Reporting>() }

    override suspend fun fetchUnit(args: Bundle) {
        val assetId = args.getString("asset_id", "")
        val assetType = AssetType.fromName(args.getString("asset_type", ""))
        val url = args.getString("url", "")
        val errorMessage = args.getString("error_message", "")
        val dataString = args.getString("playback_data_extra", "")
        // The extra data arrives as a JSON string, and the lambda supplies a default
        // PlaybackDataExtra as the fallback.
        val data = JsonMapper.decodeStringOrFallback(dataString) { PlaybackDataBuilder.PlaybackDataExtra() }
        val tag = args.getString("tag", "")

        playbackService.reportPlayback(assetId, assetType, url, errorMessage, data, tag)
    }
}
