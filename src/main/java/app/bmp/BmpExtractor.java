/*
 * Plugs a BMP still image into a media3 extraction pipeline by handing the four core Extractor
 * calls, init, sniff, read and seek, straight to one SingleSampleExtractor created with the
 * object, so that delegate's call-order rules apply unchanged. The two optional queries are
 * answered by the interface defaults rather than by the delegate.
 */
package app.bmp;

import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.UdpDataSource;

import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.RawResourceDataSource;
import java.io.EOFException;
import java.util.List;

import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;

/**
 * Forwards output setup, sniffing, reading and seeking to a single SingleSampleExtractor built for the BMP signature
 * and MIME type.
 */
public final class BmpExtractor implements Extractor {
   // 16973 is the "BM" file signature
   private final SingleSampleExtractor extractor = new SingleSampleExtractor(
      16973,
      2,
      "image/bmp"
   );

   @Override
   public void init(ExtractorOutput output) {
      this.extractor.init(output);
   }

   @Override
   public boolean sniff(ExtractorInput input) throws java.io.IOException {
      // The result comes only from the delegate's signature check on the start of the input;
      // nothing else is inspected here.
      return this.extractor.sniff(input);
   }

   @Override
   public int read(ExtractorInput input, PositionHolder seekPosition) throws java.io.IOException {
      // Returns the delegate's result code unchanged, so the caller's read loop stops exactly when
      // the delegate reports end of input.
      return this.extractor.read(input, seekPosition);
   }

   @Override
   public void seek(long position, long timeUs) {
      this.extractor.seek(position, timeUs);
   }

   /**
    * Left empty, so release() is never forwarded to the delegate.
    */
   @Override
   public void release() {
   }

   @Override
   public List getSniffFailureDetails() {
      return Extractor.super.getSniffFailureDetails();
   }

   @Override
   public Extractor getUnderlyingImplementation() {
      return Extractor.super.getUnderlyingImplementation();
   }
}
