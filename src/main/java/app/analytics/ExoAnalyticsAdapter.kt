package app.analytics

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.datasource.HttpDataSource
import com.npaw.youbora.lib6.adapter.PlayerAdapter

/**
 * The player adapter handed to the video-analytics plugin (the SDK's PlayerAdapter, a stand-in here). It
 * keeps the HTTP load errors that PlaybackController reports while no ad is playing.
 */
class ExoAnalyticsAdapter(player: ExoPlayer) : PlayerAdapter<ExoPlayer>(player) {
    private val errors = ArrayList<HttpDataSource.InvalidResponseCodeException>()

    /** The load errors reported so far, oldest first. */
    val loadErrors: List<HttpDataSource.InvalidResponseCodeException> get() = errors

    fun reportLoadError(error: HttpDataSource.InvalidResponseCodeException) {
        errors.add(error)
    }
}
