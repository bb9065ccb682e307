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

/**
 * Settings entry pairing an integer with a display string. Both are optional and default to 0 and
 * "".
 */
@Serializable
public final class BitrateItem {
    private final String title;

    /**
     * This is the value compared and hashed first. A missing "value" decodes to 0, the same as an
     * explicit 0.
     */
    private final int value;

    // Bit 0 of n marks "value" as present, bit 1 marks "title"; missing ones take their defaults.
    public BitrateItem(int n, int n2, String string) {
        if ((n & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(n, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.value = (n & 1) == 0 ? 0 : n2;
        this.title = (n & 2) == 0 ? "" : string;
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
        object = (BitrateItem)object;
        if (this.value != ((BitrateItem)object).value) {
            return false;
        }
        return Intrinsics.areEqual(this.title, ((BitrateItem)object).title);
    }

    @Override
    public int hashCode() {
        // Example: value 2 with title "" gives 2 * 31 + 0 = 62, since the empty string hashes to
        // 0.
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
            // Index 0 is "value" and index 1 is "title". The encode and decode branches rely on
            // this order.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.account.dto.settings.BitrateItem", INSTANCE, 2);
            pluginGeneratedSerialDescriptor.addElement("value", true);
            pluginGeneratedSerialDescriptor.addElement("title", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Must match the descriptor order: int, then string.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public BitrateItem deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            String object = null;
            boolean bl = true;
            boolean bl2 = compositeDecoder.decodeSequentially();
            int n = 0;
            // Here n holds the decoded value and n3 holds the presence mask, the reverse of the
            // other classes. The constructor call below passes n3 first.
            int n3 = 0;
            if (bl2) {
                n = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                object = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                // Sequential mode decodes both elements in order, so both bits are set.
                n3 = 3;
            } else {
                while (bl) {
                    int n2 = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (n2 != -1) {
                        if (n2 != 0) {
                            if (n2 != 1) {
                                // Only indices 0 and 1 are known. Any other index aborts decoding
                                // with UnknownFieldException.
                                throw new UnknownFieldException(n2);
                            }
                            object = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                            n3 |= 2;
                            continue;
                        }
                        n = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                        n3 |= 1;
                        continue;
                    }
                    bl = false;
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // Argument order is mask, value, title. Swapping n3 and n would treat the value as
            // presence bits.
            return new BitrateItem(n3, n, object);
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
            // 0 is the default, so it is written only when nonzero or when the encoder asks for
            // defaults.
            if (bitrateItem.getValue() != 0 || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0)) {
                compositeEncoder.encodeIntElement(serialDescriptor, 0, bitrateItem.getValue());
            }
            // An empty title is left out the same way. Decoding it back gives "" through the
            // missing-bit rule.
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
