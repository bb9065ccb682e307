/*
 * Wraps a list of Block values under a single optional "items" element and serializes it with
 * kotlinx.serialization. The nested serializer decodes the list through an ArrayListSerializer
 * over Block's own serializer. It then passes the list, with a mask of seen elements, to the
 * constructor, which substitutes an empty list when "items" is absent. Encoding mirrors this: an
 * empty list is left out unless the encoder asks for defaults, so an absent list and an empty list
 * round-trip to the same value.
 */
package tv.evrodor.kartinatv.home.dto;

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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import kotlinx.serialization.internal.PluginExceptionsKt;
import shared.support.text.outline.StringOutlines;
import tv.evrodor.kartinatv.home.db.Block;

@Serializable
public final class BlockEntity {
    private final List<Block> items;

    /**
     * Handles the single element at index 0, building a new ArrayListSerializer over Block's
     * serializer for each read or write.
     */
    public static final class $serializer implements GeneratedSerializer<BlockEntity> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.home.dto.BlockEntity", INSTANCE, 1);
            // The true marks "items" optional, which is what lets the constructor fall back to an
            // empty list.
            serialDescriptor.addElement("items", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{new ArrayListSerializer(Block.$serializer.INSTANCE)};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public BlockEntity deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(desc);
            Object decoded = null;
            boolean reading = true;
            int seenMask = 0;
            // In sequential mode the single element is read directly and counted as present.
            if (composite.decodeSequentially()) {
                decoded = composite.decodeSerializableElement(desc, 0, new ArrayListSerializer(Block.$serializer.INSTANCE), null);
                seenMask = 1;
            } else {
                while (reading) {
                    int index = composite.decodeElementIndex(desc);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        // The list decoded so far is passed in as the old value, so a repeated
                        // "items" element is decoded again over it; any index other than 0 or -1
                        // fails.
                        decoded = composite.decodeSerializableElement(desc, 0, new ArrayListSerializer(Block.$serializer.INSTANCE), decoded);
                        seenMask |= 1;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
            }
            composite.endStructure(desc);
            // seenMask stays 0 when no "items" appeared, which makes the constructor use an empty
            // list and ignore the null decoded value.
            return new BlockEntity(seenMask, (List) decoded);
        }

        @Override
        public void serialize(Encoder encoder, BlockEntity blockEntity) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(blockEntity, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(desc);
            // areEqual calls the items list's equals with the empty list, so any empty list counts
            // as the default and is omitted unless the encoder encodes defaults.
            if (!Intrinsics.areEqual(blockEntity.getItems(), EmptyList.INSTANCE) ? true : composite.shouldEncodeElementDefault(desc, 0)) {
                composite.encodeSerializableElement(desc, 0, new ArrayListSerializer(Block.$serializer.INSTANCE), blockEntity.getItems());
            }
            composite.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    // Serializer constructor: a missing "items" field falls back to an empty list.
    public BlockEntity(int seenMask, List items) {
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        } else if ((seenMask & 1) == 0) {
            this.items = EmptyList.INSTANCE;
        } else {
            this.items = items;
        }
    }

    public final List<Block> getItems() {
        return this.items;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BlockEntity)) {
            return false;
        }
        return Intrinsics.areEqual(this.items, ((BlockEntity) other).items);
    }

    @Override
    public int hashCode() {
        // Delegates to the list, so equal lists give equal hashes, as equals requires.
        return this.items.hashCode();
    }

    @Override
    public String toString() {
        return StringOutlines.appendAndBuild(StringOutlines.newBuilder("BlockEntity(items="), this.items, ')');
    }
}
