package codec.decoder;

import media.DecodeResult;

/**
 * A decoder for input buffers.
 */
public interface Decoder {

    /**
     * Decodes the given input buffer.
     */
    DecodeResult decode(InputBuffer inputBuffer);

}
