/*
 * Represents one selectable entry, an int value with a display string, and its
 * kotlinx.serialization serializer under the element names "value" and "title". Decoding reads the
 * elements in whatever order the input gives and sets one presence bit per element. It then builds
 * the object through the mask-taking constructor, which fills in 0 or the empty string for gaps.
 * Encoding writes an element only when it differs from that default or the format requests
 * defaults. Bitrate reaches this serializer through a list serializer for its "allowed" element.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.internal.PluginExceptionsKt;
import shared.strings.builder.outline.ToStringHelper;

@Serializable
public final class BitrateItem {
    /**
     * Non-null after construction through the mask constructor, because a missing "title" yields
     * the empty string in place of the decoder's null.
     */
    private final String title;

    /**
     * Defaults to 0, the same number serialize compares against to decide whether to omit it.
     */
    private final int value;

    // Bit 0 of seen marks "value" as present, bit 1 marks "title"; missing ones take their defaults.
    public BitrateItem(int seen, int value, String title) {
        // Both elements are optional, so the required mask tested is 0 and this exception path is
        // never entered.
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Example: input holding only "title" gives seen = 2, and 2 & 1 is 0, so value is set to
        // 0.
        this.value = (seen & 1) == 0 ? 0 : value;
        this.title = (seen & 2) == 0 ? "" : title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof BitrateItem)) {
            return false;
        }
        BitrateItem other = (BitrateItem) object;
        // The cheap int comparison runs first. The title comparison uses Intrinsics.areEqual,
        // which also handles null.
        if (this.value != other.value) {
            return false;
        }
        return Intrinsics.areEqual(this.title, other.title);
    }

    @Override
    public int hashCode() {
        // Example: value 10 contributes 310 before the title's hash is added; overflow wraps
        // silently.
        return this.value * 31 + this.title.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = ToStringHelper.startToString("BitrateItem(value=").append(this.value).append(", title=");
        return ToStringHelper.finishToString(stringBuilder, this.title, ')');
    }

    public static final class $serializer
    implements GeneratedSerializer<BitrateItem> {
        public static final $serializer INSTANCE = new BitrateItem.$serializer();
        public static final SerialDescriptor descriptor;

        static {
            // The element count 2 must match the two addElement calls and the indices 0 and 1 used
            // below.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.account.dto.settings.BitrateItem", INSTANCE, 2);
            pluginGeneratedSerialDescriptor.addElement("value", true);
            pluginGeneratedSerialDescriptor.addElement("title", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One serializer per element, in descriptor index order.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public BitrateItem deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            String title = null;
            boolean reading = true;
            // When true, both elements arrive in order and the keyed loop is skipped entirely.
            boolean sequential = compositeDecoder.decodeSequentially();
            int value = 0;
            // seen holds the presence mask. The constructor call below passes seen first.
            int seen = 0;
            if (sequential) {
                value = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                title = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                seen = 3;
            } else {
                while (reading) {
                    // Loops until the decoder returns -1. Each index read sets its bit, and a
                    // repeated key overwrites the earlier value.
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (index != -1) {
                        if (index != 0) {
                            if (index != 1) {
                                throw new UnknownFieldException(index);
                            }
                            // decodeStringElement returns a non-null String, so title stays null
                            // only if this branch never runs.
                            title = compositeDecoder.decodeStringElement(serialDescriptor, 1);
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
            compositeDecoder.endStructure(serialDescriptor);
            // Argument order is mask, value, title. Swapping seen and value would treat the value as
            // presence bits.
            return new BitrateItem(seen, value, title);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, BitrateItem bitrateItem) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(bitrateItem, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            // A 0 value is left out unless defaults are requested, and decoding restores 0 through
            // the mask.
            if (bitrateItem.getValue() != 0 || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0)) {
                compositeEncoder.encodeIntElement(serialDescriptor, 0, bitrateItem.getValue());
            }
            // The same rule applies to the title, compared against the empty-string default.
            if (!Intrinsics.areEqual(bitrateItem.getTitle(), "") || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1)) {
                compositeEncoder.encodeStringElement(serialDescriptor, 1, bitrateItem.getTitle());
            }
            compositeEncoder.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

}
