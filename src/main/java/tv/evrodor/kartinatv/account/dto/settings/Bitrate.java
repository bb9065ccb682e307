/*
 * Holds a numeric selection together with a list of BitrateItem choices, and a
 * kotlinx.serialization serializer that reads and writes them as the elements "value" and
 * "allowed". Decoding gathers whichever elements the input supplies and records each in a bit
 * mask. It then hands the mask and the values to the mask-taking constructor, which substitutes 0
 * or an empty list for anything missing. Encoding skips an element that equals its default unless
 * the format asks for defaults. The list entries go through BitrateItem's own serializer.
 */
package tv.evrodor.kartinatv.account.dto.settings;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import kotlinx.serialization.internal.PluginExceptionsKt;
import shared.strings.builder.outline.ToStringHelper;

@Serializable
public final class Bitrate {
    /**
     * Serialized under the name "allowed", not "items". Holds the shared empty list when that
     * element was absent from the input.
     */
    private final List<BitrateItem> items;

    /**
     * Defaults to 0. Serialize compares against the same 0 to decide whether to leave this element
     * out.
     */
    private final int value;

    // Bit 0 of seen marks "value" as present, bit 1 marks "allowed"; missing ones take their defaults.
    public Bitrate(int seen, int value, List<BitrateItem> items) {
        // No element is required, so the mask tested here is 0 and this exception path is not
        // taken for any seen value.
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Example: seen = 2 (only "allowed" arrived) gives 2 & 1 = 0, so value becomes 0 whatever
        // number was passed.
        this.value = (seen & 1) == 0 ? 0 : value;
        // With bit 1 clear, the passed list is replaced by the empty list, so items is non-null
        // after decoding. The decoder passes null when "allowed" is missing.
        this.items = (seen & 2) == 0 ? EmptyList.INSTANCE : items;
    }

    public final List<BitrateItem> getItems() {
        return this.items;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Bitrate)) {
            return false;
        }
        Bitrate other = (Bitrate) object;
        // The int is compared first. The lists are then compared by the List contract, so element
        // order and each BitrateItem's equals both matter.
        if (this.value != other.value) {
            return false;
        }
        return Intrinsics.areEqual(this.items, other.items);
    }

    @Override
    public int hashCode() {
        // Example: value 3 contributes 93 before the list hash is added; int overflow wraps. Uses
        // the same two fields as equals.
        return this.value * 31 + this.items.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = ToStringHelper.startToString("Bitrate(value=").append(this.value).append(", items=");
        return ToStringHelper.finishToStringList(stringBuilder, this.items, ')');
    }

    /**
     * Shared single instance that describes and converts Bitrate. Its descriptor order, value at
     * index 0 and allowed at index 1, is the index contract that deserialize and serialize both
     * follow.
     */
    public static final class $serializer
    implements GeneratedSerializer<Bitrate> {
        public static final $serializer INSTANCE = new Bitrate.$serializer();
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.account.dto.settings.Bitrate", INSTANCE, 2);
            // The true flag marks the element optional, so input lacking it decodes instead of
            // failing.
            pluginGeneratedSerialDescriptor.addElement("value", true);
            pluginGeneratedSerialDescriptor.addElement("allowed", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Order must match the descriptor: index 0 as an int, index 1 as a list of
            // BitrateItem.
            return new KSerializer[]{IntSerializer.INSTANCE, new ArrayListSerializer<>(BitrateItem.$serializer.INSTANCE)};
        }

        @Override
        public Bitrate deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            List items = null;
            boolean reading = true;
            // When the format promises every element in descriptor order, both are read directly
            // and both presence bits are set (mask 3).
            boolean sequential = compositeDecoder.decodeSequentially();
            int seen = 0;
            int value = 0;
            if (sequential) {
                value = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                items = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer<>(BitrateItem.$serializer.INSTANCE), null);
                seen = 3;
            } else {
                while (reading) {
                    // -1 ends the structure. Any index other than 0 or 1 is rejected with
                    // UnknownFieldException.
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (index != -1) {
                        if (index != 0) {
                            if (index != 1) {
                                throw new UnknownFieldException(index);
                            }
                            // The list read so far is passed as the previous value, which the
                            // decoder may update if the element appears again.
                            items = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer<>(BitrateItem.$serializer.INSTANCE), items);
                            seen |= 2;
                            continue;
                        }
                        value = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                        seen |= 1;
                        continue;
                    }
                    reading = false;
                }
            }
            // The mask seen tells the constructor which elements arrived, so absent ones fall back to
            // 0 and the empty list.
            compositeDecoder.endStructure(serialDescriptor);
            return new Bitrate(seen, value, items);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Bitrate bitrate) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(bitrate, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            // A 0 value is left out unless the encoder asks for defaults. A reader then restores 0
            // through the mask, so a round trip agrees.
            if (bitrate.getValue() != 0 || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0)) {
                compositeEncoder.encodeIntElement(serialDescriptor, 0, bitrate.getValue());
            }
            // Under the List contract any empty list equals EmptyList, so an empty ArrayList is
            // skipped as well.
            if (!Intrinsics.areEqual(bitrate.getItems(), EmptyList.INSTANCE) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1)) {
                compositeEncoder.encodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer<>(BitrateItem.$serializer.INSTANCE), bitrate.getItems());
            }
            compositeEncoder.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Bitrate has no type parameters, so there are no type-argument serializers.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

}
