/*
 * Describes a choice made of a display title and a string value, with a kotlinx.serialization
 * serializer for the elements "title" and "value". Decoding collects the two strings in whatever
 * order the input supplies and records each in a presence mask. It then builds the object through
 * the mask constructor, which substitutes the empty string for any missing one. Encoding writes a
 * string only when it differs from that empty default or the format requests defaults.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.internal.PluginExceptionsKt;
import shared.strings.builder.outline.ToStringHelper;

@Serializable
public final class Server {
    /**
     * Element index 0. Falls back to the empty string when absent.
     */
    private final String title;

    /**
     * Element index 1, held as text rather than a number, unlike the value fields of the other
     * settings classes.
     */
    private final String value;

    // Bit 0 of seen marks "title" as present, bit 1 marks "value"; missing ones take their defaults.
    public Server(int seen, String title, String value) {
        // Both elements are optional, so the required mask is 0 and this cannot throw.
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Example: seen = 2 (only "value" present) leaves title as the empty string, since 2 & 1
        // is 0.
        this.title = (seen & 1) == 0 ? "" : title;
        this.value = (seen & 2) == 0 ? "" : value;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Server)) {
            return false;
        }
        Server other = (Server) object;
        // Strings are compared through Intrinsics.areEqual, title first and then value.
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        return Intrinsics.areEqual(this.value, other.value);
    }

    @Override
    public int hashCode() {
        // Calls hashCode on both strings, so it relies on them being non-null, as the mask
        // constructor arranges for decoded input.
        return this.title.hashCode() * 31 + this.value.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = ToStringHelper.startToString("Server(title=").append(this.title).append(", value=");
        return ToStringHelper.finishToString(stringBuilder, this.value, ')');
    }

    public static final class $serializer
    implements GeneratedSerializer<Server> {
        public static final $serializer INSTANCE = new Server.$serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Declares two optional elements. Their order fixes the indices used in
            // childSerializers, deserialize and serialize.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.account.dto.settings.Server", INSTANCE, 2);
            pluginGeneratedSerialDescriptor.addElement("title", true);
            pluginGeneratedSerialDescriptor.addElement("value", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public Server deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            // title and value start as null and stay null only for elements the input omits; the
            // constructor's mask then replaces them.
            String title = null;
            boolean reading = true;
            String value = null;
            boolean sequential = compositeDecoder.decodeSequentially();
            int seen = 0;
            // Sequential formats deliver both strings in order, so the mask is set to 3 at once.
            if (sequential) {
                title = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                value = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                seen = 3;
            } else {
                while (reading) {
                    // Loops until -1 is returned. An index beyond 1 throws UnknownFieldException.
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (index != -1) {
                        if (index != 0) {
                            if (index != 1) {
                                throw new UnknownFieldException(index);
                            }
                            value = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                            seen |= 2;
                            continue;
                        }
                        title = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                        seen |= 1;
                        continue;
                    }
                    reading = false;
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // Arguments go in the order mask, title, value, matching the constructor's bit
            // assignment.
            return new Server(seen, title, value);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Server server) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(server, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            // An empty title is omitted unless defaults are requested. Decoding turns its absence
            // back into the empty string.
            if (!Intrinsics.areEqual(server.getTitle(), "") || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0)) {
                compositeEncoder.encodeStringElement(serialDescriptor, 0, server.getTitle());
            }
            // Same rule for value against its empty-string default.
            if (!Intrinsics.areEqual(server.getValue(), "") || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1)) {
                compositeEncoder.encodeStringElement(serialDescriptor, 1, server.getValue());
            }
            compositeEncoder.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Server has no type parameters, so the shared empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

}
