/*
 * Wraps a single long setting and provides its kotlinx.serialization serializer for the element
 * "value". Decoding tracks whether the element arrived in a one-bit mask and passes it to the
 * constructor. The constructor keeps the decoded long only when that bit is set and otherwise
 * stores 0. Encoding skips the element when it equals 0 unless the format wants defaults, so a
 * stored 0 and an absent element read back the same.
 */
package tv.evrodor.kartinatv.account.dto.settings;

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
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import kotlinx.serialization.internal.PluginExceptionsKt;
import shared.strings.builder.outline.ToStringHelper;

@Serializable
public final class Catchup {
    /**
     * A long, so equality and hashing work on the full 64-bit value.
     */
    private final long value;

    // Bit 0 of seen marks "value" as present; when missing it defaults to 0.
    public Catchup(int seen, long value) {
        // The single element is optional, so the required mask is 0 and this check cannot throw.
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Example: seen = 0 with a decoded 42 still yields 0, because bit 0 is clear.
        this.value = (seen & 1) == 0 ? 0L : value;
    }

    public final long getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Catchup)) {
            return false;
        }
        // Equality rests only on the long.
        return this.value == ((Catchup) object).value;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit value into an int as (int)(value ^ (value >>> 32)). For 5 the result is
        // 5.
        return Long.hashCode(this.value);
    }

    @Override
    public String toString() {
        return ToStringHelper.startToString("Catchup(value=").append(this.value).append(')').toString();
    }

    public static final class $serializer
    implements GeneratedSerializer<Catchup> {
        public static final $serializer INSTANCE = new Catchup.$serializer();
        public static final SerialDescriptor descriptor;

        static {
            // The 1 is the element count and must match the single addElement call.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.account.dto.settings.Catchup", INSTANCE, 1);
            pluginGeneratedSerialDescriptor.addElement("value", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{LongSerializer.INSTANCE};
        }

        @Override
        public Catchup deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            // Starts at 1 because the sequential path always reads the element and never touches
            // the mask.
            int seen = 1;
            long value = 0L;
            if (compositeDecoder.decodeSequentially()) {
                value = compositeDecoder.decodeLongElement(serialDescriptor, 0);
            } else {
                // Separate mask for the keyed path. It stays 0 if the input holds no "value" key,
                // so the constructor falls back to 0.
                int seenInLoop = 0;
                boolean reading = true;
                while (reading) {
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (index != -1) {
                        if (index != 0) {
                            // Only index 0 exists, so any other index is rejected.
                            throw new UnknownFieldException(index);
                        }
                        value = compositeDecoder.decodeLongElement(serialDescriptor, 0);
                        seenInLoop |= 1;
                        continue;
                    }
                    reading = false;
                }
                seen = seenInLoop;
            }
            compositeDecoder.endStructure(serialDescriptor);
            return new Catchup(seen, value);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Catchup catchup) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(catchup, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            // 0L is the default, and it is omitted unless defaults are encoded.
            if (catchup.getValue() != 0L || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0)) {
                compositeEncoder.encodeLongElement(serialDescriptor, 0, catchup.getValue());
            }
            compositeEncoder.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

}
