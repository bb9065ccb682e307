/*
 * Glide resource holding a byte array: get returns that same array, getSize returns its length in
 * bytes, and recycle releases nothing.
 */
package resource.bytes;

import com.google.common.base.Preconditions;

import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link Resource} wrapping an array of bytes
 */
public class ByteArrayResource implements Resource {
    private final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        // Guava's checkNotNull throws NullPointerException for a null array.
        this.bytes = (byte[]) Preconditions.checkNotNull(bytes);
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
