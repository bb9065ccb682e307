/*
 * Models how a DASH representation addresses its segments in timescale ticks, and converts those
 * ticks to microseconds. Representation holds the initialization URI, the timescale and the
 * presentation time offset. SingleSegmentBase adds a byte range for an index. MultiSegmentBase
 * derives segment numbers, start times and durations either from a fixed segment duration or from
 * a TimelineSegment list. Its subclasses supply the count and the URLs: SegmentListBase from a
 * list of RangedUris, SegmentTemplateBase by filling URL templates with the format id, bitrate,
 * segment number and start time. Callers pass durationUs and nowUs so that an unbounded count can
 * be resolved against a moving window.
 */
package dash.segment;

import androidx.media3.common.util.Util;

import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.List;

public abstract class Representation {
    /**
     * Returned by getInitialization unless a subclass builds the initialization URI from a
     * template.
     */
    final RangedUri initialization;
    final long presentationTimeOffset;
    /**
     * Ticks per second; every conversion to microseconds divides by this value, so it must not be
     * zero.
     */
    final long timescale;

    /**
     * Segment numbers start at startNumber. When timelines is null, every segment lasts
     * segmentDuration ticks; otherwise entry (segmentNum - startNumber) of timelines gives its
     * start and duration.
     */
    public abstract static class MultiSegmentBase extends Representation {
        /**
         * Microsecond shift: added to the elapsed time in getSegmentNum and subtracted from the
         * result of getSegmentEndTimeUs.
         */
        final long offset;
        final long segmentDuration;
        final long startNumber;
        final List<TimelineSegment> timelines;
        /**
         * The -9223372036854775807 value turns off window trimming in getFirstSegmentNum.
         */
        private final long windowDuration;
        /**
         * Subtracted from nowUs before any lookup of a segment by time.
         */
        private final long windowStartOffset;

        public MultiSegmentBase(RangedUri rangedUri, long timescale, long presentationTimeOffset, long startNumber, long segmentDuration, List<TimelineSegment> timelines, long offset, long windowDuration, long windowStartOffset) {
            super(rangedUri, timescale, presentationTimeOffset);
            this.startNumber = startNumber;
            this.segmentDuration = segmentDuration;
            this.timelines = timelines;
            this.offset = offset;
            this.windowDuration = windowDuration;
            this.windowStartOffset = windowStartOffset;
        }

        /**
         * A bounded count is returned as is. For an unbounded count, the result is the span from
         * the window's first segment to the segment at the shifted now. For example, first segment
         * 10 and segment 25 at now give 15. The difference is narrowed to int before it is widened
         * back to long.
         */
        public long getSegmentNum(long durationUs, long nowUs) {
            long segmentCount = getSegmentCount(durationUs);
            // -1 marks an unbounded segment count
            if (segmentCount != -1) {
                return segmentCount;
            }
            return (int) (getSegmentNumAtTime((nowUs - this.windowStartOffset) + this.offset, durationUs) - getFirstSegmentNum(durationUs, nowUs));
        }

        /**
         * A bounded count or an unset window starts at startNumber. Otherwise the first segment is
         * the one at (nowUs - windowStartOffset - windowDuration), and it is never below
         * startNumber.
         */
        public long getFirstSegmentNum(long durationUs, long nowUs) {
            long segmentCount = getSegmentCount(durationUs);
            long windowDuration = this.windowDuration;
            if (segmentCount != -1 || windowDuration == -9223372036854775807L) {
                return getStartNumber();
            }
            return Math.max(getStartNumber(), getSegmentNumAtTime((nowUs - this.windowStartOffset) - windowDuration, durationUs));
        }

        public abstract long getSegmentCount(long durationUs);

        public abstract RangedUri getSegmentUrl(StreamRequest streamRequest, long segmentNum);

        /**
         * Timeline bases return the -9223372036854775807 constant. Other bases add the first
         * segment number to the segment count, then return that segment's start plus its duration,
         * minus offset, in microseconds.
         */
        public long getSegmentEndTimeUs(long durationUs, long nowUs) {
            if (this.timelines != null) {
                return -9223372036854775807L;
            }
            long segmentNum = getFirstSegmentNum(durationUs, nowUs) + getSegmentNum(durationUs, nowUs);
            return getSegmentTimeUs(segmentNum) + getSegmentDurationUs(segmentNum, durationUs) - this.offset;
        }

