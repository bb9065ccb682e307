package app.player.tracks

import app.ext.getApp
import app.subtitles.SubtitleTrack
import app.task.Cancellable
import app.task.TaskStarter
import app.torrovo.player.ContentExoPlayer
import androidx.media3.common.util.Util
import com.torrovo.videoplayback.player.model.track.audio.AudioTrack
import com.torrovo.videoplayback.player.model.track.video.Resolution
import com.torrovo.videoplayback.player.model.track.video.VideoTrack
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Turns the media3 player's tracks (ContentExoPlayer.Track, keyed "renderer;group;track") into the
 * app's track models, and builds the player's user agent and preview loader
 * (app.playback5.PlaybackController).
 */
object TrackMapper {

    /** The disabled entry becomes the "off" subtitle, auto stays auto, the rest are regular. */
    fun toSubtitleTracks(tracks: List<ContentExoPlayer.Track>): List<SubtitleTrack> =
        tracks.map { track ->
            when {
                track.isUnmapped -> SubtitleTrack.NullSubtitle(track.key)
                track.isAuto -> SubtitleTrack.AutoSubtitle(track.key)
                else -> SubtitleTrack.RegularSubtitle(track.key, track.format?.language ?: "", track.format?.label ?: "")
            }
        }

    /**
     * Auto and the concrete qualities; video has no "off" entry. The resolution is the rung of the
     * format's height (Unknown for auto or an unlisted height).
     */
    fun toVideoTracks(tracks: List<ContentExoPlayer.Track>): List<VideoTrack> =
        tracks.filter { !it.isUnmapped }
            .map { track ->
                VideoTrack(
                    id = track.key,
                    isAuto = track.isAuto,
                    isValid = track.isSelectable,
                    resolution = if (track.isAuto) Resolution.Unknown else Resolution.fromUid(track.format?.height ?: 0)
                )
            }
            .sorted()

    fun toAudioTrack(track: ContentExoPlayer.Track): AudioTrack =
        AudioTrack(track.key, track.format?.language ?: "", track.format?.label ?: "")

    /** The player's HTTP user agent; extra values (e.g. the content id) are appended in brackets. */
    @JvmOverloads
    fun userAgent(extra: List<String> = emptyList()): String {
        val base = Util.getUserAgent(getApp(), "Vidora")
        val values = extra.filter { it.isNotEmpty() }
        return if (values.isEmpty()) base else base + " (" + values.joinToString("; ") + ")"
    }

    /** Loads a preview playlist's text over HTTP; the result goes to the callback on OkHttp's thread. */
    fun previewLoader(client: OkHttpClient): TaskStarter = TaskStarter { url, callback ->
        object : Cancellable {
            private var call: Call? = null

            override fun execute() {
                val newCall = client.newCall(Request.Builder().url(url).build())
                call = newCall
                newCall.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (!call.isCanceled()) callback.onError(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        response.use {
                            if (!it.isSuccessful) {
                                callback.onError(IOException("HTTP " + it.code + " for " + url))
                            } else {
                                callback.onResult(it.body?.string() ?: "")
                            }
                        }
                    }
                })
            }

            override fun cancel() {
                call?.cancel()
            }
        }
    }
}
