/*
 * Mutable builders that gather playback settings and turn them into a PlaybackData. build encodes
 * the extra block to JSON, asks the current analytic builder for its analytic data, and builds
 * every marker, then passes these with the plain fields to PlaybackData. The sealed analytic
 * builder holds the shared fields; the Epg and Vod variants add their own, and the Null variant
 * yields the empty analytic data.
 */
package com.selnolix.model.playback

import app.json2.JsonMapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

class PlaybackDataBuilder {
    /**
     * Passed to PlaybackData as its url.
     */
    var contentId = ""
    var startPosition = -1L
    var extra: PlaybackDataExtra = PlaybackDataExtra()
    /**
     * Stays the Null builder unless replaced, so build then yields PlaybackData.AnalyticData.Null.
     */
    var analyticDataBuilder: AnalyticDataBuilder = AnalyticDataBuilder.NullAnalyticDataBuilder
    var items: ArrayList<PlaybackMarkerBuilder> = ArrayList()
    var syncMode: PlaybackData.SeekMode = PlaybackData.SeekMode.PreviousSync
    var imaAdData: PlaybackData.ImaAdData = PlaybackData.ImaAdData.Null

    fun build(): PlaybackData {
        // The extra block is stored as JSON text, with fetchUrl under the key fetch_url.
        val extraJson = JsonMapper.encodeOrFallback(extra, serializer<PlaybackDataExtra>()) { "" }
        val analyticData = analyticDataBuilder.buildAnalyticData()
        // Markers are built in list order; an empty list gives an empty marker list.
        val builtMarkers = items.map(PlaybackMarkerBuilder::build)

        // syncMode is handed over as seekParameters.
        return PlaybackData(
            url = contentId,
            startPosition = startPosition,
            extra = extraJson,
            analyticData = analyticData,
            markers = builtMarkers,
            seekParameters = syncMode,
            imaAdData = imaAdData
        )
    }

    sealed class AnalyticDataBuilder {
        var live = false
        var title = ""
        var subtitle = ""
        var category = ""
        var channelName = ""
        var assetId = ""
        var imageUrl = ""
        abstract fun buildAnalyticData(): PlaybackData.AnalyticData

        class EpgAnalyticDataBuilder : AnalyticDataBuilder() {
            var archived = false
            var assetAnalyticData: PlaybackData.AnalyticData.Epg.EpgAssetAnalyticData =
                PlaybackData.AnalyticData.Epg.EpgAssetAnalyticData.defaultInstance

            /**
             * Builder fields are read at the moment this is called, so later changes to the
             * builder do not alter a result already built.
             */
            override fun buildAnalyticData(): PlaybackData.AnalyticData.Epg {
                return PlaybackData.AnalyticData.Epg(
                    title,
                    subtitle,
                    category,
                    channelName,
                    imageUrl,
                    assetId,
                    live,
                    archived,
                    assetAnalyticData
                )
            }
        }

        class VodAnalyticDataBuilder : AnalyticDataBuilder() {
            var showId = ""
            var seasonId = ""
            var episodeId = ""
            var seasonNumber = 0
            var episodeNumber = 0

            /**
             * seasonNumber and episodeNumber start at 0 and end up wrapped in a Metadata value
             * inside the Vod asset data.
             */
            override fun buildAnalyticData(): PlaybackData.AnalyticData.Vod {
                return PlaybackData.AnalyticData.Vod(
                    title,
                    subtitle,
                    category,
                    channelName,
                    imageUrl,
                    assetId,
                    live,
                    PlaybackData.AnalyticData.Vod.VodAssetAnalyticData(
                        showId,
                        seasonId,
                        episodeId,
                        PlaybackData.AnalyticData.Vod.Metadata(seasonNumber, episodeNumber)
                    )
                )
            }
        }

        /**
         * A single shared object whose result never reads the inherited fields, so setting them
         * has no effect on the built data.
         */
        object NullAnalyticDataBuilder : AnalyticDataBuilder() {
            override fun buildAnalyticData(): PlaybackData.AnalyticData.Null = PlaybackData.AnalyticData.Null
        }
    }

    @Serializable
    class PlaybackDataExtra(@SerialName("fetch_url") var fetchUrl: String = "")

}
