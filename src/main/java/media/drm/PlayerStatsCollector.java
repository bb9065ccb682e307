package media.drm;

import kotlin.jvm.internal.Intrinsics;

import app.device.Logger;

import androidx.media3.common.Format;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import analytics.AnalyticsListenerDefaults;

import reporting.ErrorReporter;

import androidx.media3.common.text.CueGroup;

import playback.DecodeResult;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import playback.Metadata2;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

import drm.DrmEvents;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;
import java.util.List;

/**
 * Records playback details from listener callbacks for one adapter. Only p, m0, n, H, s, P and t
 * change state. reset() returns all recorded values to their starting state.
 */
public class PlayerStatsCollector implements AnalyticsListener {
    private final PlayerAdapter adapter;
    
    /**
     * -1 before any p call and again after reset(). Each p call adds its reason argument.
     */
    private int positionOffset;
    
    /**
     * Grows across t calls; only reset() sets it back to zero.
     */
    private long totalBytesLoaded;
    
    /**
     * Overwritten on every t call, so it keeps only the latest value.
     */
    private long bitrateEstimate;
    
    /**
     * lastUri and both mime types stay null until their first event and again after reset(). Each
     * one keeps only the most recent value.
     */
    private String lastUri;
    
    private String videoMimeType;
    
    private String audioMimeType;

    /**
     * The adapter receives error reports and position resets for the whole life of the collector.
     */
    public PlayerStatsCollector(PlayerAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.adapter = adapter;
        this.positionOffset = -1;
    }

    public final long getTotalBytesLoaded() {
        return this.totalBytesLoaded;
    }

    public final long getBitrateEstimate() {
        return this.bitrateEstimate;
    }

    public final int getPositionOffset() {
        return this.positionOffset;
    }

    public final String getLastUri() {
        return this.lastUri;
    }

    public final String getVideoMimeType() {
        return this.videoMimeType;
    }

    public final String getAudioMimeType() {
        return this.audioMimeType;
    }

    @Override
    public void p(AnalyticsListener.EventTime eventTime, int reason, long positionMs) {
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        this.positionOffset += reason;
    }

    @Override
    public void m0(Player player, AnalyticsListener.Events events) {
        Intrinsics.checkNotNullParameter(player, "player");
        Intrinsics.checkNotNullParameter(events, "events");
        // 1007 is the event the debug line names. The position is reset only when the adapter also
        // reports audio enabled; otherwise the event is ignored.
        if (events.a(1007) && this.adapter.getAudioState().isEnabled()) {
            Logger.instance.debug("onEvents: EVENT_AUDIO_ENABLED");
            // Mask 1 makes the generated default method use resetPosition's own default for the
            // first argument, so the 0L passed here is not used.
            PlayerAdapter.resetPosition$default(this.adapter, 0L, 1, null);
        }
    }

    @Override
    public void n(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        Intrinsics.checkNotNullParameter(loadEventInfo, "loadEventInfo");
        Intrinsics.checkNotNullParameter(mediaLoadData, "mediaLoadData");
        this.lastUri = loadEventInfo.c.toString();
    }

    @Override
    public void H(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        Intrinsics.checkNotNullParameter(format, "format");
        // H writes videoMimeType and s writes audioMimeType from the same Format field, and the
        // latest call wins.
        this.videoMimeType = format.k;
    }

    @Override
    public void s(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        Intrinsics.checkNotNullParameter(format, "format");
        this.audioMimeType = format.k;
    }

    @Override
    public void P(AnalyticsListener.EventTime eventTime, Exception audioSinkError) {
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        Intrinsics.checkNotNullParameter(audioSinkError, "audioSinkError");
        PlayerAdapter playerAdapter = this.adapter;
        Throwable cause = audioSinkError.getCause();
        // The class name is null when the error has no cause. The report is still sent with only
        // the message, which may itself be null.
        ErrorReporter.report$default(playerAdapter, cause != null ? cause.getClass().getName() : null, audioSinkError.getMessage(), null, null, 12, null);
    }

    @Override
    public void t(AnalyticsListener.EventTime eventTime, int dataType, long totalLoadTimeMs, long bytesLoaded) {
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        // Adds up across calls until reset(); bitrateEstimate keeps only this call's value.
        this.totalBytesLoaded += totalLoadTimeMs;
        this.bitrateEstimate = bytesLoaded;
    }

    public final void reset() {
        // -1, not 0, to match the constructor, so a reset collector reads the same as a new one.
        this.positionOffset = -1;
        this.totalBytesLoaded = 0L;
        this.bitrateEstimate = 0L;
        this.lastUri = null;
        this.videoMimeType = null;
        this.audioMimeType = null;
    }

