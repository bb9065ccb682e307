package source;

import kotlin.Pair;

/**
 * Preview media read segment by segment.
 */
public interface DataSource {
    /** One segment: its address and, for part of a larger file, its byte range. */
    interface Segment {
        /** The first and last byte of the segment, or null for the whole resource. */
        Pair getByteRange();

        String getUrl();

        /** The address with its query and fragment removed, for comparing segments. */
        String getNormalizedUrl();
    }
}
