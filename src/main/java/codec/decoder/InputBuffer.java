package codec.decoder;

import buffer.DataBuffer;

/**
 * A holding buffer for input.
 */
public final class InputBuffer extends DataBuffer {

    /**
     * Set by callers; this class never assigns it.
     */
    public long timeUs;

    public InputBuffer() {
        super(1);
    }

}
