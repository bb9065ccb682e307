package codec.decoder;

import androidx.media3.common.Metadata;

/**
 * A decoder for input buffers.
 */
public interface Decoder {

    /**
     * Decodes the given input buffer.
     */
    Metadata decode(InputBuffer inputBuffer);

}
