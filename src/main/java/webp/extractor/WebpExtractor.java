package webp.extractor;

import W.ParsableBytes;

import Y.d_2;
import Y.p_2;
import Y.q_2;
import Y.v_2;

import java.io.EOFException;

import w0.Extractor;
import w0.ExtractorInput;
import w0.ExtractorOutput;
import w0.PositionHolder;
import w0.WebpReader;

/**
 * Only the container check is done here. Seeking, reading and output setup are all delegated to
 * one WebpReader.
 */
public final class WebpExtractor implements Extractor {
    private final ParsableBytes scratch;
    private final WebpReader reader;

    public WebpExtractor() {
        ParsableBytes parsableBytes = new ParsableBytes(4);
        this.scratch = parsableBytes;
        this.reader = new WebpReader(-1, -1, "image/webp");
    }

    @Override // w0.Extractor
    public void release() {
    }

    @Override // w0.Extractor
    public void seek(long position, long timeUs) {
        this.reader.seek(position, timeUs);
    }

    @Override // w0.Extractor
    public void init(ExtractorOutput output) {
        this.reader.init(output);
    }

    @Override // w0.Extractor
    public int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws Y.a_2.a_3, d_2.a_2, p_2.a_2, q_2.b_2, Y.s_2.a_2, v_2.a_2, EOFException {
        return this.reader.read(extractorInput, positionHolder);
    }

    @Override // w0.Extractor
    public boolean sniff(ExtractorInput extractorInput) {
        // Reset before each 4-byte read so the value is parsed from the start of the buffer.
        this.scratch.reset(4);
        extractorInput.j(this.scratch.getData(), 0, 4);
        // "RIFF" header
        if (this.scratch.readLittleEndianUnsignedInt() != 1380533830) {
            return false;
        }
        // Four bytes sit between the two checked tags and are passed over before the form type is
        // read.
        extractorInput.k(4);
        this.scratch.reset(4);
        extractorInput.j(this.scratch.getData(), 0, 4);
        // "WEBP" form type
        return this.scratch.readLittleEndianUnsignedInt() == 1464156752;
    }
}
