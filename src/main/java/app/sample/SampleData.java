/*
 * Holds downloaded sample bytes as a DataSpec. The array is stored and returned as given, without
 * copying.
 */
package app.sample;

import kotlin.jvm.internal.Intrinsics;

import media.DataSpec;

public final class SampleData implements DataSpec {
    private final byte[] data;

    public SampleData(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }

    public final byte[] getData() {
        return this.data;
    }
}
