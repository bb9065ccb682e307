/*
 * Implements DashSegmentIndex with fixed answers: every segment number maps to the one RangedUri
 * given to the constructor, the first segment number is 0, and the index reports itself explicit.
 * The single-letter methods ignore their arguments and return constants, except b, which returns
 * its second argument, and e, which returns a fixed large negative constant.
 */
package dash.segment;

import androidx.media3.exoplayer.dash.DashSegmentIndex;

final class EmptySegmentIndex implements DashSegmentIndex {
    private final RangedUri rangedUri;

    public EmptySegmentIndex(RangedUri rangedUri) {
        this.rangedUri = rangedUri;
    }

    @Override
    public long c(long value) {
        return 0L;
    }

    @Override
    public long i(long value) {
        return 1L;
    }

    @Override
    public long getFirstSegmentNum() {
        return 0L;
    }

    @Override
    public long a(long first, long second) {
        return 0L;
    }

    @Override
    public long d(long first, long second) {
        return 0L;
    }

    @Override
    public long b(long first, long second) {
        return second;
    }

    @Override
    public long e(long first, long second) {
        return -9223372036854775807L;
    }

    @Override
    public long j(long first, long second) {
        return 1L;
    }

    @Override
    public boolean isExplicit() {
        return true;
    }

    @Override
    public RangedUri getSegmentUrl(long segmentNum) {
        return this.rangedUri;
    }
}
