/*
 * Recognises HEIF input by comparing two four-byte codes after the first four bytes. It uses only
 * peek calls, so the read position does not move. init, read and seek go unchanged to a
 * SingleSampleExtractor set up for the image/heif MIME type.
 */
package app.media.heif;

import androidx.media3.common.util.ParsableByteArray;

import java.io.IOException;

import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;

/**
 * Detects HEIF files and hands the reading over to a delegate extractor.
 */
public final class HeifExtractor implements Extractor {
  private final SingleSampleExtractor delegate;
  private final ParsableByteArray buffer;

  public HeifExtractor() {
    buffer = new ParsableByteArray(4);
    delegate = new SingleSampleExtractor(-1, -1, "image/heif");
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    // The first four bytes are skipped unchecked. Each later peek continues from where the
    // previous one stopped.
    input.advancePeekPosition(4);
    // After the first four bytes: "ftyp" followed by "heic".
    return matchesFourCc(input, 1718909296) && matchesFourCc(input, 1751476579);
  }

  @Override
  public void init(ExtractorOutput output) {
    delegate.init(output);
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition)
      throws IOException {

    return delegate.read(input, seekPosition);
  }

  @Override
  public void seek(long position, long timeUs) {
    delegate.seek(position, timeUs);
  }

  @Override
  public void release() {
    // Do nothing.
  }

  /**
   * Reuses the shared buffer. reset rewinds it, peekFully fills it from the current peek position
   * and advances that position by four, and readUnsignedInt reads the bytes big-endian. Because &&
   * short-circuits in sniff, the second code is peeked only when the first one matched.
   */
  private boolean matchesFourCc(ExtractorInput input, int fourCc) throws IOException {
    buffer.reset(4);
    input.peekFully(buffer.getData(), 0, 4);
    return buffer.readUnsignedInt() == fourCc;
  }
}
