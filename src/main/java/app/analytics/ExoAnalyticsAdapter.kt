package app.analytics

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.datasource.HttpDataSource

/**
 * The player adapter handed to the video-analytics plugin (the SDK's Ea.b_2, a stand-in here). It
 * keeps the HTTP load errors that PlaybackController reports while no ad is playing.
 */
class ExoAnalyticsAdapter(player: ExoPlayer) : Ea.b_2(player) {
    private val errors = ArrayList<HttpDataSource.InvalidResponseCodeException>()

    /** The load errors reported so far, oldest first. */
    val loadErrors: List<HttpDataSource.InvalidResponseCodeException> get() = errors

    fun reportLoadError(error: HttpDataSource.InvalidResponseCodeException) {
        errors.add(error)
    }
}
