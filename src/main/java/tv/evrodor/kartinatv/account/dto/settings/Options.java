/*
 * Carries two numeric settings, an int delay and a long length, and a kotlinx.serialization
 * serializer for them as the elements "delay" and "length". The two constructors read their masks
 * in opposite ways. One takes the values first and a mask of arguments to replace with 0; the
 * other takes a presence mask first and keeps only the values whose bit is set. Deserialize uses
 * the presence form after recording which elements arrived. Serialize leaves out any element equal
 * to 0 unless the format requests defaults.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import kotlinx.serialization.internal.PluginExceptionsKt;
import shared.strings.builder.outline.ToStringHelper;

@Serializable
public final class Options {
    private final int delay;

    private final long length;

    // Each bit set in defaults replaces the matching argument with its default of 0.
    public Options(int delay, long length, int defaults) {
        // Here a set bit means "use the default", the opposite of the mask in the other
        // constructor. Example: defaults = 2 keeps delay and sets length to 0.
        this.delay = (defaults & 1) != 0 ? 0 : delay;
        this.length = (defaults & 2) != 0 ? 0L : length;
    }

    // Bit 0 of seen marks "delay" as present, bit 1 marks "length"; missing ones take their defaults.
    public Options(int seen, int delay, long length) {
        // Both elements are optional, so the required mask is 0 and this branch is never taken.
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Example: seen = 1 keeps delay and zeroes length, since 1 & 2 is 0.
        this.delay = (seen & 1) == 0 ? 0 : delay;
        this.length = (seen & 2) == 0 ? 0L : length;
    }

    public final int getDelay() {
        return this.delay;
    }

    public final long getLength() {
        return this.length;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Options)) {
            return false;
        }
        object = (Options)object;
        // Both fields are compared as primitives, delay first.
        if (this.delay != ((Options)object).delay) {
            return false;
        }
        return this.length == ((Options)object).length;
    }

    @Override
    public int hashCode() {
        // Example: delay 2 and length 7 give 62 + 7 = 69, because Long.hashCode of a small
        // non-negative long is that number itself.
        return this.delay * 31 + Long.hashCode(this.length);
    }

    @Override
    public String toString() {
        return ToStringHelper.startToString("Options(delay=").append(this.delay).append(", length=").append(this.length).append(')').toString();
    }

    public static final class $serializer
    implements GeneratedSerializer<Options> {
        public static final $serializer INSTANCE = new Options.$serializer();
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.account.dto.settings.Options", INSTANCE, 2);
            // Index 0 is "delay" and index 1 is "length". Deserialize, serialize and
            // childSerializers all rely on this order.
            pluginGeneratedSerialDescriptor.addElement("delay", true);
            pluginGeneratedSerialDescriptor.addElement("length", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Int for delay and Long for length, matching the descriptor indices.
            return new KSerializer[]{IntSerializer.INSTANCE, LongSerializer.INSTANCE};
        }

        @Override
        public Options deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            boolean reading = true;
            boolean sequential = compositeDecoder.decodeSequentially();
            int delay = 0;
            long length = 0L;
            int seen = 0;
            if (sequential) {
                delay = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                length = compositeDecoder.decodeLongElement(serialDescriptor, 1);
                // Both elements are read in order, so both presence bits are set at once.
                seen = 3;
            } else {
                while (reading) {
                    // Keyed path: each index sets its bit, -1 ends the loop and unknown indices
                    // throw.
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (index != -1) {
                        if (index != 0) {
                            if (index != 1) {
                                throw new UnknownFieldException(index);
                            }
                            // A repeated "length" key overwrites the earlier value; its bit is
                            // already set.
                            length = compositeDecoder.decodeLongElement(serialDescriptor, 1);
                            seen |= 2;
                            continue;
                        }
                        delay = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                        seen |= 1;
                        continue;
                    }
                    reading = false;
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // This calls the (mask, delay, length) constructor. The mask seen decides which decoded
            // values are kept.
            return new Options(seen, delay, length);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Options options) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(options, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            // A delay of 0 is dropped unless defaults are encoded. Decoding restores 0 either way.
            if (options.getDelay() != 0 || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0)) {
                compositeEncoder.encodeIntElement(serialDescriptor, 0, options.getDelay());
            }
            // Same rule for length, compared against 0L.
            if (options.getLength() != 0L || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1)) {
                compositeEncoder.encodeLongElement(serialDescriptor, 1, options.getLength());
            }
            compositeEncoder.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Options has no type parameters, so the shared empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

}
