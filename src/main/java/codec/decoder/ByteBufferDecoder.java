/*
 * Decodes metadata from an input buffer whose data is a heap ByteBuffer: decode checks the buffer,
 * then hands both the input buffer and its data to decodeBuffer.
 */
package codec.decoder;

import androidx.media3.common.Metadata;

import androidx.media3.common.util.Assertions;

import java.nio.ByteBuffer;

/**
 * A decoder that accepts a {@link ByteBuffer} as input.
 */
public abstract class ByteBufferDecoder implements Decoder {

    @Override
    public final Metadata decode(InputBuffer inputBuffer) {
        ByteBuffer inputByteBuffer = (ByteBuffer) Assertions.checkNotNull(inputBuffer.data);
        // Position 0, a backing array and an array offset of 0 let implementations read array()
        // from index 0.
        Assertions.checkArgument(inputByteBuffer.position() == 0 && inputByteBuffer.hasArray() && inputByteBuffer.arrayOffset() == 0);
        return decodeBuffer(inputBuffer, inputByteBuffer);
    }

    /**
     * Decodes the given {@link ByteBuffer}.
     */
    protected abstract Metadata decodeBuffer(InputBuffer inputBuffer, ByteBuffer inputByteBuffer);

}
