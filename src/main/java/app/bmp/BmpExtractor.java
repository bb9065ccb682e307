package app.bmp;

import Y.d_2;
import Y.p_2;
import androidx.media3.datasource.HttpDataSource;
import Y.v_2;

import java.io.EOFException;
import java.util.List;

import androidx.media3.extractor.PositionHolder;
import w0.P_2;
import w0.r_2;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;

/**
 * Forwards output setup, sniffing, reading and seeking to a single P_2 built for the BMP signature
 * and MIME type.
 */
public final class BmpExtractor implements Extractor {
   // 16973 is the "BM" file signature
   private final P_2 extractor = new P_2(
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
   public int f(ExtractorInput input, PositionHolder seekPosition) throws Y.a_2.a_3, d_2.a_2, p_2.a_2, HttpDataSource.b_2, Y.s_2.a_2, v_2.a_2, EOFException {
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
      return r_2.a(this);
   }

   @Override
   public Extractor e() {
      return r_2.b(this);
   }
}
