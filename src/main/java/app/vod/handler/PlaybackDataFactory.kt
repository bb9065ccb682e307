/*
 * Builds a new default PlaybackDataExtra on each call; it is passed as the fallback when decoding
 * playback extras from JSON.
 */
package app.vod.handler

import com.selnolix.model.playback.PlaybackDataBuilder.PlaybackDataExtra

/**
 * Creates a default PlaybackDataExtra.
 */
internal object PlaybackDataFactory : () -> PlaybackDataExtra {
    override fun invoke(): PlaybackDataExtra {
        return PlaybackDataExtra()
    }
}