        public long getStartNumber() {
            return this.startNumber;
        }

        /**
         * Maps a time in microseconds to a segment number. When the count is bounded, the result
         * is kept within startNumber to startNumber + count - 1.
         */
        public long getSegmentNumAtTime(long timeUs, long durationUs) {
            long firstSegmentNum = getStartNumber();
            long segmentCount = getSegmentCount(durationUs);
            if (segmentCount == 0) {
                return firstSegmentNum;
            }
            if (this.timelines == null) {
                // Example: segmentDuration 4000 at timescale 1000 gives 4000000 us. A timeUs of
                // 9000000 with startNumber 1 then maps to 1 + 2 = 3.
                long segmentDurationUs = (this.segmentDuration * 1000000) / this.timescale;
                long segmentNum = this.startNumber + (timeUs / segmentDurationUs);
                if (segmentNum < firstSegmentNum) {
                    return firstSegmentNum;
                }
                // Clamps to the last segment. For example, with startNumber 1 and a count of 2,
                // segment 3 becomes 2.
                if (segmentCount != -1) {
                    return Math.min(segmentNum, (firstSegmentNum + segmentCount) - 1);
                }
                return segmentNum;
            }
            // binary search over the explicit timeline
            long high = (segmentCount + firstSegmentNum) - 1;
            long low = firstSegmentNum;
            while (low <= high) {
                long mid = low + ((high - low) / 2);
                long midTimeUs = getSegmentTimeUs(mid);
                if (midTimeUs < timeUs) {
                    low = mid + 1;
                } else if (midTimeUs > timeUs) {
                    high = mid - 1;
                } else {
                    return mid;
                }
            }
            return low == firstSegmentNum ? low : high;
        }

        public boolean isExplicit() {
            return this.timelines != null;
        }

        /**
         * Timeline starts are measured from presentationTimeOffset, while fixed-duration starts
         * count from startNumber without that offset. Util.scaleLargeTimestamp converts ticks to
         * microseconds without overflowing the intermediate product.
         */
        public final long getSegmentTimeUs(long segmentNum) {
            long time;
            if (this.timelines != null) {
                time = this.timelines.get((int) (segmentNum - this.startNumber)).startTime - this.presentationTimeOffset;
            } else {
                time = (segmentNum - this.startNumber) * this.segmentDuration;
            }
            return Util.scaleLargeTimestamp(time, 1000000, this.timescale);
        }

        /**
         * Timeline entries carry their own duration. Otherwise each segment gets the fixed length,
         * except the last one of a bounded count, which takes what remains of durationUs. For
         * example, 10 s of 4 s segments leaves 2 s for the third segment.
         */
        public final long getSegmentDurationUs(long segmentNum, long durationUs) {
            if (this.timelines != null) {
                return (this.timelines.get((int) (segmentNum - this.startNumber)).duration * 1000000) / this.timescale;
            }
            long segmentCount = getSegmentCount(durationUs);
            return (segmentCount == -1 || segmentNum != (getStartNumber() + segmentCount) - 1) ? (this.segmentDuration * 1000000) / this.timescale : durationUs - getSegmentTimeUs(segmentNum);
        }
    }

    /**
     * Adds a byte range, startOffset and length, from which getIndex builds the index location.
     */
    public static class SingleSegmentBase extends Representation {
        final long length;
        final long startOffset;

        public SingleSegmentBase(RangedUri rangedUri, long timescale, long presentationTimeOffset, long startOffset, long length) {
            super(rangedUri, timescale, presentationTimeOffset);
            this.startOffset = startOffset;
            this.length = length;
        }

        /**
         * Defaults to no initialization, a timescale of 1 so that microsecond conversions never
         * divide by zero, no offset and an empty range.
         */
        public SingleSegmentBase() {
            this(null, 1, 0, 0, 0);
        }

        /**
         * A length of zero or below means there is no index. Otherwise the RangedUri has a null
         * reference string and carries only the byte range.
         */
        public RangedUri getIndex() {
            if (this.length <= 0) {
                return null;
            }
            return new RangedUri(null, this.startOffset, this.length);
        }
    }

    public Representation(RangedUri rangedUri, long timescale, long presentationTimeOffset) {
        this.initialization = rangedUri;
        this.timescale = timescale;
        this.presentationTimeOffset = presentationTimeOffset;
    }

