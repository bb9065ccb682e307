/*
 * Media3 Extractor for WebP images. sniff accepts the input only when it starts with a RIFF tag
 * and, after the four-byte field that follows it, a WEBP tag. Once an input is accepted, the
 * caller drives init, read and seek, and each passes straight through to the SingleSampleExtractor
 * created with the image/webp MIME type.
 */
package webp.extractor;

import androidx.media3.common.util.ParsableByteArray;

import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.UdpDataSource;

import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.RawResourceDataSource;
import java.io.EOFException;
import java.io.IOException;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

/**
 * Only the container check is done here. Seeking, reading and output setup are all delegated to
 * one SingleSampleExtractor.
 */
public final class WebpExtractor implements Extractor {
    /**
     * Four-byte buffer reused by sniff; readUnsignedInt reads each tag as a big-endian value.
     */
    private final ParsableByteArray scratch;
    private final SingleSampleExtractor reader;

    public WebpExtractor() {
        ParsableByteArray parsableBytes = new ParsableByteArray(4);
        this.scratch = parsableBytes;
        this.reader = new SingleSampleExtractor(-1, -1, "image/webp");
    }

    @Override // Extractor
    public void release() {
    }

    @Override // Extractor
    public void seek(long position, long timeUs) {
        this.reader.seek(position, timeUs);
    }

    @Override // Extractor
    public void init(ExtractorOutput output) {
        this.reader.init(output);
    }

    @Override // Extractor
    public int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, EOFException, IOException {
        return this.reader.read(extractorInput, positionHolder);
    }

    @Override // Extractor
    public boolean sniff(ExtractorInput extractorInput) throws IOException {
        // reset(4) sets the limit to four bytes and rewinds the read position so the buffer can be
        // refilled.
        this.scratch.reset(4);
        // peekFully throws EOFException when the input ends before four bytes. Peeking leaves the
        // read position unchanged, so sniff consumes no input.
        extractorInput.peekFully(this.scratch.getData(), 0, 4);
        // "RIFF" header
        if (this.scratch.readUnsignedInt() != 1380533830) {
            return false;
        }
        // Skips the four bytes between the two tags without copying them.
        extractorInput.advancePeekPosition(4);
        this.scratch.reset(4);
        extractorInput.peekFully(this.scratch.getData(), 0, 4);
        // "WEBP" form type
        return this.scratch.readUnsignedInt() == 1464156752;
    }
}
