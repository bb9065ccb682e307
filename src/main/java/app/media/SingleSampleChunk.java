/*
 * Loads one media chunk from a DataSource and writes its whole body as a single sample to track 0
 * of the chunk output, with the given format, at the chunk's start time. bytesLoaded is kept
 * across calls, and each load() opens the data spec from that offset. loadCompleted is set only
 * after the sample metadata is written, and isLoadCompleted reports it. cancelLoad does nothing.
 */
package app.media;

import androidx.media3.common.ParserException;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import androidx.media3.exoplayer.source.chunk.BaseMediaChunk;
import androidx.media3.exoplayer.source.chunk.BaseMediaChunkOutput;

import androidx.media3.extractor.TrackOutput;
import androidx.media3.common.Format;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;

/**
 * A chunk whose whole data is loaded as one sample.
 */
public final class SingleSampleChunk extends BaseMediaChunk {

    /**
     * The format announced on the track output. It is kept apart from trackFormat, which goes to
     * the base chunk.
     */
    private final Format format;
    private final int trackType;

    private long bytesLoaded;
    private boolean loadCompleted;
    public SingleSampleChunk(
            DataSource dataSource,
            DataSpec dataSpec,
            Format trackFormat,
            int trackSelectionReason,
            Object trackSelectionData,
            long startTimeUs,
            long endTimeUs,
            long chunkIndex,
            int trackType,
            Format format) {

        super(
                dataSource,
                dataSpec,
                trackFormat,
                trackSelectionReason,
                trackSelectionData,
                startTimeUs,
                endTimeUs,
                // time unset
                -9223372036854775807L,
                -9223372036854775807L,
                chunkIndex);

        this.trackType = trackType;
        this.format = format;
    }

    @Override
    public void cancelLoad() {
        // cancellation is not supported
    }

    @Override
    public void load() throws ParserException, androidx.media3.datasource.DataSourceException, EOFException, UnsupportedEncodingException, IOException {
        // Configure the output.
        BaseMediaChunkOutput output = getOutput();
        // An offset of 0 leaves sample timestamps exactly as written.
        output.setSampleOffsetUs(0L);
        // Uses track id 0 with the chunk's track type; the whole chunk feeds this one track.
        TrackOutput trackOutput = output.track(0, trackType);
        trackOutput.format(format);

        try {
            // Create and open the input.
            DataSpec loadDataSpec = dataSpec.subrange(bytesLoaded);
            // bytesLoaded persists across calls to load(), and the spec that is opened is derived
            // from it.
            long length = this.dataSource.open(loadDataSpec);
            // -1 means the length is unknown
            if (length != -1L) {
                // Adds back the part already read, so the input's length is an absolute end
                // position. For example, 1000 bytes already loaded plus 500 reported by open gives
                // 1500.
                length += bytesLoaded;
            }
            androidx.media3.extractor.DefaultExtractorInput input =
                    new androidx.media3.extractor.DefaultExtractorInput(this.dataSource, bytesLoaded, length);
            // Load the sample data; -1 marks the end of input.
            int result = 0;
            while (result != -1) {
                // Integer.MAX_VALUE lets each call take as much as is ready. allowEndOfInput set
                // to true makes end of data return -1 instead of throwing.
                result = trackOutput.sampleData(input, Integer.MAX_VALUE, true);
                if (result != -1) {
                    bytesLoaded += result;
                }
            }

            // The sample size counts every byte loaded, including bytes from earlier load() calls.
            int sampleSize = (int) this.bytesLoaded;
            // Flag 1 marks the sample as a key frame; it has offset 0 and no encryption data.
            trackOutput.sampleMetadata(
                    startTimeUs, 1, sampleSize, 0, null);
        } finally {
            // The source is closed whether loading succeeds or throws. On an exception,
            // loadCompleted stays false.
            androidx.media3.datasource.DataSourceUtil.closeQuietly(this.dataSource);
        }
        loadCompleted = true;
    }

    @Override
    public boolean isLoadCompleted() {
        return loadCompleted;
    }


}
