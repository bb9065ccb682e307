package codec.decoder;

import androidx.media3.decoder.DecoderInputBuffer;

/**
 * A holding buffer for input.
 */
public final class InputBuffer extends DecoderInputBuffer {

    /**
     * Set by callers; this class never assigns it.
     */
    public long timeUs;

    public InputBuffer() {
        super(1);
    }

}
