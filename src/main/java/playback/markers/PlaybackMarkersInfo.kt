/*
 * Deserializes the intro, recap and closing-credits markers of a playback response and turns the
 * ones present into a list of marker builders.
 */
package playback.markers

import com.selnolix.model.playback.PlaybackMarker
import com.selnolix.model.playback.PlaybackMarkerBuilder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PlaybackMarkersInfo {
    @SerialName("intro")
    private val skipIntroMarker: PlaybackMarkerInfo? = null

    @SerialName("recap")
    private val skipRecapMarker: PlaybackMarkerInfo? = null

    @SerialName("closing_credits")
    private val skipClosingCreditsMarker: PlaybackMarkerInfo? = null

    /**
     * Builds a new list on each call, in the fixed order intro, recap, closing credits; absent
     * markers are skipped, so the list holds zero to three entries.
     */
    fun toMarkerList(): ArrayList<PlaybackMarkerBuilder> = ArrayList<PlaybackMarkerBuilder>().apply {
        skipIntroMarker?.let { add(it.toPlaybackMarker(PlaybackMarker.Type.SkipIntro)) }
        skipRecapMarker?.let { add(it.toPlaybackMarker(PlaybackMarker.Type.SkipRecap)) }
        skipClosingCreditsMarker?.let { add(it.toPlaybackMarker(PlaybackMarker.Type.SkipClosingCredits)) }
    }

    companion object;
}
