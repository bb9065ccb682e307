package app.playback5

import android.app.Activity
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemProperties
import android.view.SurfaceHolder
import androidx.media3.common.Player as Media3Player
import androidx.media3.common.Timeline
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.Util
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import app.analytics.ExoAnalyticsAdapter
import app.clock.TimeSync
import app.common.DeviceInfo
import app.common.Size
import app.common.UrlUtils
import app.network.CallDataSource
import app.datasource.FallbackDataSourceFactory
import app.ext.getApp
import app.http.HttpClientSetup
import app.torrovo.player.BasePlayer
import app.torrovo.player.ContentExoPlayer
import app.network.ListenedDataSourceFactory
import app.playback.PlaybackException
import playback.PlaybackInfo
import playback.PlaybackState
import playback.PlayerEvent
import app.playback.StreamType
import app.playback.SubtitleData
import app.player.tracks.TrackMapper
import app.prefs.AppSettings
import app.prefs.SettingKeys
import app.rx.SchedulerProvider
import app.stream.StreamMetadata
import app.subtitles.SubtitleTrack
import app.useragent.UserAgentBuilder
import collections.bounded.BoundedList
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

    private var isPreparing: Boolean = false
    private var wasReady: Boolean = false
    private var playbackData: PlaybackData? = null
    private var playerError: PlaybackException? = null
    private var analytics: Wa.g_2? = null

    private val eventSubject: PublishSubject<PlayerEvent> = PublishSubject.create()
    private val eventsObservable: Observable<PlayerEvent> = eventSubject.hide()
    private val stateSubject: BehaviorSubject<PlaybackInfo> = BehaviorSubject.createDefault(PlaybackInfo.empty())
    private val stateObservable: Observable<PlaybackInfo> = stateSubject.hide()
    private var tickDisposable: Disposable = Disposables.disposed()
    private var videoSize: Size = Size.empty()
    private var pausedAt: Long = -1L
    private var resumeTimeout: Long = -1L
    private var videoTrack: VideoTrack = VideoTrack.empty()
    private var videoTracks: List<VideoTrack> = emptyList()
    private var audioTrack: AudioTrack = AudioTrack.empty()
    private var audioTracks: List<AudioTrack> = emptyList()
    private var textTrack: SubtitleTrack = SubtitleTrack.Undefined
    private var textTracks: List<SubtitleTrack> = emptyList()
    private val debugLogging: Boolean = SystemProperties.getBoolean("debug.com.torrovo.exoplayer", false)

    private val player: ContentExoPlayer by lazy { createPlayer() }

    private var userAgent: String = UserAgentBuilder.build()
    private val bufferingTimeout: Long = TimeUnit.SECONDS.toMillis(20L)

    private val httpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        HttpClientSetup.configure(builder)
        val unit = TimeUnit.MILLISECONDS
        // All three timeouts set on this builder are bufferingTimeout, 20000 ms.
        builder.L(bufferingTimeout, unit)
        builder.M(bufferingTimeout, unit)
        builder.d(bufferingTimeout, unit)
        builder.c()
    }

    // Stops playback when buffering lasts too long outside of ads.
    private val bufferingTimeoutDisposable: Disposable = states()
        .map { info: PlaybackInfo -> info.isAdPlaying to info.state }
        .distinctUntilChanged()
        .switchMapMaybe { (isAdPlaying, state): Pair<Boolean, PlaybackState> ->
            if (!isAdPlaying && state == PlaybackState.Buffering) {
                // Only Buffering outside an ad arms the 45-second timer, and every other pair
                // yields nothing. This limit is separate from bufferingTimeout (20 s), which only
                // bounds the HTTP client.
                Maybe.timer(45L, TimeUnit.SECONDS)
            } else {
                Maybe.empty()
            }
        }
        .observeOn(SchedulerProvider.background())
        .subscribe {
            // This runs only when the timer fires, long after construction, so errorListener
            // (declared below) is initialized by then.
            errorListener.onError(RuntimeException("Buffering timeout error"))
            stop()
        }

    private val connectivityManager: ConnectivityManager by lazy {
        getApp().getSystemService("connectivity") as ConnectivityManager
    }

    private val playerListener = object : Media3Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            refreshState()
        }

        // Marks readiness at the first drawn frame. The next state build keeps it unless the
        // player has gone Idle.
        override fun onRenderedFirstFrame() {
            wasReady = true
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            // Reason 1 is a source update, and those do not trigger a refresh. While the player is
            // active, the one-second tick still refreshes the position.
            if (reason != 1) {
                refreshState()
            }
        }

        override fun onCues(cueGroup: CueGroup) {
            refreshState()
        }
    }

    private val loadEventListener = LoadEventListener()

    private val errorListener = ErrorListenerImpl()

    private val idleListener = object : BasePlayer.IdleListener {
        override fun onIdle() {
            eventSubject.onNext(PlayerEvent.Idle)
        }
    }

    private val readyListener = object : BasePlayer.ReadyListener {
        override fun onReady() {
            eventSubject.onNext(PlayerEvent.Ready)
        }
    }

    private val startListener = object : BasePlayer.StartListener {
        override fun onStart() {
            eventSubject.onNext(PlayerEvent.Started)
        }
    }

    private val resumeListener = object : BasePlayer.ResumeListener {
        override fun onResume() {
            eventSubject.onNext(PlayerEvent.Resumed)
        }
    }

    private val pauseListener = object : BasePlayer.PauseListener {
        override fun onPause() {
            eventSubject.onNext(PlayerEvent.Paused)
        }
    }

    private val completionListener = object : BasePlayer.CompletionListener {
        override fun onCompletion() {
            eventSubject.onNext(PlayerEvent.Completed)
        }
    }

    private val bufferingListener = object : BasePlayer.BufferingListener {
        override fun onBufferingStarted() {
            eventSubject.onNext(PlayerEvent.BufferingStarted)
        }

        override fun onBufferingEnded() {
            eventSubject.onNext(PlayerEvent.BufferingEnded)
        }

        override fun onBufferingProgress(percent: Int) {
            eventSubject.onNext(PlayerEvent.BufferingProgress(percent))
        }
    }

    private val seekListener = object : ContentExoPlayer.SeekListener {
        override fun onSeekStarted() {
            refreshState()
            eventSubject.onNext(PlayerEvent.SeekStarted)
        }

        override fun onSeekEnded() {
            refreshState()
            eventSubject.onNext(PlayerEvent.SeekEnded)
        }
    }

    private val videoSizeListener = object : ContentExoPlayer.VideoSizeListener {
        override fun onVideoSizeChanged(width: Int, height: Int) {
            val size = player.exoPlayer.a0()
            // Display aspect includes the pixel ratio. For example, 1920x1080 with pixel ratio 1.0
            // gives 1.78, and a zero width or height gives 0 instead of dividing by zero.
            val ratio = if (height > 0 && width > 0) width * size.pixelWidthHeightRatio / height else 0.0f
            videoSize = Size(width, height, ratio)
            refreshState()
        }
    }

    private val tracksListener = object : ContentExoPlayer.TracksListener {
        override fun onTextTracksChanged() {
            textTracks = TrackMapper.toSubtitleTracks(player.textTracks)
            textTrack = textTracks.firstOrNull { it.id == player.selectedTextTrack.id } ?: SubtitleTrack.Undefined
            refreshState()
            eventSubject.onNext(PlayerEvent.TextTracksChanged)
        }

        override fun onVideoTracksChanged() {
            videoTracks = TrackMapper.toVideoTracks(player.videoTracks)
            videoTrack = videoTracks.firstOrNull { it.id == player.selectedVideoTrack.id } ?: VideoTrack.empty()
            refreshState()
            eventSubject.onNext(PlayerEvent.VideoTracksChanged)
        }

        override fun onAudioTracksChanged() {
            var track = AudioTrack.empty()
            val list = ArrayList<AudioTrack>()
            val selected = player.selectedAudioTrack
            // An auto-selected track is matched by group, otherwise by id.
            val matches: (ContentExoPlayer.Track) -> Boolean = if (!selected.isAuto) {
                { it.id == selected.id }
            } else {
                { it.groupId == selected.groupId }
            }
            // Only supported, visible, non-auto tracks are offered. If none match the selection,
            // audioTrack stays empty.
            val candidates = player.audioTracks.filter { it.isSupported && !it.isAuto && !it.isHidden }
            for (candidate in candidates) {
                val audio = TrackMapper.toAudioTrack(candidate)
                list.add(audio)
                // The first matching candidate wins, and later matches in the same group are
                // ignored.
                if (!track.isValid && matches(candidate)) {
                    track = audio
                }
            }
            audioTracks = list
            audioTrack = track
            refreshState()
            eventSubject.onNext(PlayerEvent.AudioTracksChanged)
        }
    }

    private val previewListener = object : ContentExoPlayer.PreviewListener {
        override fun onPreviewChanged() {
            refreshState()
        }
    }

    private fun buildPlaybackInfo(): PlaybackInfo {
        val error = playerError
        val playbackState = player.playbackState
        // Playing requires both an active state and playWhenReady, so a paused ready player
        // reports false.
        val isPlaying = playbackState in BasePlayer.activeStates && player.playWhenReady
        val state = when (playbackState) {
            // The player states are 1 idle, 2 buffering, 3 ready and 4 ended. Idle reads as
            // Preparing only while prepare is running and no error is stored.
            1 -> if (isPreparing && error == null) PlaybackState.Preparing else PlaybackState.Idle
            2 -> PlaybackState.Buffering
            3 -> PlaybackState.Ready
            4 -> PlaybackState.Completed
            else -> PlaybackState.Idle
        }
        // 0 and 2 are the DASH and HLS content types. Smooth Streaming, RTSP and progressive all
        // map to Other.
        val streamType = when (contentType) {
            0 -> StreamType.Dash
            2 -> StreamType.Hls
            else -> StreamType.Other
        }
        // wasReady becomes true in Ready or Completed and false in Idle, and it is kept through
        // Buffering and Preparing. Every call to this builder updates the field.
        wasReady = if (state in READY_STATES) {
            true
        } else if (state !in IDLE_STATES) {
            wasReady
        } else {
            false
        }
        // Cues are read only when the player allows text access.
        val exoPlayer = player.exoPlayer.takeIf { it.Q(28) }
        val subtitles = SubtitleData.Cues(exoPlayer?.X())
        return PlaybackInfo(
            position = player.position,
            duration = player.duration,
            isPlaying = isPlaying,
            wasReady = wasReady,
            error = error,
            state = state,
            streamType = streamType,
            videoSize = videoSize,
            videoTrack = videoTrack,
            videoTracks = videoTracks,
            audioTrack = audioTrack,
            audioTracks = audioTracks,
            textTrack = textTrack,
            textTracks = textTracks,
            markers = playbackData?.markers ?: emptyList(),
            analyticData = playbackData?.analyticData ?: PlaybackData.AnalyticData.Null,
            subtitles = subtitles,
            streamMetadata = player.streamMetadata ?: StreamMetadata.Empty
        )
    }

    private val contentType: Int
        get() = player.contentType

    private fun createAnalyticsAdapter(): Ea.b_2 {
        val adapter: Ea.b_2 = ExoAnalyticsAdapter(player.exoPlayer)
        adapter.V1(player.adapterSettings)
        return adapter
    }

    private fun createAnalytics(data: PlaybackData.AnalyticData?): Wa.g_2? {
        // Analytics is created only when it is enabled and the account code is non-empty.
        // Otherwise the controller runs without it, and analytics stays null.
        if (data != null && data.isEnabled && data.accountCode.isNotEmpty()) {
            Fa.e_2.a.k(Fa.e_2.b_2.VERBOSE)
            val options = Wa.a_2()
            options.Q1(data.accountCode)
            options.R1("3.8.1-origin-udt-2025090101")
            options.f2("Android_china")
            options.i2("stb")
            // The username setting must hold a String here, because the cast throws otherwise.
            options.g2(AppSettings.get(SettingKeys.username) as String)
            options.h2(DeviceInfo.deviceName)
            options.k2(arrayOf("404.mpd"))
            val plugin = Ya.b_2(options, getApp())
            plugin.F4(activity)
            plugin.W4()
            return plugin
        }
        return null
    }

    private fun createPlayer(): ContentExoPlayer {
        val application = getApp()
        val dataSourceListener = ListenedDataSourceFactory()
        val contentPlayer = object : ContentExoPlayer(application, dataSourceListener) {
            private val defaultUserAgent: String = Util.getUserAgent(getApp(), DeviceInfo.appName)
            private val loadTimeoutMs: Long = bufferingTimeout

            override fun createDataSourceFactory(): DataSource.Factory {
                return FallbackDataSourceFactory(baseDataSourceFactory(), httpFactory = createHttpDataSourceFactory())
            }

            protected fun createHttpDataSourceFactory(): DataSource.Factory {
                // The user agent is read on each request through the lambda, so a value set in
                // prepare applies without rebuilding the factory.
                return CallDataSource.Factory({ request -> httpClient.b(request) }, { userAgent })
            }
        }
        contentPlayer.setDebugLogging(debugLogging)
        return contentPlayer
    }

    private fun startPlayback(startPosition: Long? = null, resetPosition: Boolean = true) {
        // Without prepared data there is nothing to play, so restarts from the error listener do
        // nothing after reset.
        if (playbackData == null) {
            return
        }
        val exoPlayer = player.exoPlayer
        val seekParameters = when (playbackData!!.seekMode) {
            PlaybackData.SeekMode.PreviousSync -> app.player.P_2.e
            PlaybackData.SeekMode.NextSync -> app.player.P_2.f
            else -> app.player.P_2.g
        }
        exoPlayer.f0(seekParameters)
        val url = playbackData!!.url
        val target = player
        // Only a positive start position is used. Zero, a negative value or null prepare from the
        // default position, subject to resetPosition.
        if (startPosition != null && startPosition > 0L) {
            target.prepareAt(Uri.parse(url), startPosition)
        } else {
            target.prepare(Uri.parse(url), resetPosition)
        }
        player.exoPlayer.h0(playbackData!!.playWhenReady)
        // 0 and 2 are the repeat modes off and all, so looping items repeat indefinitely.
        player.exoPlayer.e0(if (!playbackData!!.isLooping) 0 else 2)
    }

    private fun resetState() {
        tickDisposable.dispose()
        val currentAnalytics = analytics
        if (currentAnalytics != null) {
            // The analytics session is stopped before the reference is dropped. After this point
            // updateAnalytics and load-error reporting find no analytics.
            currentAnalytics.P2().j2(false)
            currentAnalytics.Y3()
        }
        analytics = null
        playbackData = null
        isPreparing = false
        wasReady = false
        playerError = null
        videoSize = Size.empty()
        pausedAt = -1L
        resumeTimeout = -1L
        videoTrack = VideoTrack.empty()
        videoTracks = emptyList()
        audioTrack = AudioTrack.empty()
        audioTracks = emptyList()
        player.setSurfaceHolder(null)
        stateSubject.onNext(PlaybackInfo.empty())
        player.removePlayerListener(playerListener)
        val basePlayer: BasePlayer = player
        val listener = loadEventListener
        // Clearing the reported errors here lets the next item report the same code and url again.
        listener.reset()
        basePlayer.removeAnalyticsListener(listener)
        player.removeErrorListener(errorListener)
        player.removeIdleListener(idleListener)
        player.removeReadyListener(readyListener)
        player.removeStartListener(startListener)
        player.removeResumeListener(resumeListener)
        player.removePauseListener(pauseListener)
        player.removeCompletionListener(completionListener)
        player.removeBufferingListener(bufferingListener)
        player.removeSeekListener(seekListener)
        player.removeVideoSizeListener(videoSizeListener)
        player.removeTracksListener(tracksListener)
        player.removePreviewListener(previewListener)
    }

    private fun putMetadata(options: Wa.a_2, data: PlaybackData.AnalyticData) {
        // Epg fills the first bundle and Vod fills only the second. Any other data sends the
        // shared empty bundle for both.
        val bundles = if (data is PlaybackData.AnalyticData.Epg) {
            val metadata = data.content.metadata
            val bundle = Bundle()
            val unit = TimeUnit.MILLISECONDS
            // Times arrive in milliseconds and are sent as whole seconds, so 90500 becomes "90".
            bundle.putString("start", unit.toSeconds(metadata.start).toString())
            bundle.putString("end", unit.toSeconds(metadata.end).toString())
            bundle.putString("subtitle", data.content.subtitle)
            bundle.putString("episode", metadata.episode.toString())
            bundle.putString("season", metadata.season.toString())
            bundle.putString("part", metadata.part.toString())
            bundle to Bundle.EMPTY
        } else if (data is PlaybackData.AnalyticData.Vod) {
            val bundle = Bundle.EMPTY
            val metadata = data.content.metadata
            val extraBundle = Bundle()
            extraBundle.putString("episode", metadata.episode.toString())
            extraBundle.putString("season", metadata.season.toString())
            bundle to extraBundle
        } else {
            val bundle = Bundle.EMPTY
            bundle to bundle
        }
        val (params, extraParams) = bundles
        options.X1(params)
        options.W1(extraParams)
    }

    private fun updateProgramInfo(options: Wa.a_2, epg: PlaybackData.AnalyticData.Epg) {
        options.m2(epg.content.title)
        putMetadata(options, epg)
    }

    private fun refreshState() {
        stateSubject.onNext(buildPlaybackInfo())
        // A new one-second tick starts only when none is running, so repeated refreshes never
        // stack timers. The tick calls refreshState itself and is dropped once the player leaves
        // the active states.
        if (player.playbackState !in BasePlayer.activeStates) {
            tickDisposable.dispose()
        } else if (tickDisposable.isDisposed) {
            // Refresh the position once per second while the player is active.
            tickDisposable = Observable.interval(1L, 1L, TimeUnit.SECONDS, SchedulerProvider.background())
                .subscribe { refreshState() }
        }
    }

    override fun setSurface(holder: SurfaceHolder?) {
        player.setSurfaceHolder(holder)
    }

    override fun seekTo(position: Long) {
        player.seekTo(position)
    }

    override fun reset() {
        resetState()
        player.reset()
    }

    override fun states(): Observable<PlaybackInfo> {
        return stateObservable
    }

    override fun pause() {
        pausedAt = TimeSync.getInstance().getCurrentTime()
        player.pause()
    }

    override fun resume() {
        val lastPausedAt = pausedAt
        // Cleared before the check, so a second resume without a new pause never fails on the old
        // timestamp.
        pausedAt = -1L
        // Resuming after a longer pause than resumeTimeout stops playback with an error. For
        // example, with resumeTimeout 60000, a pause at T and a resume at T+61000 (both in
        // TimeSync time) fail. The check is off when resumeTimeout or the recorded pause time is
        // not positive.
        if (resumeTimeout > 0L && lastPausedAt > 0L && TimeSync.getInstance().getCurrentTime() > lastPausedAt + resumeTimeout) {
            errorListener.onError(RuntimeException("Resume timeout error"))
            stop()
            return
        }
        player.resume()
    }

    override fun selectVideoTrack(track: VideoTrack) {
        player.selectVideoTrack(track.id)
    }

    override fun selectTextTrack(track: SubtitleTrack) {
        player.selectTextTrack(track.id)
    }

    fun release() {
        // The buffering watcher is created once with the controller and is not rebuilt, so a
        // released controller must not be prepared again.
        bufferingTimeoutDisposable.dispose()
        resetState()
        player.release()
    }

    override fun selectAudioTrack(track: AudioTrack) {
        player.selectAudioTrack(track.id)
    }

    override fun updateAnalytics() {
        super.updateAnalytics()
        val data = playbackData?.analyticData
        if (data != null) {
            // Without analytics this returns at once. Only Epg data refreshes the program title
            // and metadata.
            val options = analytics?.P2() ?: return
            val epg = data as? PlaybackData.AnalyticData.Epg
            if (epg != null) {
                updateProgramInfo(options, epg)
            }
        }
    }

    override fun prepare(data: PlaybackData): Completable {
        return Completable.r {
            playbackData = data
            resumeTimeout = data.resumeTimeout
            if (data.imaAdData !is PlaybackData.ImaAdData.Timeline) {
                setAdTag("")
            }
            val createdAnalytics = createAnalytics(data.analyticData)
            analytics = createdAnalytics
            if (createdAnalytics != null) {
                val options = createdAnalytics.P2()
                if (options != null) {
                    // Type 1 is Wi-Fi and type 9 is Ethernet. Mobile networks, other types and no
                    // active network all report "unknown".
                    val networkType = connectivityManager.activeNetworkInfo?.type
                    options.l2(
                        if (networkType == 1) "wifi"
                        else if (networkType == 9) "ethernet"
                        else "unknown"
                    )
                    options.a2(data.analyticData.title)
                    options.n2(data.analyticData.contentId)
                    options.d2(data.analyticData.programId)
                    options.j2(true)
                    options.Z1(data.url)
                    val transactionCode = data.analyticData.transactionCode
                    // An empty transaction code is sent as null.
                    options.S1(if (transactionCode.length > 0) transactionCode else null)
                    options.U1(data.analyticData.content.id)
                    options.e2(data.analyticData.contentType)
                    val type = player.inferContentType(Uri.parse(data.url))
                    // 0 to 3 are DASH, Smooth Streaming, HLS and RTSP, and anything else is
                    // reported as "http".
                    options.b2(
                        when (type) {
                            0 -> "dash"
                            1 -> "ss"
                            2 -> "hls"
                            3 -> "rtsp"
                            else -> "http"
                        }
                    )
                    val epg = data.analyticData as? PlaybackData.AnalyticData.Epg
                    if (epg != null) {
                        options.V1(epg.channelName)
                        options.Y1("live")
                        options.c2(epg.content.genre)
                        updateProgramInfo(options, epg)
                    }
                    val vod = data.analyticData as? PlaybackData.AnalyticData.Vod
                    if (vod != null) {
                        options.Y1("vod")
                        options.c2(vod.content.genre)
                        options.T1(vod.content.originalTitle)
                        putMetadata(options, data.analyticData)
                    }
                }
            }
            // The safe call skips its argument as well, so the adapter is built only when
            // analytics exists.
            analytics?.G4(createAnalyticsAdapter())
            // The user agent is set before startPlayback, so the first requests of the item
            // already carry it.
            userAgent = if (data.analyticData.useCustomUserAgent) {
                UserAgentBuilder.build(true, listOf(data.analyticData.contentId))
            } else {
                UserAgentBuilder.build()
            }
            // Each prepare adds every listener, and only resetState removes them, so reset must
            // come between two prepares.
            player.addPlayerListener(playerListener)
            player.addAnalyticsListener(loadEventListener)
            player.addErrorListener(errorListener)
            player.addIdleListener(idleListener)
            player.addReadyListener(readyListener)
            player.addStartListener(startListener)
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
            .p {
                // isPreparing is true only between these two callbacks, which is when an Idle
                // player reads as Preparing.
                isPreparing = true
                refreshState()
                eventSubject.onNext(PlayerEvent.Preparing)
            }
            .k {
                isPreparing = false
                refreshState()
            }
            .l { eventSubject.onNext(PlayerEvent.Prepared) }
            .G(SchedulerProvider.background())
            .P(SchedulerProvider.background())
    }

    override fun events(): Observable<PlayerEvent> {
        return eventsObservable
    }

    override fun stop() {
        player.stop()
    }

    inner class LoadEventListener : AnalyticsListener {
        private val reportedErrors = HashSet<String>()
        private val recentLoadUris = BoundedList<Uri>(2)

        private fun reportLoadError(error: IOException) {
            val info = stateSubject.getValue()
            if (info != null && info.isAdPlaying) {
                return
            }
            val responseError = error as? HttpDataSource.InvalidResponseCodeException ?: return
            // 400 is never reported here, and 404 is skipped only when the current content type is
            // 0 (DASH). Every other response code is reported.
            if (responseError.responseCode != 400 && (contentType != 0 || responseError.responseCode != 404)) {
                // Prefer the original uri kept in the custom data of the request.
                val uri = (responseError.dataSpec.customData as? Uri)?.takeIf { !it.path.isNullOrEmpty() }
                    ?: responseError.dataSpec.uri.takeIf { !it.path.isNullOrEmpty() }
                    ?: return
                val normalizedUrl = UrlUtils.normalize(uri).build().toString()
                val code = responseError.responseCode
                // The key joins the response code and the normalized url, for example
                // "503:<normalized url>". Each key is reported once until reset(true) clears the
                // set.
                val key = "$code:$normalizedUrl"
                if (reportedErrors.contains(key)) {
                    return
                }
                reportedErrors.add(key)
                eventSubject.onNext(
                    PlayerEvent.LoadError(
                        uri.toString(),
                        "$code: ${responseError.responseMessage}",
                        playbackData?.contentId ?: ""
                    )
                )
                (analytics?.a1() as? ExoAnalyticsAdapter)?.reportLoadError(responseError)
            }
        }

        /**
         * reset(false) only forgets the recent load uris. Only resetState passes true, so a
         * reported error stays reported for the whole item.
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
            reportLoadError(error)
        }

        override fun onLoadCanceled(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            reset(false)
        }

        override fun onLoadStarted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            val info = stateSubject.getValue()
            if (info != null && info.isAdPlaying) {
                return
            }
            val uri = loadEventInfo.uri
            // With capacity 2, the check fires on the third start of the same uri in a row. For
            // example, A, A, then A finds both slots equal to A. A cancel, load error or position
            // discontinuity empties the window, and the count starts again.
            if (recentLoadUris.isFull()) {
                if (!recentLoadUris.all { it == uri }) {
                    recentLoadUris.add(uri)
                    return
                }
                // The same HLS url keeps loading without any tracks appearing.
                if (player.inferContentType(uri) == 2 && !player.hasTracksOfType(2)) {
                    errorListener.onError(RuntimeException("Repeating loading of the same url($uri)"))
                    stop()
                }
                return
            }
            recentLoadUris.add(uri)
        }
    }

    inner class ErrorListenerImpl : BasePlayer.ErrorListener {
        override fun onError(e: Throwable) {
            // These two errors restart the same item instead of publishing an error. The first
            // keeps the current position, and the second resets it.
            if (e is o0.a_2) {
                startPlayback(resetPosition = false)
                return
            }
            if (e is BehindLiveWindowException) {
                startPlayback()
                return
            }
            // InvalidResponseCodeException is itself an IOException, so it must be tested before
            // the plain IOException branch.
            val error: PlaybackException = if (e is HttpDataSource.InvalidResponseCodeException) {
                val code = e.responseCode
                if (code == 400) {
                    PlaybackException.Network.BadRequest(playbackData, e)
                } else if (code == 404 && stateSubject.getValue()?.wasReady != true) {
                    PlaybackException.Network.NotFound(playbackData, e)
                } else {
                    PlaybackException.Network(playbackData, e)
                }
            } else if (e is IOException) {
                PlaybackException.Network(playbackData, e)
            } else {
                PlaybackException.Generic(playbackData, e)
            }
            // The error is stored and the state refreshed before the event is sent, so state
            // subscribers already see it when the Error event arrives.
            playerError = error
            refreshState()
            eventSubject.onNext(PlayerEvent.Error(playerError))
        }
    }

    companion object {
        /**
         * Completed counts as ready, so the wasReady flag survives the end of an item until the
         * player goes Idle.
         */
        private val READY_STATES = arrayOf(PlaybackState.Ready, PlaybackState.Completed)
        private val IDLE_STATES = arrayOf(PlaybackState.Idle)
    }
}
