package media.player;

import kotlin.jvm.internal.Intrinsics;

import T.I_2;
import T.M_2;
import T.m_2;
import T.s_2;
import T.u_2;
import T.w_2;
import T.z_2;

import android.content.Context;
import android.util.Log;

import androidx.media3.common.Format;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import d0.A_2;

import java.io.IOException;
import java.util.List;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.common.Player;

/**
 * Debug listener that logs load start, completion and errors, video input format changes and video
 * decoder initialization. Every other callback passes its arguments unchanged to the matching
 * c0.b_2 call, so logging a new event means replacing that forwarding line.
 */
public final class PlaybackDebugListener implements AnalyticsListener {

	private final Context context;
	private final String logTag;

	public PlaybackDebugListener(String playerTag, Context context) {
		Intrinsics.checkNotNullParameter(playerTag, "playerTag");
		Intrinsics.checkNotNullParameter(context, "context");
		this.context = context;
		// The suffix keeps these logs under their own tag, e.g. "player" becomes "player_Debug".
		this.logTag = playerTag.concat("_Debug");
	}

	/**
	 * Builds the "MimeType: ..." prefix shared by the three load logs. A missing format, a null
	 * MIME type and an empty MIME type all give "MimeType: undefined", so the log never shows a
	 * blank value.
	 */
	private final String describeMimeType(MediaLoadData mediaLoadData) {
		String mimeType;
		Format format = mediaLoadData.c;
		if (format != null) {
			mimeType = format.o;
			if (mimeType != null) {
				// An empty string is handled the same as null.
				boolean hasValue = mimeType.length() > 0;
				if (!hasValue) {
					mimeType = null;
				}
				if (mimeType == null) {
					mimeType = "undefined";
				}
			} else {
				mimeType = "undefined";
			}
		} else {
			mimeType = "undefined";
		}
		return "MimeType: " + mimeType;
	}

	@Override
	public void A(AnalyticsListener.EventTime eventTime, int i) {
		c0.b_2.W(this, eventTime, i);
	}

	@Override
	public void B(AnalyticsListener.EventTime eventTime, I_2 value) {
		c0.b_2.f0(this, eventTime, value);
	}

	@Override
	public void D(AnalyticsListener.EventTime eventTime, Exception exc) {
		c0.b_2.h0(this, eventTime, exc);
	}

	@Override
	public void E(AnalyticsListener.EventTime eventTime, int i) {
		c0.b_2.i(this, eventTime, i);
	}

	@Override
	public void F(AnalyticsListener.EventTime eventTime, int i) {
		c0.b_2.Q(this, eventTime, i);
	}

	@Override
	public void G(AnalyticsListener.EventTime eventTime, int i) {
		c0.b_2.a0(this, eventTime, i);
	}

	/**
	 * Writes the only format log here. s takes the same arguments but is forwarded unchanged, so
	 * its format changes are not logged.
	 */
	@Override
	public void H(AnalyticsListener.EventTime eventTime, Format format, b0.c_2 value) {
		Intrinsics.checkNotNullParameter(eventTime, "eventTime");
		Intrinsics.checkNotNullParameter(format, "format");
		String tag = this.logTag;
		// This repeats the describeMimeType fallback because the Format arrives directly rather
		// than inside MediaLoadData. Change both together so the two logs stay consistent.
		String mimeType = format.o;
		if (mimeType != null) {
			boolean hasValue = mimeType.length() > 0;
			if (!hasValue) {
				mimeType = null;
			}
			if (mimeType == null) {
				mimeType = "undefined";
			}
		} else {
			mimeType = "undefined";
		}
		// The fields labelled as resolution and bitrate are printed exactly as stored, with no
		// formatting or unit conversion.
		Log.d(tag, "onVideoInputFormatChanged: MimeType: " + mimeType + "; Resolution: " + format.w + " * " + format.v + "; Bitrate: " + format.j);
	}

	@Override
	public void I(AnalyticsListener.EventTime eventTime) {
		c0.b_2.b0(this, eventTime);
	}

	@Override
	public void J(AnalyticsListener.EventTime eventTime, List list) {
		c0.b_2.q(this, eventTime, list);
	}

	@Override
	public void K(AnalyticsListener.EventTime eventTime, z_2 value) {
		c0.b_2.S(this, eventTime, value);
	}

	@Override
	public void L(AnalyticsListener.EventTime eventTime, int i, int i2, boolean z) {
		c0.b_2.Z(this, eventTime, i, i2, z);
	}

	@Override
	public void M(AnalyticsListener.EventTime eventTime, boolean z) {
		c0.b_2.D(this, eventTime, z);
	}

	@Override
	public void N(AnalyticsListener.EventTime eventTime) {
		c0.b_2.A(this, eventTime);
	}

	@Override
	public void O(AnalyticsListener.EventTime eventTime, M_2 value) {
		c0.b_2.q0(this, eventTime, value);
	}

	@Override
	public void P(AnalyticsListener.EventTime eventTime, Exception exc) {
		c0.b_2.j(this, eventTime, exc);
	}

