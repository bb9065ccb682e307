/*
 * Wraps one string, sent under the key torrovo_id, and converts it through the nested kotlinx
 * serializer. deserialize records in a one-bit mask whether the key appeared, and the mask-taking
 * constructor throws a missing-field exception when it did not. Callers use the public
 * constructor, which rejects null. serialize always writes the value, with no check for a default.
 */
package tv.evrodor.kartinatv.vod.start.dto;

import kotlinx.serialization.internal.PluginExceptionsKt;
import common.serial.runtime.checks.SerialChecks;
import common.text.builder.outline.StringBuilders;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Holds a single required key, torrovo_id.
 */
@Serializable
public final class StartLoginParam {
    /**
     * Never null once the object is built: the public constructor checks its argument, and the
     * mask constructor assigns it only after the key was decoded as a non-nullable string.
     */
    private final String torrovoId;

    // Used by $serializer: the single element is required, so bit 0 of seen must be set.
    public StartLoginParam(int seen, String torrovoId) {
        // Tests bit 0 against 1: a mask of 0 (key absent) throws and reports 1 as the
        // required-bits mask, while a mask of 1 falls through to the assignment.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.torrovoId = torrovoId;
    }

    /**
     * Rejects a null id up front with an exception that names id.
     */
    public StartLoginParam(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.torrovoId = id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartLoginParam)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.torrovoId, ((StartLoginParam) obj).torrovoId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode directly, relying on torrovoId being non-null, which both constructors
        // ensure.
        return this.torrovoId.hashCode();
    }

    @Override
    public final String toString() {
        // toString labels the field "id", not its serial name torrovo_id.
        StringBuilder builder = StringBuilders.newBuilder("StartLoginParam(id=");
        return StringBuilders.appendTextAndClose(builder, this.torrovoId, ')');
    }

    public final String getTorrovoId() {
        return this.torrovoId;
    }

    public static final class $serializer implements GeneratedSerializer<StartLoginParam> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor generatedDescriptor =
                    new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.start.dto.StartLoginParam", INSTANCE, 1);
            // false makes the key required, which is why the constructor checks bit 0 instead of
            // substituting a default.
            generatedDescriptor.addElement("torrovo_id", false);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public StartLoginParam deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // The mask starts at 1 for sequential decoding, where the single element is always
            // read; the loop path resets it to 0 and sets bit 0 only when torrovo_id appears.
            int seen = 1;
            String torrovoId = null;
            if (input.decodeSequentially()) {
                torrovoId = input.decodeStringElement(descriptor, 0);
            } else {
                seen = 0;
                boolean reading = true;
                while (reading) {
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        torrovoId = input.decodeStringElement(descriptor, 0);
                        seen |= 1;
                    } else {
                        // Any index other than 0 is rejected.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(descriptor);
            return new StartLoginParam(seen, torrovoId);
        }

        @Override
        public void serialize(Encoder encoder, StartLoginParam startLoginParam) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(startLoginParam, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Written every time, because a required element has no default to omit.
            output.encodeStringElement(descriptor, 0, startLoginParam.getTorrovoId());
            output.endStructure(descriptor);
        }
    }
}
