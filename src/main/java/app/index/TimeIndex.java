/*
 * Answers time-based seek queries over chunk start times copied by reference from a ChunkIndex at
 * construction. Entry lookups are passed back to that index along with the stored maps.
 */
package app.index;

import androidx.media3.extractor.SeekMap;

import androidx.media3.common.util.Util;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class TimeIndex implements SeekMap {

    private final ChunkIndex source;
    private final long[] timesUs;
    private final Map extraA;
    private final Map extraB;
    private final Map metadata;

    public TimeIndex(ChunkIndex source, Map metadata, Map extraA, Map extraB) {
        this.source = source;
        this.extraA = extraA;
        this.extraB = extraB;
        // Null metadata becomes an empty map; otherwise callers get a read-only view.
        this.metadata = metadata != null ? Collections.unmodifiableMap(metadata) : Collections.emptyMap();
        this.timesUs = source.getTimesUs();
    }

    @Override
    public int chunkIndexAt(long timeUs) {
        // Finds the first time strictly greater than timeUs: for times [0, 1000, 2000], 1000 gives
        // 2, and 2500 gives 3, which is past the end and becomes -1.
        int size = Util.binarySearchCeil(this.timesUs, timeUs, false, false);
        return size >= this.timesUs.length ? -1 : size;
    }

    @Override
    public long timeUsAt(int timeUs) {
        return this.timesUs[timeUs];
    }

    @Override
    public List getChunks(long timeUs) {
        return this.source.getEntries(timeUs, this.metadata, this.extraA, this.extraB);
    }

    @Override
    public int getSize() {
        return this.timesUs.length;
    }
}
