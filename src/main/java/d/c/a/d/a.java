package d.c.a.d;

import kotlinx.serialization.descriptors.SerialDescriptor;

/** The shrunk name of the serializers' missing-field check (see shared.support.Outlined). */
public final class a extends shared.support.Outlined {
    private a() {
    }

    public static void H0(int seen, int required, SerialDescriptor descriptor) {
        throwMissingFieldException(seen, required, descriptor);
    }
}
