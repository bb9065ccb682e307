/*
 * Wraps a list of StartVod groups for kotlinx.serialization only; it is not Parcelable. Its nested
 * $serializer reads and writes the single optional items element. It delegates each entry to
 * StartVod's serializer, which in turn delegates to StartVodItem. The result goes to the bitmask
 * constructor, so a missing items key yields a new empty list.
 */
package tv.evrodor.kartinatv.vod.start.dto;

import common.generated.outline.helpers.OutlineHelpers;
import common.support.core.errors.ErrorHelpers;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class StartVodGenre {
    private final ArrayList<StartVod> items;

    // Used by the serializer: bit 0 of seen marks whether "items" was present in the input.
    public StartVodGenre(int seen, ArrayList items) {
        if ((seen & 0) != 0) {
            ErrorHelpers.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Each instance without items in the input gets its own new ArrayList, so no two instances
        // share a default list. With seen = 0 the list starts empty; with seen = 1 the decoded
        // list is kept.
        this.items = (seen & 1) == 0 ? new ArrayList<>() : items;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this object's equals
     * and hashCode.
     */
    public final ArrayList<StartVod> getItems() {
        return this.items;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartVodGenre)) {
            return false;
        }
        // Equality, like hashCode, rests only on the list contents, compared element by element
        // through StartVod.equals.
        return Intrinsics.areEqual(this.items, ((StartVodGenre) other).items);
    }

    @Override
    public int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = OutlineHelpers.newStringBuilder("StartVodGenre(items=");
        builder.append(this.items);
        builder.append(')');
        return builder.toString();
    }

    public static final class $serializer implements GeneratedSerializer<StartVodGenre> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // One element at index 0. Passing true marks it optional, so input without items still
            // decodes.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.start.dto.StartVodGenre", serializer, 1);
            generatedDescriptor.addElement("items", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {}

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public StartVodGenre deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            Object items = null;
            int seen = 0;
            // With sequential decoding, the single element is read at once and seen is set to 1.
            if (compositeDecoder.decodeSequentially()) {
                items = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, new ArrayListSerializer(StartVod.$serializer.INSTANCE), null);
                seen = 1;
            } else {
                boolean reading = true;
                while (reading) {
                    // Otherwise, indices are read until -1 signals the end. Any index other than 0
                    // throws UnknownFieldException, and a missing items key leaves seen at 0.
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        // The list decoded so far is passed as the previous value, so a repeated
                        // items key reaches the list serializer with the earlier entries.
                        items = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, new ArrayListSerializer(StartVod.$serializer.INSTANCE), items);
                        seen |= 1;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // ArrayListSerializer produces an ArrayList, which fits the constructor's parameter
            // type.
            return new StartVodGenre(seen, (ArrayList) items);
        }

        @Override
        public void serialize(Encoder encoder, StartVodGenre value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            // An empty list is the default and is written only if the format asks for defaults.
            if (!Intrinsics.areEqual(value.getItems(), new ArrayList<>()) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0)) {
                // Because ArrayList equality compares contents, any empty list is treated as the
                // default. This matches the new empty list the bitmask constructor supplies, so an
                // omitted key decodes back to an equal value.
                compositeEncoder.encodeSerializableElement(serialDescriptor, 0, new ArrayListSerializer(StartVod.$serializer.INSTANCE), value.getItems());
            }
            compositeEncoder.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Lists one serializer per descriptor index; here that is only the StartVod list at
            // index 0.
            return new KSerializer[]{new ArrayListSerializer(StartVod.$serializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