	@Override
	public void Q(AnalyticsListener.EventTime eventTime, boolean z) {
		c0.b_2.c0(this, eventTime, z);
	}

	@Override
	public void R(AnalyticsListener.EventTime eventTime, int i, long j, long j2) {
		c0.b_2.m(this, eventTime, i, j, j2);
	}

	@Override
	public void S(AnalyticsListener.EventTime eventTime, s_2 value, int i) {
		c0.b_2.L(this, eventTime, value, i);
	}

	@Override
	public void T(AnalyticsListener.EventTime eventTime) {
		c0.b_2.v(this, eventTime);
	}

	@Override
	public void U(AnalyticsListener.EventTime eventTime) {
		c0.b_2.U(this, eventTime);
	}

	@Override
	public void V(AnalyticsListener.EventTime eventTime, A_2.a_2 value) {
		c0.b_2.l(this, eventTime, value);
	}

	@Override
	public void W(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int i) {
		c0.b_2.J(this, eventTime, loadEventInfo, mediaLoadData, i);
	}

	@Override
	public void X(AnalyticsListener.EventTime eventTime, boolean z, int i) {
		c0.b_2.V(this, eventTime, z, i);
	}

	@Override
	public void Y(AnalyticsListener.EventTime eventTime, Player.e_2 value, Player.e_2 other, int i) {
		c0.b_2.X(this, eventTime, value, other, i);
	}

	@Override
	public void Z(AnalyticsListener.EventTime eventTime) {
		c0.b_2.x(this, eventTime);
	}

	@Override
	public void a(AnalyticsListener.EventTime eventTime, Exception exc) {
		c0.b_2.a(this, eventTime, exc);
	}

	@Override
	public void a0(AnalyticsListener.EventTime eventTime, b0.b_2 value) {
		c0.b_2.e(this, eventTime, value);
	}

	/**
	 * This callback only logs the failure and does not rethrow it. Error level and the attached
	 * exception put the stack trace in the log.
	 */
	@Override
	public void b(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException,
			boolean z) {
		Intrinsics.checkNotNullParameter(eventTime, "eventTime");
		Intrinsics.checkNotNullParameter(loadEventInfo, "loadEventInfo");
		Intrinsics.checkNotNullParameter(mediaLoadData, "mediaLoadData");
		Intrinsics.checkNotNullParameter(iOException, "error");
		// The value printed as Url comes from loadEventInfo.c and is printed unchanged.
		Log.e(this.logTag, "onLoadError: " + describeMimeType(mediaLoadData) + "; Url: " + loadEventInfo.c, iOException);
	}

	@Override
	public void b0(AnalyticsListener.EventTime eventTime, u_2 value) {
		c0.b_2.M(this, eventTime, value);
	}

	@Override
	public void c(AnalyticsListener.EventTime eventTime, boolean z, int i) {
		c0.b_2.O(this, eventTime, z, i);
	}

	@Override
	public void c0(AnalyticsListener.EventTime eventTime, T.A_2 value) {
		c0.b_2.P(this, eventTime, value);
	}

	/**
	 * Same format as the start and error logs, so one load can be followed through its stages by
	 * Url.
	 */
	@Override
	public void d(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
		Intrinsics.checkNotNullParameter(eventTime, "eventTime");
		Intrinsics.checkNotNullParameter(loadEventInfo, "loadEventInfo");
		Intrinsics.checkNotNullParameter(mediaLoadData, "mediaLoadData");
		Log.d(this.logTag, "onLoadCompleted: " + describeMimeType(mediaLoadData) + "; Url: " + loadEventInfo.c);
	}

	@Override
	public void d0(AnalyticsListener.EventTime eventTime) {
		c0.b_2.u(this, eventTime);
	}

	@Override
	public void e0(AnalyticsListener.EventTime eventTime, b0.b_2 value) {
		c0.b_2.f(this, eventTime, value);
	}

	@Override
	public void f(AnalyticsListener.EventTime eventTime, int i, boolean z) {
		c0.b_2.s(this, eventTime, i, z);
	}

	@Override
	public void f0(AnalyticsListener.EventTime eventTime, Object obj, long j) {
		c0.b_2.Y(this, eventTime, obj, j);
	}

	@Override
	public void g(AnalyticsListener.EventTime eventTime, int i, int i2) {
		c0.b_2.d0(this, eventTime, i, i2);
	}

	@Override
	public void g0(AnalyticsListener.EventTime eventTime, int i) {
		c0.b_2.y(this, eventTime, i);
	}

	@Override
	public void h(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
		c0.b_2.t(this, eventTime, mediaLoadData);
	}

	@Override
	public void h0(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
		c0.b_2.F(this, eventTime, loadEventInfo, mediaLoadData);
	}

	@Override
	public void i(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
		c0.b_2.g0(this, eventTime, mediaLoadData);
	}

	@Override
	public void i0(AnalyticsListener.EventTime eventTime, String str, long j) {
		c0.b_2.i0(this, eventTime, str, j);
	}

