package media.player;

import Pb.Intrinsics;

import T.F_2;

import W.Clock;

import androidx.media3.common.Format;

import com.google.common.collect.u_2;

import java.util.List;

import r0.a_2;

import s0.BandwidthMeter;

/**
 * Creates adaptive selections that never pick a format flagged by FormatFilter.isExcluded.
 */
public final class AdaptiveTrackSelectionFactory extends a_2.b_2 {

	@Override
	protected a_2 b(F_2 group, int[] tracks, int i, BandwidthMeter bandwidthMeter, u_2 adaptationCheckpoints) {
		Intrinsics.e(group, "group");
		Intrinsics.e(tracks, "tracks");
		Intrinsics.e(bandwidthMeter, "bandwidthMeter");
		Intrinsics.e(adaptationCheckpoints, "adaptationCheckpoints");
		Clock clock = Clock.a;
		Intrinsics.d(clock, "DEFAULT");
		// The numeric arguments go positionally to the a_2 constructor, together with the
		// library's DEFAULT clock.
		return new SupportedFormatTrackSelection(group, tracks, i, bandwidthMeter, 10000L, 25000L, 25000L, 1279,
				719, 0.7f, 0.75f, adaptationCheckpoints, clock);
	}

	private static final class SupportedFormatTrackSelection extends a_2 {
		public SupportedFormatTrackSelection(F_2 group, int[] tracks, int i, BandwidthMeter bandwidthMeter, long j, long j2, long j3, int i2, int i3, float f, float f2, List adaptationCheckpoints, Clock clock) {
			super(group, tracks, i, bandwidthMeter, j, j2, j3, i2, i3, f, f2, adaptationCheckpoints, clock);
		}

		@Override
		protected boolean z(Format format, int i, long j) {
			Intrinsics.e(format, "format");
			// The exclusion is checked first, so super.z is never called for an excluded format. A
			// format is usable only if both checks accept it.
			return !formats.FormatFilter.isExcluded(format) && super.z(format, i, j);
		}
	}
}
