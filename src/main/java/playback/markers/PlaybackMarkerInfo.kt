/*
 * Deserializes one marker's start and end in seconds and turns them into a PlaybackMarkerBuilder
 * of the given type.
 */
package playback.markers

import com.selnolix.model.playback.PlaybackMarker
import com.selnolix.model.playback.PlaybackMarkerBuilder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.concurrent.TimeUnit

@Serializable
internal class PlaybackMarkerInfo {
    @SerialName("start")
    private val startPosition: Long? = null

    @SerialName("end")
    private val endPosition: Long? = null

    fun toPlaybackMarker(type: PlaybackMarker.Type): PlaybackMarkerBuilder =
        PlaybackMarkerBuilder().apply {
            setType(type)
            // Seconds become milliseconds, so 90 becomes 90000; a missing value becomes -1.
            setPosition(startPosition?.let { TimeUnit.SECONDS.toMillis(it) } ?: -1)
            // The end value is converted the same way and passed to setDuration without
            // subtracting start.
            setDuration(endPosition?.let { TimeUnit.SECONDS.toMillis(it) } ?: -1)
        }

    companion object;
}
