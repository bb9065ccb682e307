package media.player;

import kotlin.jvm.internal.Intrinsics;

import androidx.media3.common.TrackGroup;

import androidx.media3.common.util.Clock;

import androidx.media3.common.Format;

import com.google.common.collect.ImmutableList;

import java.util.List;

import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;

import androidx.media3.exoplayer.upstream.BandwidthMeter;

/**
 * Creates adaptive selections that never pick a format flagged by FormatFilter.isExcluded.
 */
public final class AdaptiveTrackSelectionFactory extends AdaptiveTrackSelection.Factory {

	@Override
	protected AdaptiveTrackSelection createAdaptiveTrackSelection(TrackGroup group, int[] tracks, int i, BandwidthMeter bandwidthMeter, ImmutableList adaptationCheckpoints) {
		Intrinsics.checkNotNullParameter(group, "group");
		Intrinsics.checkNotNullParameter(tracks, "tracks");
		Intrinsics.checkNotNullParameter(bandwidthMeter, "bandwidthMeter");
		Intrinsics.checkNotNullParameter(adaptationCheckpoints, "adaptationCheckpoints");
		Clock clock = Clock.DEFAULT;
		Intrinsics.checkNotNullExpressionValue(clock, "DEFAULT");
		// The numeric arguments go positionally to the AdaptiveTrackSelection constructor, together with the
		// library's DEFAULT clock.
		return new SupportedFormatTrackSelection(group, tracks, i, bandwidthMeter, 10000L, 25000L, 25000L, 1279,
				719, 0.7f, 0.75f, adaptationCheckpoints, clock);
	}

	private static final class SupportedFormatTrackSelection extends AdaptiveTrackSelection {
		public SupportedFormatTrackSelection(TrackGroup group, int[] tracks, int i, BandwidthMeter bandwidthMeter, long j, long j2, long j3, int i2, int i3, float f, float f2, List adaptationCheckpoints, Clock clock) {
			super(group, tracks, i, bandwidthMeter, j, j2, j3, i2, i3, f, f2, adaptationCheckpoints, clock);
		}

		@Override
		protected boolean canSelectFormat(Format format, int i, long j) {
			Intrinsics.checkNotNullParameter(format, "format");
			// The exclusion is checked first, so super.z is never called for an excluded format. A
			// format is usable only if both checks accept it.
			return !formats.FormatFilter.isExcluded(format) && super.canSelectFormat(format, i, j);
		}
	}
}
