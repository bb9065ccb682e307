/*
 * Reads an asset id, asset group and subtitles language from the incoming bundle and forwards them
 * in a single setSubtitles call, returning nothing to the caller.
 */
package app.vod.handler

import android.os.Bundle
import app.asset2.AssetGroup
import app.base2.UnitBundleLoader
import app.ext.getEnum
import app.playback.statistics.PlaybackStatisticApi
import com.selnolix.model.subtitles.SubtitlesLanguage

class AssetSubtitlesSetter : UnitBundleLoader() {
    //region Dependencies
    private val subtitlesApi: PlaybackStatisticApi.Reporting by lazyInject()
    //endregion Dependencies


    //region Overridden Methods
    override suspend fun fetchUnit(bundle: Bundle) {
        val assetId = bundle.getString("asset_id", "")
        val assetGroup = bundle.getEnum("asset_group", AssetGroup.Unknown)
        // A missing language parcel becomes SubtitlesLanguage.Null, so the call still goes out
        // instead of stopping early.
        val language = bundle.getParcelable<SubtitlesLanguage>("language") ?: SubtitlesLanguage.Null
        subtitlesApi.setSubtitles(assetId, assetGroup, language)
    }
    //endregion Overridden Methods
}
