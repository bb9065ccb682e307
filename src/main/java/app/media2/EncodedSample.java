/*
 * Pairs encoded bytes with the MediaFormat that describes them, and rejects null for either at
 * construction. The array is kept and returned exactly as passed, so later writes to it are seen
 * by every holder.
 */
package app.media2;

import media.DataSpec;

import android.media.MediaFormat;

import kotlin.jvm.internal.Intrinsics;

public final class EncodedSample implements DataSpec {
    private final byte[] data;
    private final MediaFormat format;

    public EncodedSample(byte[] data, MediaFormat format) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(format, "format");
        this.data = data;
        this.format = format;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final MediaFormat getFormat() {
        return this.format;
    }
}
