/*
 * Wraps a lazily built ContentExoPlayer behind the Player interface and turns its callbacks into
 * two streams: PlaybackInfo snapshots through a BehaviorSubject and PlayerEvent values through a
 * PublishSubject. createSession stores the PlaybackData, builds the analytics plugin, sets the
 * user agent, registers every listener and then prepares the stream. resetState undoes all of that
 * and publishes an empty snapshot. Almost every player callback ends in refreshState, which
 * rebuilds the whole snapshot from the player and the cached track, size and error fields, and
 * keeps a one-second tick running while the player is active. The buffering, resume and
 * repeated-load watchdogs all go through the shared error listener and then call stop.
 */
package app.playback5

import android.app.Activity
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemProperties
import android.view.SurfaceHolder
import androidx.media3.common.C
import androidx.media3.common.Player as Media3Player
import androidx.media3.common.Timeline
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.Util
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import app.analytics.ExoAnalyticsAdapter
import app.clock.TimeSync
import app.common.DeviceInfo
import app.common.Size
import app.common.UrlUtils
import app.network.CallDataSource
import app.ext.getApp
import app.torrovo.player.BasePlayer
import app.torrovo.player.ContentExoPlayer
import app.network.ListenedDataSourceFactory
import playback.PlaybackException
import playback.PlaybackInfo
import playback.PlaybackState
import playback.PlayerEvent
import playback.StreamFormat
import playback.CueEvent
import app.player.tracks.TrackMapper
import handler.scheduler.AppSchedulers
import media.preview.PreviewSource
import app.subtitles.SubtitleTrack
import collections.bounded.BoundedList
import com.npaw.youbora.lib6.YouboraLog
import com.npaw.youbora.lib6.adapter.PlayerAdapter
import com.npaw.youbora.lib6.plugin.Options
import com.npaw.youbora.lib6.plugin.Plugin
import com.selnolix.model.playback.PlaybackData
import com.torrovo.videoplayback.player.model.track.audio.AudioTrack
import com.torrovo.videoplayback.player.model.track.video.VideoTrack
import java.io.IOException
import java.util.concurrent.TimeUnit
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import okhttp3.OkHttpClient
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.BehindLiveWindowException

class PlaybackController(private val activity: Activity) : Player {

    /**
     * True only from subscription to createSession until its doFinally; buildPlaybackInfo uses it
     * to report an idle player as Preparing.
     */
    private var isPreparing: Boolean = false
    /**
     * Set by the first rendered frame and recomputed on each buildPlaybackInfo: Ready or Completed
     * make it true, Idle makes it false, and any other state keeps the last value.
     */
    private var wasReady: Boolean = false
    /**
     * Null before createSession and after resetState; startPlayback does nothing while it is null.
     */
    private var playbackData: PlaybackData? = null
    /**
     * Holds the last classified error until resetState clears it; while it is set, an idle player
     * reads as Idle rather than Preparing.
     */
    private var playerError: PlaybackException? = null
    private var analytics: Plugin? = null

    /**
     * Events are not replayed, so a subscriber that arrives late misses earlier ones.
     */
    private val eventSubject: PublishSubject<PlayerEvent> = PublishSubject.create()
    /**
     * hide() keeps subscribers from casting back to the subject and pushing their own values.
     */
    private val eventsObservable: Observable<PlayerEvent> = eventSubject.hide()
    /**
     * A BehaviorSubject, so each new subscriber immediately receives the latest snapshot, starting
     * with the empty one.
     */
    private val stateSubject: BehaviorSubject<PlaybackInfo> = BehaviorSubject.createDefault(PlaybackInfo.getEmpty())
    private val stateObservable: Observable<PlaybackInfo> = stateSubject.hide()
    /**
     * Starts out disposed so that the first refreshState in an active state starts the tick.
     */
    private var tickDisposable: Disposable = Disposables.disposed()
    private var videoSize: Size = Size.zero()
    /**
     * -1 means no pause is pending; resume reads this value and then clears it.
     */
    private var pausedAt: Long = -1L
    /**
     * Copied from the session data; a value of zero or less turns off the resume check.
     */
    private var resumeTimeout: Long = -1L
    private var videoTrack: VideoTrack = VideoTrack.empty
    private var videoTracks: List<VideoTrack> = emptyList()
    private var audioTrack: AudioTrack = AudioTrack.empty
    private var audioTracks: List<AudioTrack> = emptyList()
    private var textTrack: SubtitleTrack = SubtitleTrack.UndefinedSubtitle.UNDEFINED
    private var textTracks: List<SubtitleTrack> = emptyList()
    /**
     * Read once at construction; createPlayer uses it to switch the surface listener on.
     */
    private val debugLogging: Boolean = SystemProperties.getBoolean("debug.com.torrovo.exoplayer", false)

