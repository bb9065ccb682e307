package media.player;

import kotlin.NotImplementedError;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlaybackException;

import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.DefaultRenderersFactory;

import com.google.common.collect.Iterables;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;

import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.text.TextRenderer;

import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;

/**
 * Renderers factory that adds a video renderer which reports a playback stall through
 * errorCallback, and refuses extension renderers.
 */
public final class ErrorCallbackRenderersFactory extends DefaultRenderersFactory {

	private final Function1 errorCallback;

	public ErrorCallbackRenderersFactory(Context context, Function1 errorCallback) {
		super(context);
		this.errorCallback = errorCallback;
	}

	/**
	 * Static accessor through which the nested renderer's static check reaches the outer callback.
	 */
	public static final Function1 getErrorCallback(ErrorCallbackRenderersFactory factory) {
		return factory.errorCallback;
	}

	@Override
	protected void buildTextRenderers(Context context, TextOutput output, Looper looper, int extensionRendererMode, ArrayList out) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(output, "output");
		Intrinsics.checkNotNullParameter(looper, "outputLooper");
		Intrinsics.checkNotNullParameter(out, "out");
		super.buildTextRenderers(context, output, looper, extensionRendererMode, out);
		// Runs after the parent has filled the list. Only the element chosen by Iterables.getLast
		// gets experimentalSetLegacyDecodingEnabled(true), and only if it is a TextRenderer; any other element is left as is.
		Object element = Iterables.getLast(out);
		TextRenderer target = element instanceof TextRenderer ? (TextRenderer) element : null;
		if (target != null) {
			target.experimentalSetLegacyDecodingEnabled(true);
		}
	}

	@Override
	protected void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs, ArrayList out) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(mediaCodecSelector, "mediaCodecSelector");
		Intrinsics.checkNotNullParameter(eventHandler, "eventHandler");
		Intrinsics.checkNotNullParameter(eventListener, "eventListener");
		Intrinsics.checkNotNullParameter(out, "out");
		// Any mode other than EXTENSION_RENDERER_MODE_OFF throws, so this factory never adds
		// extension video renderers.
		if (extensionRendererMode != EXTENSION_RENDERER_MODE_OFF) {
			throw new NotImplementedError("Extensions not supported");
		}
		// Exactly one video renderer is added, the stall-detecting one.
		out.add(new StuckDetectingVideoRenderer(context, mediaCodecSelector, allowedVideoJoiningTimeMs, enableDecoderFallback, eventHandler, eventListener));
	}

	private final class StuckDetectingVideoRenderer extends MediaCodecVideoRenderer {

		/**
		 * The no-argument Handler binds to the looper of the thread that builds the renderer, so
		 * stall checks run on that thread.
		 */
		private final Handler handler = new Handler();
		/**
		 * Stays -1 until processOutputBuffer is first called. A check 10 s after onStarted with no
		 * call to processOutputBuffer sees a gap of elapsedRealtime + 1, which is above the
		 * threshold, so it reports a stall.
		 */
		private long lastRenderTimeMs = -1;
		private final Runnable stuckCheckRunnable;
		/**
		 * Guards stuckCheckActive together with arming and removing the check, since the check runs
		 * on the handler's thread while onStarted and onStopped run on the playback thread.
		 */
		private final Object stuckCheckLock = new Object();
		private boolean stuckCheckActive;
		/**
		 * The threshold is 5 s and checks run every 10 s. Example: last call at 100000 ms and a
		 * check at 106000 ms gives a 6000 ms gap, which is above 5000, so the error is raised.
		 */
		private final long stuckTimeoutMs = TimeUnit.SECONDS.toMillis(5);

		public StuckDetectingVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector, long allowedVideoJoiningTimeMs, boolean enableDecoderFallback,
				Handler eventHandler, VideoRendererEventListener eventListener) {
			super(context, mediaCodecSelector, allowedVideoJoiningTimeMs, enableDecoderFallback, eventHandler, eventListener, MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY);
			this.stuckCheckRunnable = () ->
					checkRendererStuck(this, ErrorCallbackRenderersFactory.this);
		}

		private static final void checkRendererStuck(StuckDetectingVideoRenderer renderer, ErrorCallbackRenderersFactory factory) {
			long elapsedRealtime;
			Intrinsics.checkNotNullParameter(renderer, "this$0");
			Intrinsics.checkNotNullParameter(factory, "this$1");
			elapsedRealtime = SystemClock.elapsedRealtime();
			long lastRenderTimeMs = renderer.lastRenderTimeMs;
			if (elapsedRealtime - lastRenderTimeMs > renderer.stuckTimeoutMs) {
				// The stall is reported as a source error with the IOException as its cause. No
				// further check is scheduled after this, so it fires at most once per onStarted.
				getErrorCallback(factory).invoke(ExoPlaybackException.createForSource(new IOException(
						"Video playback renderer stuck. Current elapsed time: " + elapsedRealtime + "; Last elapsed time: " + lastRenderTimeMs), PlaybackException.ERROR_CODE_TIMEOUT));
			} else {
				// No stall yet, so the check is armed again for another 10 s, unless onStopped ran meanwhile.
				synchronized (renderer.stuckCheckLock) {
					if (renderer.stuckCheckActive) {
						renderer.scheduleStuckCheck();
					}
				}
			}
		}

		private final void scheduleStuckCheck() {
			this.handler.postDelayed(this.stuckCheckRunnable, TimeUnit.SECONDS.toMillis(10L));
		}

		@Override
		protected int supportsFormat(MediaCodecSelector mediaCodecSelector, Format format) throws MediaCodecUtil.DecoderQueryException {
			Intrinsics.checkNotNullParameter(mediaCodecSelector, "mediaCodecSelector");
			Intrinsics.checkNotNullParameter(format, "format");
			int capabilities = super.supportsFormat(mediaCodecSelector, format);
			int formatSupport = RendererCapabilities.getFormatSupport(capabilities);
			// Rebuilds the capability value, changing the field read by getFormatSupport from
			// FORMAT_EXCEEDS_CAPABILITIES to FORMAT_HANDLED and passing every other field through.
			return RendererCapabilities.create(
					formatSupport != C.FORMAT_EXCEEDS_CAPABILITIES ? formatSupport : C.FORMAT_HANDLED,
					RendererCapabilities.getAdaptiveSupport(capabilities),
					RendererCapabilities.getTunnelingSupport(capabilities),
					RendererCapabilities.getHardwareAccelerationSupport(capabilities),
					RendererCapabilities.getDecoderSupport(capabilities));
		}

		@Override
		protected void onStarted() {
			super.onStarted();
			// Arms the first check only after the parent's own onStarted has run.
			synchronized (this.stuckCheckLock) {
				this.stuckCheckActive = true;
				scheduleStuckCheck();
			}
		}

		@Override
		protected void onStopped() {
			super.onStopped();
			// Removes any pending check so none fires after onStopped.
			synchronized (this.stuckCheckLock) {
				this.stuckCheckActive = false;
				this.handler.removeCallbacks(this.stuckCheckRunnable);
			}
		}

		@Override
		protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodecAdapter codec, ByteBuffer buffer, int bufferIndex, int bufferFlags,
				int sampleCount, long bufferPresentationTimeUs, boolean isDecodeOnlyBuffer, boolean isLastBuffer, Format format) throws ExoPlaybackException {
			Intrinsics.checkNotNullParameter(format, "format");
			// The time is recorded before super.processOutputBuffer, so every call counts as
			// progress whatever the parent returns.
			this.lastRenderTimeMs = SystemClock.elapsedRealtime();
			return super.processOutputBuffer(positionUs, elapsedRealtimeUs, codec, buffer, bufferIndex, bufferFlags, sampleCount, bufferPresentationTimeUs, isDecodeOnlyBuffer, isLastBuffer, format);
		}
	}
}