    /**
     * From here on, every override passes its arguments unchanged to AnalyticsListenerDefaults
     * together with this listener and records nothing. Only the methods above update the
     * collector's fields.
     */
    @Override
    public void A(AnalyticsListener.EventTime eventTime, int value) {
        AnalyticsListenerDefaults.W(this, eventTime, value);
    }

    @Override
    public void B(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
        AnalyticsListenerDefaults.f0(this, eventTime, videoSize);
    }

    @Override
    public void D(AnalyticsListener.EventTime eventTime, Exception exc) {
        AnalyticsListenerDefaults.h0(this, eventTime, exc);
    }

    @Override
    public void E(AnalyticsListener.EventTime eventTime, int value) {
        AnalyticsListenerDefaults.i(this, eventTime, value);
    }

    @Override
    public void F(AnalyticsListener.EventTime eventTime, int value) {
        AnalyticsListenerDefaults.Q(this, eventTime, value);
    }

    @Override
    public void G(AnalyticsListener.EventTime eventTime, int value) {
        AnalyticsListenerDefaults.a0(this, eventTime, value);
    }

    @Override
    public void I(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.b0(this, eventTime);
    }

    @Override
    public void J(AnalyticsListener.EventTime eventTime, List list) {
        AnalyticsListenerDefaults.q(this, eventTime, list);
    }

    @Override
    public void K(AnalyticsListener.EventTime eventTime, PlaybackException playbackException) {
        AnalyticsListenerDefaults.S(this, eventTime, playbackException);
    }

    @Override
    public void L(AnalyticsListener.EventTime eventTime, int first, int second, boolean flag) {
        AnalyticsListenerDefaults.Z(this, eventTime, first, second, flag);
    }

    @Override
    public void M(AnalyticsListener.EventTime eventTime, boolean flag) {
        AnalyticsListenerDefaults.D(this, eventTime, flag);
    }

    @Override
    public void N(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.A(this, eventTime);
    }

    @Override
    public void O(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
        AnalyticsListenerDefaults.q0(this, eventTime, mediaMetadata);
    }

    @Override
    public void Q(AnalyticsListener.EventTime eventTime, boolean flag) {
        AnalyticsListenerDefaults.c0(this, eventTime, flag);
    }

    @Override
    public void R(AnalyticsListener.EventTime eventTime, int value, long first, long second) {
        AnalyticsListenerDefaults.m(this, eventTime, value, first, second);
    }

    @Override
    public void S(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int value) {
        AnalyticsListenerDefaults.L(this, eventTime, mediaItem, value);
    }

    @Override
    public void T(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.v(this, eventTime);
    }

    @Override
    public void U(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.U(this, eventTime);
    }

    @Override
    public void V(AnalyticsListener.EventTime eventTime, DrmEvents.Event event) {
        AnalyticsListenerDefaults.l(this, eventTime, event);
    }

    @Override
    public void W(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int value) {
        AnalyticsListenerDefaults.J(this, eventTime, loadEventInfo, mediaLoadData, value);
    }

    @Override
    public void X(AnalyticsListener.EventTime eventTime, boolean flag, int value) {
        AnalyticsListenerDefaults.V(this, eventTime, flag, value);
    }

    @Override
    public void Y(AnalyticsListener.EventTime eventTime, Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int value) {
        AnalyticsListenerDefaults.X(this, eventTime, positionInfo, positionInfo2, value);
    }

    @Override
    public void Z(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.x(this, eventTime);
    }

    @Override
    public void a(AnalyticsListener.EventTime eventTime, Exception exc) {
        AnalyticsListenerDefaults.a(this, eventTime, exc);
    }

    @Override
    public void a0(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        AnalyticsListenerDefaults.e(this, eventTime, decoderCounters);
    }

    @Override
    public void b(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException ioException, boolean flag) {
        AnalyticsListenerDefaults.H(this, eventTime, loadEventInfo, mediaLoadData, ioException, flag);
    }

    @Override
    public void b0(AnalyticsListener.EventTime eventTime, Tracks tracks) {
        AnalyticsListenerDefaults.M(this, eventTime, tracks);
    }

    @Override
    public void c(AnalyticsListener.EventTime eventTime, boolean flag, int value) {
        AnalyticsListenerDefaults.O(this, eventTime, flag, value);
    }

    @Override
    public void c0(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
        AnalyticsListenerDefaults.P(this, eventTime, playbackParameters);
    }

