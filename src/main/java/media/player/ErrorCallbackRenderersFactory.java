package media.player;

import kotlin.NotImplementedError;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.ExoPlaybackException;

import app.player.L_2;
import app.player.d_2;

import com.google.common.collect.Iterables;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import k0.F_2;
import k0.O_2;
import k0.p_2;

import q0.h_2;
import q0.i_2;

import u0.J_2;
import u0.k_2;

/**
 * Renderers factory that adds a video renderer which reports a playback stall through
 * errorCallback, and refuses extension renderers.
 */
public final class ErrorCallbackRenderersFactory extends d_2 {

	private final Function1 errorCallback;

	public ErrorCallbackRenderersFactory(Context context, Function1 errorCallback) {
		super(context);
		this.errorCallback = errorCallback;
	}

	/**
	 * Static accessor through which the nested renderer's static check reaches the outer callback.
	 */
	public static final Function1 getErrorCallback(ErrorCallbackRenderersFactory errorCallbackRenderersFactory) {
		return errorCallbackRenderersFactory.errorCallback;
	}

	@Override
	protected void k(Context context, h_2 output, Looper looper, int i, ArrayList arrayList) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(output, "output");
		Intrinsics.checkNotNullParameter(looper, "outputLooper");
		Intrinsics.checkNotNullParameter(arrayList, "out");
		super.k(context, output, looper, i, arrayList);
		// Runs after the parent has filled the list. Only the element chosen by x_2.d gets
		// l0(true), and only if it is an i_2; any other element is left as is.
		Object element = Iterables.getLast(arrayList);
		i_2 target = element instanceof i_2 ? (i_2) element : null;
		if (target != null) {
			target.l0(true);
		}
	}

	@Override
	protected void l(Context context, int i, F_2 mediaCodecSelector, boolean z, Handler handler, J_2 eventListener, long j, ArrayList arrayList) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(mediaCodecSelector, "mediaCodecSelector");
		Intrinsics.checkNotNullParameter(handler, "eventHandler");
		Intrinsics.checkNotNullParameter(eventListener, "eventListener");
		Intrinsics.checkNotNullParameter(arrayList, "out");
		// Any mode other than 0 throws, so this factory never adds extension video renderers.
		if (i != 0) {
			throw new NotImplementedError("Extensions not supported");
		}
		// Exactly one video renderer is added, the stall-detecting one.
		arrayList.add(new StuckDetectingVideoRenderer(context, mediaCodecSelector, j, z, handler, eventListener));
	}

	private final class StuckDetectingVideoRenderer extends k_2 {

		/**
		 * The no-argument Handler binds to the looper of the thread that builds the renderer, so
		 * stall checks run on that thread.
		 */
		private final Handler handler = new Handler();
		/**
		 * Stays -1 until t1 is first called. A check 10 s after c0 with no call to t1 sees a gap
		 * of elapsedRealtime + 1, which is above the threshold, so it reports a stall.
		 */
		private long lastRenderTimeMs = -1;
		private final Runnable stuckCheckRunnable;
		/**
		 * The threshold is 5 s and checks run every 10 s. Example: last call at 100000 ms and a
		 * check at 106000 ms gives a 6000 ms gap, which is above 5000, so the error is raised.
		 */
		private final long stuckTimeoutMs = TimeUnit.SECONDS.toMillis(5);

		public StuckDetectingVideoRenderer(Context context, F_2 mediaCodecSelector, long j, boolean z,
				Handler handler, J_2 eventListener) {
			super(context, mediaCodecSelector, j, z, handler, eventListener, 50);
			this.stuckCheckRunnable = () ->
					checkRendererStuck(this, ErrorCallbackRenderersFactory.this);
		}

		private static final void checkRendererStuck(StuckDetectingVideoRenderer stuckDetectingVideoRenderer, ErrorCallbackRenderersFactory errorCallbackRenderersFactory) {
			long elapsedRealtime;
			Intrinsics.checkNotNullParameter(stuckDetectingVideoRenderer, "this$0");
			Intrinsics.checkNotNullParameter(errorCallbackRenderersFactory, "this$1");
			elapsedRealtime = SystemClock.elapsedRealtime();
			long j = stuckDetectingVideoRenderer.lastRenderTimeMs;
			if (elapsedRealtime - j > stuckDetectingVideoRenderer.stuckTimeoutMs) {
				// The stall is reported as a source error with the IOException as its cause. No
				// further check is scheduled after this, so it fires at most once per c0.
				getErrorCallback(errorCallbackRenderersFactory).a(ExoPlaybackException.createForSource(new IOException(
						"Video playback renderer stuck. Current elapsed time: " + elapsedRealtime + "; Last elapsed time: " + j), 1003));
			} else {
				// No stall yet, so the check is armed again for another 10 s.
				stuckDetectingVideoRenderer.scheduleStuckCheck();
			}
		}

		private final void scheduleStuckCheck() {
			this.handler.postDelayed(this.stuckCheckRunnable, TimeUnit.SECONDS.toMillis(10L));
		}

		@Override
		protected int S1(F_2 mediaCodecSelector, Format format) throws O_2.c_2 {
			Intrinsics.checkNotNullParameter(mediaCodecSelector, "mediaCodecSelector");
			Intrinsics.checkNotNullParameter(format, "format");
			int capabilities = super.S1(mediaCodecSelector, format);
			int h = L_2.h(capabilities);
			// Rebuilds the capability value, changing the field read by L_2.h from 3 to 4 and
			// passing every other field through.
			return L_2.c(
					h != 3 ? h : 4,
					L_2.e(capabilities),
					L_2.j(capabilities),
					L_2.i(capabilities),
					L_2.g(capabilities));
		}

		@Override
		protected void c0() {
			super.c0();
			// Arms the first check only after the parent's own c0 has run.
			scheduleStuckCheck();
		}

		@Override
		protected void d0() {
			super.d0();
			// Removes any pending check so none fires after d0.
			this.handler.removeCallbacks(this.stuckCheckRunnable);
		}

		@Override
		protected boolean t1(long j, long j2, p_2 codec, ByteBuffer byteBuffer, int i, int i2,
				int i3, long j3, boolean z, boolean z2, Format format) {
			Intrinsics.checkNotNullParameter(format, "format");
			// The time is recorded before super.t1, so every call counts as progress whatever the
			// parent returns.
			this.lastRenderTimeMs = SystemClock.elapsedRealtime();
			return super.t1(j, j2, codec, byteBuffer, i, i2, i3, j3, z, z2, format);
		}
	}
}
