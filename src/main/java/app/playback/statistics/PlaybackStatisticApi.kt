package app.playback.statistics

import app.asset2.AssetGroup
import app.asset2.AssetType
import app.base2.ApiBase
import com.selnolix.model.playback.PlaybackDataBuilder.PlaybackDataExtra
import com.selnolix.model.subtitles.SubtitlesLanguage

/**
 * Playback statistics: stream load errors, playback errors and the subtitles the viewer picked.
 * Every default does nothing; the provider's API sends them, and the reporter is what the app
 * calls.
 */
open class PlaybackStatisticApi : ApiBase() {

    open suspend fun onLoadError(
        assetId: String,
        assetType: AssetType,
        url: String,
        errorMessage: String,
        playbackDataExtra: PlaybackDataExtra,
        tag: String,
    ) {
    }

    open suspend fun onSubtitlesSelected(assetId: String, assetGroup: AssetGroup, language: SubtitlesLanguage) {
    }

    open suspend fun onUnhandledError(
        assetId: String,
        assetType: AssetType,
        position: Long,
        url: String,
        errorMessage: String,
        playbackDataExtra: PlaybackDataExtra,
        tag: String,
    ) {
    }

    // The names the remote-call handlers use for the three reports.
    suspend fun reportPlayback(
        assetId: String, assetType: AssetType, url: String, errorMessage: String, playbackDataExtra: PlaybackDataExtra, tag: String,
    ) = onLoadError(assetId, assetType, url, errorMessage, playbackDataExtra, tag)

    suspend fun savePlaybackPosition(
        assetIdString: String, assetType: AssetType, position: Long, url: String, errorMessage: String,
        playbackDataExtra: PlaybackDataExtra?, tag: String,
    ) = onUnhandledError(assetIdString, assetType, position, url, errorMessage, playbackDataExtra ?: PlaybackDataExtra(), tag)

    suspend fun setSubtitles(assetId: String, assetGroup: AssetGroup, language: SubtitlesLanguage) =
        onSubtitlesSelected(assetId, assetGroup, language)

    /** The provider's statistics server. */
    open class Default : PlaybackStatisticApi()

    open class Base : Default()

    /** What the app reports to: it passes each report to the provider. */
    open class Reporting : PlaybackStatisticApi()

    open class Reporter : Reporting()
}
