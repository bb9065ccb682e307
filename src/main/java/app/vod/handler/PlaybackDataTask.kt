/*
 * Builds playback data for an EPG stream passed in the bundle, using the given options or defaults
 * when none are passed.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.epg6.EpgRepository
import com.selnolix.model.epg.EpgEpisodeAsset
import com.selnolix.model.playback.PlaybackDataOptions

class PlaybackDataTask : ObjectBundleLoader() {

    private val client: EpgRepository.EnrichingEpgRepository by lazy {
        get(EpgRepository.EnrichingEpgRepository::class.java)
    }

    override suspend fun fetchObject(args: Bundle): Any? {
        // A missing stream, or one whose isAvailable is false, returns null without calling the
        // repository.
        val epgStream = args.getParcelable<EpgEpisodeAsset.Stream>("stream")?.takeIf { it.isAvailable } ?: return null
        val options = args.getParcelable<PlaybackDataOptions>("options") ?: PlaybackDataOptions()

        return client.getPlaybackData(epgStream, options)?.build()
    }

}