	@Override
	public void j(AnalyticsListener.EventTime eventTime, b0.b_2 value) {
		c0.b_2.l0(this, eventTime, value);
	}

	@Override
	public void j0(AnalyticsListener.EventTime eventTime, String str) {
		c0.b_2.d(this, eventTime, str);
	}

	@Override
	public void k(AnalyticsListener.EventTime eventTime) {
		c0.b_2.w(this, eventTime);
	}

	@Override
	public void k0(AnalyticsListener.EventTime eventTime, Player.b_2 value) {
		c0.b_2.n(this, eventTime, value);
	}

	@Override
	public void l(AnalyticsListener.EventTime eventTime, boolean z) {
		c0.b_2.K(this, eventTime, z);
	}

	@Override
	public void l0(AnalyticsListener.EventTime eventTime, String str, long j) {
		c0.b_2.b(this, eventTime, str, j);
	}

	/**
	 * Only the decoder name is logged.
	 */
	@Override
	public void m(AnalyticsListener.EventTime eventTime, String decoderName, long j, long j2) {
		Intrinsics.checkNotNullParameter(eventTime, "eventTime");
		Intrinsics.checkNotNullParameter(decoderName, "decoderName");
		Log.d(this.logTag, "onVideoDecoderInitialized: DecoderName: " + decoderName);
	}

	@Override
	public void m0(Player value, AnalyticsListener.b_2 other) {
		c0.b_2.C(this, value, other);
	}

	/**
	 * The debug level here keeps routine load traffic apart from the error-level failure log.
	 */
	@Override
	public void n(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
		Intrinsics.checkNotNullParameter(eventTime, "eventTime");
		Intrinsics.checkNotNullParameter(loadEventInfo, "loadEventInfo");
		Intrinsics.checkNotNullParameter(mediaLoadData, "mediaLoadData");
		Log.d(this.logTag, "onLoadStarted: " + describeMimeType(mediaLoadData) + "; Url: " + loadEventInfo.c);
	}

	@Override
	public void n0(AnalyticsListener.EventTime eventTime, w_2 value) {
		c0.b_2.N(this, eventTime, value);
	}

	@Override
	public void o(AnalyticsListener.EventTime eventTime, A_2.a_2 value) {
		c0.b_2.k(this, eventTime, value);
	}

	@Override
	public void o0(AnalyticsListener.EventTime eventTime, boolean z) {
		c0.b_2.E(this, eventTime, z);
	}

	@Override
	public void p(AnalyticsListener.EventTime eventTime, int i, long j) {
		c0.b_2.B(this, eventTime, i, j);
	}

	@Override
	public void p0(AnalyticsListener.EventTime eventTime, Exception exc) {
		c0.b_2.z(this, eventTime, exc);
	}

	@Override
	public void q(AnalyticsListener.EventTime eventTime, z_2 value) {
		c0.b_2.T(this, eventTime, value);
	}

	@Override
	public void q0(AnalyticsListener.EventTime eventTime, int i) {
		c0.b_2.R(this, eventTime, i);
	}

	@Override
	public void r(AnalyticsListener.EventTime eventTime, long j, int i) {
		c0.b_2.n0(this, eventTime, j, i);
	}

	@Override
	public void r0(AnalyticsListener.EventTime eventTime, int i) {
		c0.b_2.e0(this, eventTime, i);
	}

	@Override
	public void s(AnalyticsListener.EventTime eventTime, Format format, b0.c_2 value) {
		c0.b_2.g(this, eventTime, format, value);
	}

	@Override
	public void s0(AnalyticsListener.EventTime eventTime, V.c_2 value) {
		c0.b_2.p(this, eventTime, value);
	}

	@Override
	public void t(AnalyticsListener.EventTime eventTime, int i, long j, long j2) {
		c0.b_2.o(this, eventTime, i, j, j2);
	}

	@Override
	public void t0(AnalyticsListener.EventTime eventTime, int i, int i2, int i3, float f) {
		c0.b_2.p0(this, eventTime, i, i2, i3, f);
	}

	@Override
	public void u(AnalyticsListener.EventTime eventTime, long j) {
		c0.b_2.h(this, eventTime, j);
	}

	@Override
	public void u0(AnalyticsListener.EventTime eventTime, m_2 value) {
		c0.b_2.r(this, eventTime, value);
	}

	@Override
	public void v0(AnalyticsListener.EventTime eventTime, String str) {
		c0.b_2.k0(this, eventTime, str);
	}

	@Override
	public void x(AnalyticsListener.EventTime eventTime, String str, long j, long j2) {
		c0.b_2.c(this, eventTime, str, j, j2);
	}

	@Override
	public void y(AnalyticsListener.EventTime eventTime, b0.b_2 value) {
		c0.b_2.m0(this, eventTime, value);
	}

	@Override
	public void z(AnalyticsListener.EventTime eventTime, float f) {
		c0.b_2.r0(this, eventTime, f);
	}
}