    /**
     * Lazy, so the first method that touches player builds it, including reset or release.
     */
    private val player: ContentExoPlayer by lazy { createPlayer() }

    /**
     * createSession replaces this value; the HTTP data source factory reads it through a lambda,
     * so later requests see the value set most recently.
     */
    private var userAgent: String = TrackMapper.userAgent()
    /**
     * Used for the read, write and connect timeouts of the shared OkHttp client, 20 000 ms each.
     */
    private val bufferingTimeout: Long = TimeUnit.SECONDS.toMillis(20L)

    private val httpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        val unit = TimeUnit.MILLISECONDS
        builder.readTimeout(bufferingTimeout, unit)
        builder.writeTimeout(bufferingTimeout, unit)
        builder.connectTimeout(bufferingTimeout, unit)
        builder.build()
    }

    // Stops playback when buffering lasts too long outside of ads.
    private val bufferingTimeoutDisposable: Disposable = observeState()
        .map { info: PlaybackInfo -> info.hidden to info.state }
        .distinctUntilChanged()
        .switchMapMaybe { (isAdPlaying, state): Pair<Boolean, PlaybackState> ->
            if (!isAdPlaying && state == PlaybackState.Buffering) {
                // distinctUntilChanged drops the identical snapshots sent by the one-second tick,
                // so the timer is not restarted each second, and switchMapMaybe cancels a pending
                // timer as soon as the pair changes. Buffering that turns Ready at 30 s emits
                // nothing; Buffering held for 45 s fires once.
                Maybe.timer(45L, TimeUnit.SECONDS)
            } else {
                Maybe.empty()
            }
        }
        .observeOn(AppSchedulers.main())
        .subscribe {
            // Goes through the shared error classifier, so this becomes a GenericPlaybackException
            // and an ErrorEvent before playback stops.
            errorListener.onError(RuntimeException("Buffering timeout error"))
            stop()
        }

    private val connectivityManager: ConnectivityManager by lazy {
        // Looked up on first use, which is createSession when analytics options exist.
        getApp().getSystemService("connectivity") as ConnectivityManager
    }

    private val playerListener = object : Media3Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Any change in play-when-ready or player state republishes the full snapshot.
            refreshState()
        }

        override fun onRenderedFirstFrame() {
            // Only sets the flag. The next snapshot keeps it unless the derived state is Idle,
            // which clears it again.
            wasReady = true
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            // Source updates do not trigger a refresh. While the player is active, the one-second
            // tick still refreshes the position.
            if (reason != Media3Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
                refreshState()
            }
        }

        override fun onCues(cueGroup: CueGroup) {
            // Each new cue group triggers a rebuild so the snapshot carries the current cues.
            refreshState()
        }
    }

    /**
     * Tracks recent load uris and reported HTTP errors; resetState clears it completely.
     */
    private val loadEventListener = LoadEventListener()

    /**
     * Shared by the player and the three watchdogs, so every failure is classified and published
     * the same way.
     */
    private val errorListener = ErrorListenerImpl()

    /**
     * This listener and the ones below only forward a singleton event and do not call
     * refreshState; snapshot updates come from playerListener and the other listeners.
     */
    private val idleListener = object : BasePlayer.IdleListener {
        override fun onIdle() {
            eventSubject.onNext(PlayerEvent.StoppedEvent.INSTANCE)
        }
    }

    private val readyListener = object : BasePlayer.ReadyListener {
        override fun onReady() {
            eventSubject.onNext(PlayerEvent.ReadyEvent.INSTANCE)
        }
    }

    private val startListener = object : BasePlayer.PlayListener {
        override fun onPlay() {
            eventSubject.onNext(PlayerEvent.StartedEvent.INSTANCE)
        }
    }

    private val resumeListener = object : BasePlayer.ResumeListener {
        override fun onResume() {
            eventSubject.onNext(PlayerEvent.ResumedEvent.INSTANCE)
        }
    }

    private val pauseListener = object : BasePlayer.PauseListener {
        override fun onPause() {
            eventSubject.onNext(PlayerEvent.PausedEvent.INSTANCE)
        }
    }

    private val completionListener = object : BasePlayer.CompletionListener {
        override fun onCompletion() {
            eventSubject.onNext(PlayerEvent.CompletedEvent.INSTANCE)
        }
    }

    private val bufferingListener = object : BasePlayer.BufferingListener {
        // Buffering start and end are reported as 0 % and 100 %.
        override fun onBufferingStart() {
            eventSubject.onNext(PlayerEvent.BufferingUpdated(0))
        }

        override fun onBufferingEnd() {
            eventSubject.onNext(PlayerEvent.BufferingUpdated(100))
        }

        override fun onBufferingProgress(percent: Int) {
            eventSubject.onNext(PlayerEvent.BufferingUpdated(percent))
        }
    }

    private val seekListener = object : ContentExoPlayer.SeekListener {
        override fun onSeekStarted() {
            // The snapshot is refreshed before SeekingEvent, so an event subscriber that reads
            // observeState sees a snapshot taken after the seek began.
            refreshState()
            eventSubject.onNext(PlayerEvent.SeekingEvent.INSTANCE)
        }

        override fun onSeekEnded() {
            refreshState()
        }
    }

    private val videoSizeListener = object : ContentExoPlayer.VideoSizeListener {
        override fun onVideoSizeChanged(width: Int, height: Int) {
            // The pixel aspect ratio corrects the display ratio: 1440x1080 with a pixel ratio of
            // 1.333 gives 1440*1.333/1080 ≈ 1.78, and a zero width or height gives 0.
            val size = player.player.videoFormat
            val ratio = if (height > 0 && width > 0) width * (size?.pixelWidthHeightRatio ?: 1.0f) / height else 0.0f
            videoSize = Size(width, height, ratio)
            refreshState()
        }
    }

    private val tracksListener = object : ContentExoPlayer.TracksListener {
        override fun onSubtitleTracksChanged() {
            textTracks = TrackMapper.toSubtitleTracks(player.subtitleTracksList)
            // The selected track is looked up by key among the mapped tracks; when no key matches,
            // the undefined subtitle is used.
            textTrack = textTracks.firstOrNull { it.id == player.selectedSubtitleTrack.key } ?: SubtitleTrack.UndefinedSubtitle.UNDEFINED
            refreshState()
        }

        override fun onVideoTracksChanged() {
            videoTracks = TrackMapper.toVideoTracks(player.videoTracksList)
            // Same matching as subtitles, with VideoTrack.empty when the selected key is missing
            // from the list.
            videoTrack = videoTracks.firstOrNull { it.id == player.selectedVideoTrack.key } ?: VideoTrack.empty
            refreshState()
        }

        override fun onAudioTracksChanged() {
            var track = AudioTrack.empty
            val list = ArrayList<AudioTrack>()
            val selected = player.selectedAudioTrack
            // An auto-selected track is matched by the format playing, otherwise by id.
            val matches: (ContentExoPlayer.Track) -> Boolean = if (!selected.isAuto) {
                { it.key == selected.key }
            } else {
                { it.format != null && it.format == selected.format }
            }
            // Auto, unselectable and unmapped entries are left out, so audioTracks lists only
            // choices a user can make; an auto selection is still resolved through the format
            // matcher above.
            val candidates = player.audioTracksList.filter { it.isSelectable && !it.isAuto && !it.isUnmapped }
            for (candidate in candidates) {
                val audio = TrackMapper.toAudioTrack(candidate)
                list.add(audio)
                // Once track reports idPresent, later matches are ignored, so the first matching
                // candidate is kept; with no match, audioTrack stays AudioTrack.empty.
                if (!track.idPresent && matches(candidate)) {
                    track = audio
                }
            }
            audioTracks = list
            audioTrack = track
            refreshState()
        }
    }

    private val previewListener = object : ContentExoPlayer.PreviewListener {
        override fun onPreviewChanged() {
            // A preview change only republishes the snapshot, which reads player.preview again.
            refreshState()
        }
    }

    /**
     * Builds a complete snapshot from the live player and the cached fields; it also updates
     * wasReady as a side effect, so each call can change the next result.
     */
    private fun buildPlaybackInfo(): PlaybackInfo {
        val error = playerError
        val playbackState = player.playerState
        // Both conditions are needed: a paused player in an active state, or an idle player with
        // playWhenReady set, is not playing.
        val isPlaying = playbackState in BasePlayer.activeStates() && player.player.playWhenReady
        val state = when (playbackState) {
            // Idle reads as Preparing only while prepare is running and no error is stored.
            Media3Player.STATE_IDLE -> if (isPreparing && error == null) PlaybackState.Preparing else PlaybackState.Idle
            Media3Player.STATE_BUFFERING -> PlaybackState.Buffering
            Media3Player.STATE_READY -> PlaybackState.Ready
            Media3Player.STATE_ENDED -> PlaybackState.Completed
            else -> PlaybackState.Idle
        }
        // Smooth Streaming, RTSP and progressive all map to Other.
        val streamType = when (contentType) {
            C.CONTENT_TYPE_DASH -> StreamFormat.Dash
            C.CONTENT_TYPE_HLS -> StreamFormat.Hls
            else -> StreamFormat.Other
        }
        // Preparing and Buffering are in neither array, so a stall after Ready still reports
        // wasReady true, while a move to Idle resets it.
        wasReady = if (state in READY_STATES) {
            true
        } else if (state !in IDLE_STATES) {
            wasReady
        } else {
            false
        }
        // Cues are read only when the player allows text access.
        val exoPlayer = player.player.takeIf { it.isCommandAvailable(Media3Player.COMMAND_GET_TEXT) }
        // When text commands are unavailable, NullCues is sent instead of an empty cue list.
        val subtitles: CueEvent = exoPlayer?.let { CueEvent.ExoCues(it.currentCues) } ?: CueEvent.NullCues.INSTANCE
        return PlaybackInfo(
            player.contentPosition,
            player.contentDuration,
            // No ads are inserted here, so the playback is never hidden behind one.
            false,
            isPlaying,
            wasReady,
            error,
            state,
            streamType,
            videoSize,
            videoTrack,
            videoTracks,
            audioTrack,
            audioTracks,
            textTrack,
            textTracks,
            playbackData?.markers ?: emptyList<Any>(),
            playbackData?.analyticData ?: PlaybackData.AnalyticData.Null,
            subtitles,
            player.preview ?: PreviewSource.InvalidPreview.INSTANCE
        )
    }

    /**
     * Read from the player on each access, so it follows the stream that is currently loaded.
     */
    private val contentType: Int
        get() = player.streamType

    private fun createAnalyticsAdapter(): PlayerAdapter<*> {
        // The adapter wraps the inner Media3 player, so building it also builds the lazy player.
        val adapter: PlayerAdapter<*> = ExoAnalyticsAdapter(player.player)
        return adapter
    }

    /**
     * Asset types other than VOD and EPG get an empty title.
     */
    private fun contentTitleOf(asset: PlaybackData.AnalyticData.AssetAnalyticData): String = when (asset) {
        is PlaybackData.AnalyticData.Vod.VodAssetAnalyticData -> asset.contentTitle
        is PlaybackData.AnalyticData.Epg.EpgAssetAnalyticData -> asset.contentTitle
        else -> ""
    }

    /**
     * Returns null unless the analytics data exists, reports isNotNull and has a non-empty account
     * code; callers treat null as no analytics for the session.
     */
    private fun createAnalytics(data: PlaybackData.AnalyticData?): Plugin? {
        if (data != null && data.isNotNull && data.accountCode.isNotEmpty()) {
            // setDebugLevel is a static call, so it sets the log level for the whole process, not
            // only this plugin.
            YouboraLog.setDebugLevel(YouboraLog.Level.VERBOSE)
            val options = Options()
            options.setAccountCode(data.accountCode)
            options.setAppReleaseVersion("3.8.1-origin-udt-2025090101")
            options.f2("Android_china")
            options.setDeviceType("stb")
            options.setUsername(data.userName)
            options.setDeviceModel(DeviceInfo.instance.model)
            options.k2(arrayOf("404.mpd"))
            // The plugin is bound to the activity and fireInit is called before createSession sets
            // its content options and adapter.
            val plugin = Plugin(options, getApp())
            plugin.setActivity(activity)
            plugin.fireInit()
            return plugin
        }
        return null
    }

    /**
     * Builds a player whose data sources send every HTTP request through the shared OkHttp client.
     */
    private fun createPlayer(): ContentExoPlayer {
        val application = getApp()
        // The preview playlists are fetched with the same HTTP client as the stream.
        val previewLoader = TrackMapper.previewLoader(httpClient)
        val contentPlayer = object : ContentExoPlayer(application, previewLoader) {
            // Built on the first getDataSourceFactory call and then reused for the life of this
            // player.
            private val listenedFactory: DataSource.Factory by lazy {
                ListenedDataSourceFactory(application, null, createHttpDataSourceFactory())
            }

            override fun getDataSourceFactory(): DataSource.Factory {
                return listenedFactory
            }

            fun createHttpDataSourceFactory(): DataSource.Factory {
                // Each request becomes an httpClient call, and the user agent lambda reads the
                // field when it is called, not when the factory is built.
                return CallDataSource.CallDataSourceFactory({ request -> httpClient.newCall(request) }, { userAgent })
            }
        }
        // Surface listener callbacks are on only when the debug system property was true at
        // construction.
        contentPlayer.setSurfaceListenerEnabled(debugLogging)
        return contentPlayer
    }

    /**
     * Also used by the error listener to restart after a stuck playlist or falling behind the live
     * window; it reads playbackData each time, so it does nothing after resetState.
     */
    private fun startPlayback(startPosition: Long? = null, resetPosition: Boolean = true) {
        if (playbackData == null) {
            return
        }
        val exoPlayer = player.player
        // Any seek mode other than the two sync modes uses the default parameters.
        val seekParameters = when (playbackData!!.seekParameters) {
            PlaybackData.SeekMode.PreviousSync -> SeekParameters.PREVIOUS_SYNC
            PlaybackData.SeekMode.NextSync -> SeekParameters.NEXT_SYNC
            else -> SeekParameters.DEFAULT
        }
        exoPlayer.setSeekParameters(seekParameters)
        val url = playbackData!!.url
        val target = player
        // A positive start position seeks at prepare time. Null, 0 or a negative value falls back
        // to prepare, where resetPosition decides whether the position is reset.
        if (startPosition != null && startPosition > 0L) {
            target.prepareAt(Uri.parse(url), startPosition)
        } else {
            target.prepare(Uri.parse(url), resetPosition)
        }
        // Playback starts as soon as the player is ready, with no separate play call.
        player.player.playWhenReady = true
        // Looping items repeat indefinitely.
        player.player.repeatMode = if (!playbackData!!.isRepeated) Media3Player.REPEAT_MODE_OFF else Media3Player.REPEAT_MODE_ALL
    }

    /**
     * Returns the controller to its pre-session state but keeps the player and the buffering
     * watchdog; reset and release add the player teardown.
     */
    private fun resetState() {
        // The tick is stopped first so it cannot publish a live snapshot after the empty one
        // below.
        tickDisposable.dispose()
        val currentAnalytics = analytics
        if (currentAnalytics != null) {
            // Analytics is disabled before the adapter is removed, and then dropped, so the next
            // session builds a new plugin.
            currentAnalytics.getOptions().setEnabled(false)
            currentAnalytics.removeAdapter()
        }
        analytics = null
        playbackData = null
        isPreparing = false
        wasReady = false
        playerError = null
        videoSize = Size.zero()
        pausedAt = -1L
        resumeTimeout = -1L
        videoTrack = VideoTrack.empty
        videoTracks = emptyList()
        audioTrack = AudioTrack.empty
        audioTracks = emptyList()
        textTrack = SubtitleTrack.UndefinedSubtitle.UNDEFINED
        textTracks = emptyList()
        player.setSurfaceHolder(null)
        // Subscribers see the empty snapshot while the listeners are still attached; the removals
        // below stop further player callbacks from replacing it.
        stateSubject.onNext(PlaybackInfo.getEmpty())
        player.removePlayerListener(playerListener)
        val basePlayer: BasePlayer = player
        val listener = loadEventListener
        // A full reset also forgets reported errors, so the same HTTP error can be reported again
        // in the next session.
        listener.reset()
        basePlayer.removeAnalyticsListener(listener)
        player.removeErrorListener(errorListener)
        player.removeIdleListener(idleListener)
        player.removeReadyListener(readyListener)
        player.removePlayListener(startListener)
        player.removeResumeListener(resumeListener)
        player.removePauseListener(pauseListener)
        player.removeCompletionListener(completionListener)
        player.removeBufferingListener(bufferingListener)
        player.removeSeekListener(seekListener)
        player.removeVideoSizeListener(videoSizeListener)
        player.removeTracksListener(tracksListener)
        player.removePreviewListener(previewListener)
    }

    /**
     * Builds a pair of content metadata and extra parameters: EPG fills only the first, VOD fills
     * only the second, and any other type passes Bundle.EMPTY for both.
     */
    private fun putMetadata(options: Options, data: PlaybackData.AnalyticData) {
        val bundles = if (data is PlaybackData.AnalyticData.Epg) {
            val metadata = data.assetData.metadata
            val bundle = Bundle()
            val unit = TimeUnit.MILLISECONDS
            // Times are stored in milliseconds and sent as whole seconds in text, so 90 500 ms
            // becomes "90".
            bundle.putString("start", unit.toSeconds(metadata.startTime).toString())
            bundle.putString("end", unit.toSeconds(metadata.endTime).toString())
            bundle.putString("subtitle", data.assetData.contentEpisodeTitle)
            bundle.putString("episode", metadata.episode.toString())
            bundle.putString("season", metadata.season.toString())
            bundle.putString("part", metadata.part.toString())
            bundle to Bundle.EMPTY
        } else if (data is PlaybackData.AnalyticData.Vod) {
            // Bundle.EMPTY is the shared immutable empty bundle, so VOD content metadata is set to
            // empty.
            val bundle = Bundle.EMPTY
            val metadata = data.assetData.metadata
            val extraBundle = Bundle()
            extraBundle.putString("episode", metadata.episode.toString())
            extraBundle.putString("season", metadata.season.toString())
            bundle to extraBundle
        } else {
            val bundle = Bundle.EMPTY
            bundle to bundle
        }
        val (params, extraParams) = bundles
        options.setContentMetadata(params)
        // The second bundle goes to W1; only VOD puts entries in it.
        options.W1(extraParams)
    }

    private fun updateProgramInfo(options: Options, epg: PlaybackData.AnalyticData.Epg) {
        // Sets the program title and then rewrites the EPG metadata, so the same call serves both
        // session start and later updates.
        options.setProgram(epg.assetData.contentTitle)
        putMetadata(options, epg)
    }

    /**
     * Publishes a new snapshot and then decides on the tick: the tick's own callback calls this
     * method again, and a new interval is created only when the old one is disposed, so at most
     * one tick runs.
     */
    private fun refreshState() {
        stateSubject.onNext(buildPlaybackInfo())
        if (player.playerState !in BasePlayer.activeStates()) {
            // A non-active state stops the per-second updates; the next callback that finds the
            // player active starts them again.
            tickDisposable.dispose()
        } else if (tickDisposable.isDisposed) {
            // Refresh the position once per second while the player is active.
            tickDisposable = Observable.interval(1L, 1L, TimeUnit.SECONDS, AppSchedulers.main())
                .subscribe { refreshState() }
        }
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        player.setSurfaceHolder(holder)
    }

    override fun seekTo(position: Long) {
        // The position is taken as milliseconds.
        player.seekTo(position, TimeUnit.MILLISECONDS)
    }

    /**
     * Clears the session state and then releases the player through releasePlayer; the buffering
     * watchdog stays subscribed, so the controller can start another session.
     */
    override fun reset() {
        resetState()
        player.releasePlayer()
    }

    override fun observeState(): Observable<PlaybackInfo> {
        return stateObservable
    }

    override fun pause() {
        // Records the pause time on the TimeSync clock; resume compares against the same clock.
        pausedAt = TimeSync.getInstance().getCurrentTime()
        player.pause()
    }

    override fun resume() {
        val lastPausedAt = pausedAt
        pausedAt = -1L
        // All three values must be positive. For example, paused at 1 000 000 with a timeout of 60
        // 000 and resumed at 1 070 000 exceeds 1 060 000, so an error is raised and playback stops
        // instead of resuming.
        if (resumeTimeout > 0L && lastPausedAt > 0L && TimeSync.getInstance().getCurrentTime() > lastPausedAt + resumeTimeout) {
            errorListener.onError(RuntimeException("Resume timeout error"))
            stop()
            return
        }
        player.play()
    }

    override fun play() {
        // Unlike resume, this skips the timeout check and leaves pausedAt untouched.
        player.play()
    }

    override fun selectVideoTrack(track: VideoTrack) {
        player.selectVideoTrack(track.id)
    }

    override fun selectSubtitle(track: SubtitleTrack) {
        player.selectSubtitleTrack(track.id)
    }

    /**
     * Final teardown: the buffering watchdog is disposed only here, so the controller cannot be
     * reused after this call.
     */
    fun release() {
        bufferingTimeoutDisposable.dispose()
        resetState()
        player.release()
    }

    override fun selectAudioTrack(track: AudioTrack) {
        player.selectAudioTrack(track.id)
    }

    /**
     * Refreshes the program title and metadata for EPG sessions only; it does nothing when there
     * is no session data or no analytics plugin.
     */
    fun updateAnalytics() {
        val data = playbackData?.analyticData
        if (data != null) {
            val options = analytics?.getOptions() ?: return
            val epg = data as? PlaybackData.AnalyticData.Epg
            if (epg != null) {
                updateProgramInfo(options, epg)
            }
        }
    }

    /**
     * The returned Completable does nothing until it is subscribed. The action runs on the main
     * scheduler, with a Preparing snapshot and event published first and isPreparing cleared on
     * completion, error or dispose.
     */
    override fun createSession(data: PlaybackData): Completable {
        return Completable.fromAction {
            // Session data is stored first because startPlayback and every later snapshot read it.
            playbackData = data
            resumeTimeout = data.resumeTimeout
            // May be null, in which case the whole options block and the adapter are skipped.
            val createdAnalytics = createAnalytics(data.analyticData)
            analytics = createdAnalytics
            if (createdAnalytics != null) {
                val options = createdAnalytics.getOptions()
                if (options != null) {
                    // Mobile networks, other types and no active network all report "unknown".
                    val networkType = connectivityManager.activeNetworkInfo?.type
                    options.setNetworkConnectionType(
                        if (networkType == ConnectivityManager.TYPE_WIFI) "wifi"
                        else if (networkType == ConnectivityManager.TYPE_ETHERNET) "ethernet"
                        else "unknown"
                    )
                    options.setContentTitle(contentTitleOf(data.analyticData.assetData))
                    options.setContentId(data.analyticData.assetData.contentId)
                    options.d2(data.analyticData.entryPoint)
                    options.setEnabled(true)
                    options.setContentResource(data.url)
                    val transactionCode = data.analyticData.sessionId
                    // An empty session id is sent as null.
                    options.setContentTransactionCode(if (transactionCode.length > 0) transactionCode else null)
                    options.setContentCdn(data.analyticData.sourceCdn)
                    options.setContentType(data.analyticData.contentType)
                    // The protocol comes from the session url, not from the player's current
                    // stream type, so it is known before prepare starts.
                    val type = player.inferContentType(Uri.parse(data.url))
                    // Any other content type is reported as "http".
                    options.setContentStreamingProtocol(
                        when (type) {
                            C.CONTENT_TYPE_DASH -> "dash"
                            C.CONTENT_TYPE_SS -> "ss"
                            C.CONTENT_TYPE_HLS -> "hls"
                            C.CONTENT_TYPE_RTSP -> "rtsp"
                            else -> "http"
                        }
                    )
                    val epg = data.analyticData as? PlaybackData.AnalyticData.Epg
                    if (epg != null) {
                        options.setContentChannel(epg.assetData.contentChannelName)
                        // EPG sessions are reported as live or archive, and their program title
                        // and metadata are set through updateProgramInfo.
                        options.setContentPlaybackType(if (epg.isLive) "live" else "archive")
                        updateProgramInfo(options, epg)
                    }
                    val vod = data.analyticData as? PlaybackData.AnalyticData.Vod
                    if (vod != null) {
                        options.setContentPlaybackType("vod")
                        options.setContentEpisodeTitle(vod.assetData.contentEpisodeTitle)
                        // VOD sessions get the episode title plus episode and season through the
                        // extra bundle from putMetadata.
                        putMetadata(options, data.analyticData)
                    }
                }
            }
            // The adapter is attached only when a plugin was created.
            analytics?.setAdapter(createAnalyticsAdapter())
            // Set before startPlayback so the first HTTP request already carries the user agent
            // for this session.
            userAgent = if (data.analyticData.isAppendPrivateData2UserAgent) {
                TrackMapper.userAgent(listOf(data.analyticData.assetData.contentId))
            } else {
                TrackMapper.userAgent()
            }
            // Every listener is registered before prepare, so callbacks raised while preparing are
            // not lost; resetState removes the same set.
            player.addPlayerListener(playerListener)
            player.addAnalyticsListener(loadEventListener)
            player.addErrorListener(errorListener)
            player.addIdleListener(idleListener)
            player.addReadyListener(readyListener)
            player.addPlayListener(startListener)
            player.addResumeListener(resumeListener)
            player.addPauseListener(pauseListener)
            player.addCompletionListener(completionListener)
            player.addBufferingListener(bufferingListener)
            player.addSeekListener(seekListener)
            player.addVideoSizeListener(videoSizeListener)
            player.addTracksListener(tracksListener)
            player.addPreviewListener(previewListener)
            startPlayback(data.startPosition)
        }
            .doOnSubscribe {
                // Runs before the action, so subscribers see Preparing before the player is
                // touched.
                isPreparing = true
                refreshState()
                eventSubject.onNext(PlayerEvent.PreparingEvent.INSTANCE)
            }
            .doFinally {
                // Runs on success, error and dispose alike, so an idle player never stays marked
                // as Preparing.
                isPreparing = false
                refreshState()
            }
            .doOnComplete { eventSubject.onNext(PlayerEvent.PreparedEvent.INSTANCE) }
            .subscribeOn(AppSchedulers.main())
            .unsubscribeOn(AppSchedulers.main())
    }

    override fun observeEvents(): Observable<PlayerEvent> {
        return eventsObservable
    }

    override fun stop() {
        player.stop()
    }

    /**
     * Watches media loads to report HTTP failures once each and to stop an HLS stream that keeps
     * loading the same uri without producing video.
     */
    inner class LoadEventListener : AnalyticsListener {
        /**
         * Keys combine the response code with the uri minus its query, so a failure is reported
         * once per session even if the query changes.
         */
        private val reportedErrors = HashSet<String>()
        /**
         * Holds the most recent load uris, up to the bound of 2 given here, for detecting repeated
         * loads.
         */
        private val recentLoadUris = BoundedList(2)

        private fun reportLoadError(error: IOException) {
            val info = stateSubject.getValue()
            // Nothing is reported while the snapshot is hidden.
            if (info != null && info.hidden) {
                return
            }
            val responseError = error as? HttpDataSource.InvalidResponseCodeException ?: return
            // 400 is never reported here, and 404 is skipped only when the current content type is
            // DASH. Every other response code is reported.
            if (responseError.responseCode != 400 && (contentType != C.CONTENT_TYPE_DASH || responseError.responseCode != 404)) {
                // Prefer the original uri kept in the custom data of the request.
                val uri = (responseError.dataSpec.customData as? Uri)?.takeIf { !it.path.isNullOrEmpty() }
                    ?: responseError.dataSpec.uri.takeIf { !it.path.isNullOrEmpty() }
                    ?: return
                // For example, a 503 on the same path with two different query strings produces
                // one key and a single report.
                val normalizedUrl = UrlUtils.copyWithoutQuery(uri).build().toString()
                val code = responseError.responseCode
                val key = "$code:$normalizedUrl"
                if (reportedErrors.contains(key)) {
                    return
                }
                reportedErrors.add(key)
                eventSubject.onNext(
                    PlayerEvent.LoadErrorEvent(
                        uri.toString(),
                        "$code: ${responseError.responseMessage}",
                        playbackData?.analyticData?.assetData?.contentId ?: ""
                    )
                )
                (analytics?.getAdapter() as? ExoAnalyticsAdapter)?.reportLoadError(responseError)
            }
        }

        /**
         * A partial reset clears only the recent uris; reported errors are forgotten only on a
         * full reset from resetState.
         */
        fun reset(clearReported: Boolean = true) {
            recentLoadUris.clear()
            if (clearReported) {
                reportedErrors.clear()
            }
        }

        override fun onPositionDiscontinuity(
            eventTime: AnalyticsListener.EventTime,
            oldPosition: Media3Player.PositionInfo,
            newPosition: Media3Player.PositionInfo,
            reason: Int
        ) {
            // A position change breaks any run of repeated loads, so the run starts counting
            // again.
            reset(false)
            refreshState()
        }

        override fun onLoadError(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
        ) {
            reset(false)
            // The run is cleared before reporting, so a load that fails and is retried does not
            // count as a stuck loop.
            reportLoadError(error)
        }

        override fun onLoadCanceled(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            // A canceled load also clears the run of recent uris.
            reset(false)
        }

        override fun onLoadStarted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            // Loads are not tracked while the snapshot is hidden.
            val info = stateSubject.getValue()
            if (info != null && info.hidden) {
                return
            }
            val uri = loadEventInfo.uri
            if (recentLoadUris.isFull()) {
                // With a full list, a different uri is recorded and nothing else happens. When
                // every held uri equals the new one, the content type and the video tracks are
                // checked.
                if (!recentLoadUris.all { it == uri }) {
                    recentLoadUris.add(uri)
                    return
                }
                // The same HLS url keeps loading without any tracks appearing.
                if (player.inferContentType(uri) == C.CONTENT_TYPE_HLS && !player.player.currentTracks.containsType(C.TRACK_TYPE_VIDEO)) {
                    // Raised through the shared error listener, so it ends up as a
                    // GenericPlaybackException and an ErrorEvent before playback stops.
                    errorListener.onError(RuntimeException("Repeating loading of the same url($uri)"))
                    stop()
                }
                return
            }
            // Until the list is full, each load is only recorded.
            recentLoadUris.add(uri)
        }
    }

    inner class ErrorListenerImpl : BasePlayer.ErrorListener {
        override fun onError(e: Throwable) {
            // A stuck playlist is restarted without resetting the position, and no error is
            // published.
            if (e is HlsPlaylistTracker.PlaylistStuckException) {
                startPlayback(resetPosition = false)
                return
            }
            if (e is BehindLiveWindowException) {
                // Falling behind the live window restarts with resetPosition true, again without
                // an error.
                startPlayback()
                return
            }
            // Classification: 400 gives PlayerException; 404 gives PlayerException only if the
            // current snapshot does not report initialized true; other HTTP codes give
            // GenericPlaybackException; other IOExceptions give PlayerException; anything else
            // gives GenericPlaybackException.
            val error: PlaybackException = if (e is HttpDataSource.InvalidResponseCodeException) {
                val code = e.responseCode
                // A bad request, and a missing stream that never played, are the player's own
                // failures; other HTTP errors are reported like any other failure.
                if (code == 400 || (code == 404 && stateSubject.getValue()?.initialized != true)) {
                    PlaybackException.PlayerException(playbackData, e)
                } else {
                    PlaybackException.GenericPlaybackException(playbackData, e)
                }
            } else if (e is IOException) {
                PlaybackException.PlayerException(playbackData, e)
            } else {
                PlaybackException.GenericPlaybackException(playbackData, e)
            }
            // The error is stored before the refresh so that the snapshot and the ErrorEvent carry
            // the same instance.
            playerError = error
            refreshState()
            eventSubject.onNext(PlayerEvent.ErrorEvent(playerError))
        }
    }

    companion object {
        /**
         * Used only by buildPlaybackInfo to derive wasReady; states outside both arrays keep its
         * previous value.
         */
        private val READY_STATES = arrayOf(PlaybackState.Ready, PlaybackState.Completed)
        private val IDLE_STATES = arrayOf(PlaybackState.Idle)
    }
}