    /**
     * Example: 90000 ticks at timescale 90000 give 1000000.
     */
    public long getPresentationTimeOffsetUs() {
        return Util.scaleLargeTimestamp(this.presentationTimeOffset, 1000000L, this.timescale);
    }

    /**
     * Ignores the request and returns the stored initialization. SegmentTemplateBase overrides
     * this to use its template.
     */
    public RangedUri getInitialization(StreamRequest streamRequest) {
        return this.initialization;
    }

    /**
     * The count is the size of the segment list, so this base never reports an unbounded (-1)
     * count.
     */
    public static final class SegmentListBase extends MultiSegmentBase {
        final List<RangedUri> segments;

        @Override
        public boolean isExplicit() {
            return true;
        }

        public SegmentListBase(RangedUri rangedUri, long timescale, long presentationTimeOffset, long startNumber, long segmentDuration, List<TimelineSegment> timelines, long offset, List<RangedUri> segments, long windowDuration, long windowStartOffset) {
            super(rangedUri, timescale, presentationTimeOffset, startNumber, segmentDuration, timelines, offset, windowDuration, windowStartOffset);
            this.segments = segments;
        }

        @Override
        public long getSegmentCount(long durationUs) {
            return this.segments.size();
        }

        @Override
        public RangedUri getSegmentUrl(StreamRequest streamRequest, long segmentNum) {
            return this.segments.get((int) (segmentNum - this.startNumber));
        }
    }

    public static final class SegmentTemplateBase extends MultiSegmentBase {
        /**
         * A value of -1 means no last segment number was given, so getSegmentCount falls through
         * to the duration-based count.
         */
        final long endNumber;
        final UrlTemplate initializationTemplate;
        final UrlTemplate mediaTemplate;

        public SegmentTemplateBase(RangedUri rangedUri, long timescale, long presentationTimeOffset, long startNumber, long endNumber, long segmentDuration, List<TimelineSegment> timelines, long offset, UrlTemplate initializationTemplate, UrlTemplate mediaTemplate, long windowDuration, long windowStartOffset) {
            super(rangedUri, timescale, presentationTimeOffset, startNumber, segmentDuration, timelines, offset, windowDuration, windowStartOffset);
            this.initializationTemplate = initializationTemplate;
            this.mediaTemplate = mediaTemplate;
            this.endNumber = endNumber;
        }

        @Override
        public RangedUri getInitialization(StreamRequest streamRequest) {
            if (this.initializationTemplate != null) {
                return new RangedUri(this.initializationTemplate.buildUri(streamRequest.format.id, 0L, streamRequest.format.bitrate, 0L), 0L, -1L);
            }
            return super.getInitialization(streamRequest);
        }

        @Override
        public long getSegmentCount(long durationUs) {
            if (this.timelines != null) {
                return this.timelines.size();
            }
            if (this.endNumber != -1) {
                return (this.endNumber - this.startNumber) + 1;
            }
            if (durationUs != -9223372036854775807L) {
                return B8.MathUtil.divide(BigInteger.valueOf(durationUs).multiply(BigInteger.valueOf(this.timescale)), BigInteger.valueOf(this.segmentDuration).multiply(BigInteger.valueOf(1000000)), RoundingMode.CEILING).longValue();
            }
            return -1L;
        }

        @Override
        public RangedUri getSegmentUrl(StreamRequest streamRequest, long segmentNum) {
            // The template time is in timescale ticks, not microseconds: either the timeline start
            // or (segmentNum - startNumber) * segmentDuration.
            long time;
            if (this.timelines != null) {
                time = this.timelines.get((int) (segmentNum - this.startNumber)).startTime;
            } else {
                time = (segmentNum - this.startNumber) * this.segmentDuration;
            }
            return new RangedUri(this.mediaTemplate.buildUri(streamRequest.format.id, segmentNum, streamRequest.format.bitrate, time), 0L, -1L);
        }
    }

    /**
     * One timeline entry, with its start and duration in timescale ticks.
     */
    public static final class TimelineSegment {
        final long duration;
        final long startTime;

        public TimelineSegment(long startTime, long duration) {
            this.startTime = startTime;
            this.duration = duration;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            TimelineSegment timelineSegment = (TimelineSegment) obj;
            return this.startTime == timelineSegment.startTime && this.duration == timelineSegment.duration;
        }

        @Override
        public int hashCode() {
            return (((int) this.startTime) * 31) + ((int) this.duration);
        }
    }
}
