/*
 * Models a channel group with an integer id, a title and a list of TVChannel entries, and converts
 * it to and from kotlinx.serialization formats through the nested $serializer singleton. Decoding
 * gathers whichever of the three elements are present and records them in a bitmask. It then
 * passes the values and the mask to the constructor, which uses 0, "" or the empty list for any
 * element not seen. Encoding leaves out elements equal to those same defaults unless the encoder
 * asks for defaults. equals, hashCode and toString all cover the three properties.
 */
package tv.evrodor.kartinatv.tv.dto;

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
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.internal.PluginExceptionsKt;
import shared.text.format.outline.StringHelpers;

@Serializable
public final class TVGroup {
    /**
     * Holds the empty list when the input had no channels element, so callers get an empty list
     * rather than null in that case.
     */
    private final List<TVChannel> channels;
    private final int id;
    private final String title;

    public static final class $serializer implements GeneratedSerializer<TVGroup> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Element indexes follow the addElement order: 0 is id, 1 is title, 2 is channels.
            // deserialize, serialize and the mask bits 1, 2 and 4 all rely on these indexes, so
            // reordering the calls changes the meaning of every index.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.tv.dto.TVGroup", serializer, 3);
            // The true flag marks the element optional, so decoding succeeds without it and the
            // constructor supplies the default.
            generatedDescriptor.addElement("id", true);
            generatedDescriptor.addElement("title", true);
            generatedDescriptor.addElement("channels", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Must list serializers in descriptor index order (int, string, list of TVChannel),
            // because the framework pairs them with elements by position.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, new ArrayListSerializer(TVChannel.$serializer.INSTANCE)};
        }

        @Override
        public TVGroup deserialize(Decoder decoder) {
            int id;
            Object channels;
            String title;
            int seenMask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // A format that reports sequential decoding delivers every element in index order, so
            // each is read directly and the mask is set to 7 (1|2|4), marking all three as seen.
            if (input.decodeSequentially()) {
                int decodedId = input.decodeIntElement(descriptor, 0);
                String decodedTitle = input.decodeStringElement(descriptor, 1);
                channels = input.decodeSerializableElement(descriptor, 2, new ArrayListSerializer(TVChannel.$serializer.INSTANCE), null);
                title = decodedTitle;
                id = decodedId;
                seenMask = 7;
            } else {
                int decodedId = 0;
                boolean reading = true;
                int mask = 0;
                Object decodedChannels = null;
                String decodedTitle = null;
                while (reading) {
                    // Returns the index of the next element present in the input, or -1 once the
                    // structure ends; elements may arrive in any order or not at all.
                    int decodeElementIndex = input.decodeElementIndex(descriptor);
                    if (decodeElementIndex == -1) {
                        reading = false;
                    } else if (decodeElementIndex == 0) {
                        decodedId = input.decodeIntElement(descriptor, 0);
                        mask |= 1;
                    } else if (decodeElementIndex == 1) {
                        decodedTitle = input.decodeStringElement(descriptor, 1);
                        mask |= 2;
                    } else if (decodeElementIndex == 2) {
                        // If channels appears twice, the later read replaces the earlier value,
                        // and bit 4 is set either way.
                        decodedChannels = input.decodeSerializableElement(descriptor, 2, new ArrayListSerializer(TVChannel.$serializer.INSTANCE), decodedChannels);
                        mask |= 4;
                    } else {
                        // Any index outside 0..2 aborts decoding with UnknownFieldException.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
                id = decodedId;
                channels = decodedChannels;
                title = decodedTitle;
                seenMask = mask;
            }
            // Closes the structure opened by beginStructure; it must come after all element reads.
            input.endStructure(descriptor);
            // Example: input {"title":"News"} leaves the mask at 2, so the constructor keeps
            // "News" and sets id to 0 and channels to the empty list.
            return new TVGroup(seenMask, id, title, (List) channels);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, TVGroup value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // A zero id is skipped unless the encoder asks for defaults; the tested value matches
            // the constructor default, so a skipped id decodes back to 0.
            if (value.getId() != 0 || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeIntElement(descriptor, 0, value.getId());
            }
            // An empty title is written only when the encoder asks for defaults.
            if (!Intrinsics.areEqual(value.getTitle(), "") || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeStringElement(descriptor, 1, value.getTitle());
            }
            // The check uses list equality, so any empty list, not only EmptyList.INSTANCE, counts
            // as the default and is omitted.
            if (!Intrinsics.areEqual(value.getChannels(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(descriptor, 2)) {
                output.encodeSerializableElement(descriptor, 2, new ArrayListSerializer(TVChannel.$serializer.INSTANCE), value.getChannels());
            }
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // TVGroup has no type parameters, so there are no parameter serializers to report.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    // Each bit of seenMask marks a property that was decoded; unset ones get their defaults.
    public TVGroup(int seenMask, int id, String title, List<TVChannel> channels) {
        if ((seenMask & 0) == 0) {
            if ((seenMask & 1) == 0) {
                this.id = 0;
            } else {
                this.id = id;
            }
            if ((seenMask & 2) == 0) {
                this.title = "";
            } else {
                this.title = title;
            }
            if ((seenMask & 4) == 0) {
                this.channels = EmptyList.INSTANCE;
            } else {
                this.channels = channels;
            }
        } else {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    public final List<TVChannel> getChannels() {
        return this.channels;
    }

    public final int getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TVGroup)) {
            return false;
        }
        TVGroup group = (TVGroup) obj;
        // Compares the fields cheapest first: the int id, then the title, then the channel list.
        if (this.id != group.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, group.title)) {
            return false;
        }
        // List equality depends on order, so the same channels in a different order make two
        // groups unequal.
        return Intrinsics.areEqual(this.channels, group.channels);
    }

    @Override
    public int hashCode() {
        // Combines all three properties that equals compares, so groups that are equal under
        // equals get the same hash.
        return this.channels.hashCode() + StringHelpers.hashStep(this.title, this.id * 31, 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = StringHelpers.startBuilder("TVGroup(id=");
        builder.append(this.id);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", channels=");
        return StringHelpers.appendAndBuild(builder, this.channels, ')');
    }
}