    @Override
    public void d(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        AnalyticsListenerDefaults.G(this, eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void d0(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.u(this, eventTime);
    }

    @Override
    public void e0(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        AnalyticsListenerDefaults.f(this, eventTime, decoderCounters);
    }

    @Override
    public void f(AnalyticsListener.EventTime eventTime, int value, boolean flag) {
        AnalyticsListenerDefaults.s(this, eventTime, value, flag);
    }

    @Override
    public void f0(AnalyticsListener.EventTime eventTime, Object obj, long value) {
        AnalyticsListenerDefaults.Y(this, eventTime, obj, value);
    }

    @Override
    public void g(AnalyticsListener.EventTime eventTime, int first, int second) {
        AnalyticsListenerDefaults.d0(this, eventTime, first, second);
    }

    @Override
    public void g0(AnalyticsListener.EventTime eventTime, int value) {
        AnalyticsListenerDefaults.y(this, eventTime, value);
    }

    @Override
    public void h(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        AnalyticsListenerDefaults.t(this, eventTime, mediaLoadData);
    }

    @Override
    public void h0(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        AnalyticsListenerDefaults.F(this, eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void i(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        AnalyticsListenerDefaults.g0(this, eventTime, mediaLoadData);
    }

    @Override
    public void i0(AnalyticsListener.EventTime eventTime, String str, long value) {
        AnalyticsListenerDefaults.i0(this, eventTime, str, value);
    }

    @Override
    public void j(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        AnalyticsListenerDefaults.l0(this, eventTime, decoderCounters);
    }

    @Override
    public void j0(AnalyticsListener.EventTime eventTime, String str) {
        AnalyticsListenerDefaults.d(this, eventTime, str);
    }

    @Override
    public void k(AnalyticsListener.EventTime eventTime) {
        AnalyticsListenerDefaults.w(this, eventTime);
    }

    @Override
    public void k0(AnalyticsListener.EventTime eventTime, Player.b_2 b_2) {
        AnalyticsListenerDefaults.n(this, eventTime, b_2);
    }

    @Override
    public void l(AnalyticsListener.EventTime eventTime, boolean flag) {
        AnalyticsListenerDefaults.K(this, eventTime, flag);
    }

    @Override
    public void l0(AnalyticsListener.EventTime eventTime, String str, long value) {
        AnalyticsListenerDefaults.b(this, eventTime, str, value);
    }

    @Override
    public void m(AnalyticsListener.EventTime eventTime, String str, long first, long second) {
        AnalyticsListenerDefaults.j0(this, eventTime, str, first, second);
    }

    @Override
    public void n0(AnalyticsListener.EventTime eventTime, DecodeResult decodeResult) {
        AnalyticsListenerDefaults.N(this, eventTime, decodeResult);
    }

    @Override
    public void o(AnalyticsListener.EventTime eventTime, DrmEvents.Event event) {
        AnalyticsListenerDefaults.k(this, eventTime, event);
    }

    @Override
    public void o0(AnalyticsListener.EventTime eventTime, boolean flag) {
        AnalyticsListenerDefaults.E(this, eventTime, flag);
    }

    @Override
    public void q(AnalyticsListener.EventTime eventTime, PlaybackException playbackException) {
        AnalyticsListenerDefaults.T(this, eventTime, playbackException);
    }

    @Override
    public void p0(AnalyticsListener.EventTime eventTime, Exception exc) {
        AnalyticsListenerDefaults.z(this, eventTime, exc);
    }

    @Override
    public void q0(AnalyticsListener.EventTime eventTime, int value) {
        AnalyticsListenerDefaults.R(this, eventTime, value);
    }

    @Override
    public void r(AnalyticsListener.EventTime eventTime, long value, int count) {
        AnalyticsListenerDefaults.n0(this, eventTime, value, count);
    }

    @Override
    public void r0(AnalyticsListener.EventTime eventTime, int value) {
        AnalyticsListenerDefaults.e0(this, eventTime, value);
    }

    @Override
    public void s0(AnalyticsListener.EventTime eventTime, CueGroup cueGroup) {
        AnalyticsListenerDefaults.p(this, eventTime, cueGroup);
    }

    @Override
    public void t0(AnalyticsListener.EventTime eventTime, int first, int second, int third, float factor) {
        AnalyticsListenerDefaults.p0(this, eventTime, first, second, third, factor);
    }

    @Override
    public void u(AnalyticsListener.EventTime eventTime, long value) {
        AnalyticsListenerDefaults.h(this, eventTime, value);
    }

    @Override
    public void u0(AnalyticsListener.EventTime eventTime, Metadata2 metadata) {
        AnalyticsListenerDefaults.r(this, eventTime, metadata);
    }

    @Override
    public void v0(AnalyticsListener.EventTime eventTime, String str) {
        AnalyticsListenerDefaults.k0(this, eventTime, str);
    }

    @Override
    public void x(AnalyticsListener.EventTime eventTime, String str, long first, long second) {
        AnalyticsListenerDefaults.c(this, eventTime, str, first, second);
    }

    @Override
    public void y(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        AnalyticsListenerDefaults.m0(this, eventTime, decoderCounters);
    }

    @Override
    public void z(AnalyticsListener.EventTime eventTime, float value) {
        AnalyticsListenerDefaults.r0(this, eventTime, value);
    }
}
