package app.media.heif;

import W.G_2;

import java.io.IOException;

import w0.M_2;
import w0.P_2;
import w0.s_2;
import w0.t_2;
import w0.u_2;

/**
 * Detects HEIF files and hands the reading over to a delegate extractor.
 */
public final class HeifExtractor implements s_2 {
  private final P_2 delegate;
  private final G_2 buffer;

  public HeifExtractor() {
    // Sized for one four-character code, the only width matchesFourCc works with.
    buffer = new G_2(4);
    delegate = new P_2(-1, -1, "image/heif");
  }

  /**
   * Sniffs the file type by comparing two four-byte codes in turn; because && short-circuits, the
   * brand code is only compared after the "ftyp" code matched.
   */
  @Override
  public boolean k(t_2 input) throws IOException {
    input.k(4);
    // After the first four bytes: "ftyp" followed by "heic".
    return matchesFourCc(input, 1718909296) && matchesFourCc(input, 1751476579);
  }

  @Override
  public void d(u_2 output) {
    delegate.d(output);
  }

  @Override
  public int f(t_2 input, M_2 seekPosition)
      throws IOException {

    return delegate.f(input, seekPosition);
  }

  @Override
  public void b(long position, long timeUs) {
    delegate.b(position, timeUs);
  }

  @Override
  public void a() {
    // Do nothing.
  }

  /**
   * Reuses the single shared buffer for every code compared.
   */
  private boolean matchesFourCc(t_2 input, int fourCc) throws IOException {
    buffer.X(4);
    input.j(buffer.f(), 0, 4);
    return buffer.O() == fourCc;
  }
}
