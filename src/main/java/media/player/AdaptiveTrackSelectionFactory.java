/*
 * Supplies adaptive track selections that use the library's default tuning but refuse any format
 * that formats.FormatFilter.isExcluded reports. createAdaptiveTrackSelection checks its arguments
 * and builds a SupportedFormatTrackSelection. That selection's canSelectFormat asks the filter
 * before the parent's own check, and the parent's adaptation logic otherwise runs unchanged.
 */
package media.player;

import kotlin.jvm.internal.Intrinsics;

import androidx.media3.common.TrackGroup;

import androidx.media3.common.util.Clock;

import androidx.media3.common.Format;

import com.google.common.collect.ImmutableList;

import java.util.List;

import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;

import androidx.media3.exoplayer.upstream.BandwidthMeter;

public final class AdaptiveTrackSelectionFactory extends AdaptiveTrackSelection.Factory {

	/**
	 * The type argument is the only one not null-checked, being an int, and it is passed through
	 * untouched.
	 */
	@Override
	protected AdaptiveTrackSelection createAdaptiveTrackSelection(TrackGroup group, int[] tracks, int type, BandwidthMeter bandwidthMeter, ImmutableList adaptationCheckpoints) {
		// Each check throws when its argument is null, so a null group, tracks, bandwidthMeter or
		// adaptationCheckpoints fails here before any selection is built.
		Intrinsics.checkNotNullParameter(group, "group");
		Intrinsics.checkNotNullParameter(tracks, "tracks");
		Intrinsics.checkNotNullParameter(bandwidthMeter, "bandwidthMeter");
		Intrinsics.checkNotNullParameter(adaptationCheckpoints, "adaptationCheckpoints");
		// No clock comes from the caller; the library's default clock is always used.
		Clock clock = Clock.DEFAULT;
		Intrinsics.checkNotNullExpressionValue(clock, "DEFAULT");
		// The library's default values go positionally to the AdaptiveTrackSelection constructor,
		// together with its DEFAULT clock.
		return new SupportedFormatTrackSelection(group, tracks, type, bandwidthMeter,
				AdaptiveTrackSelection.DEFAULT_MIN_DURATION_FOR_QUALITY_INCREASE_MS,
				AdaptiveTrackSelection.DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS,
				AdaptiveTrackSelection.DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
				AdaptiveTrackSelection.DEFAULT_MAX_WIDTH_TO_DISCARD,
				AdaptiveTrackSelection.DEFAULT_MAX_HEIGHT_TO_DISCARD,
				AdaptiveTrackSelection.DEFAULT_BANDWIDTH_FRACTION,
				AdaptiveTrackSelection.DEFAULT_BUFFERED_FRACTION_TO_LIVE_EDGE_FOR_QUALITY_INCREASE,
				adaptationCheckpoints, clock);
	}

	/**
	 * Adaptive selection that differs from its parent only in canSelectFormat; all thirteen
	 * constructor arguments go to super in the same order.
	 */
	private static final class SupportedFormatTrackSelection extends AdaptiveTrackSelection {
		public SupportedFormatTrackSelection(TrackGroup group, int[] tracks, int type, BandwidthMeter bandwidthMeter,
				long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs,
				long minDurationToRetainAfterDiscardMs, int maxWidthToDiscard, int maxHeightToDiscard,
				float bandwidthFraction, float bufferedFractionToLiveEdgeForQualityIncrease,
				List adaptationCheckpoints, Clock clock) {
			super(group, tracks, type, bandwidthMeter, minDurationForQualityIncreaseMs, maxDurationForQualityDecreaseMs,
					minDurationToRetainAfterDiscardMs, maxWidthToDiscard, maxHeightToDiscard, bandwidthFraction,
					bufferedFractionToLiveEdgeForQualityIncrease, adaptationCheckpoints, clock);
		}

		@Override
		protected boolean canSelectFormat(Format format, int trackBitrate, long effectiveBitrate) {
			// A null format throws here before the filter or the parent is consulted.
			Intrinsics.checkNotNullParameter(format, "format");
			// The exclusion is checked first, so super.canSelectFormat is never called for an
			// excluded format. A format is usable only if both checks accept it.
			return !formats.FormatFilter.isExcluded(format) && super.canSelectFormat(format, trackBitrate, effectiveBitrate);
		}
	}
}
