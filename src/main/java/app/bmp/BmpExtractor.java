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
   public void d(ExtractorOutput output) {
      this.extractor.d(output);
   }

   @Override
   public boolean k(ExtractorInput input) {
      return this.extractor.k(input);
   }

   @Override
   public int f(ExtractorInput input, PositionHolder seekPosition) throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, EOFException {
      return this.extractor.f(input, seekPosition);
   }

   @Override
   public void b(long position, long timeUs) {
      this.extractor.b(position, timeUs);
   }

   /**
    * Left empty, so a() is never forwarded to the delegate.
    */
   @Override
   public void a() {
   }

   @Override
   public List h() {
      return Extractor.super.getSniffFailureDetails();
   }

   @Override
   public Extractor e() {
      return Extractor.super.getUnderlyingImplementation();
   }
}
