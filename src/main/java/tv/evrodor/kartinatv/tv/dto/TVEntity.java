/*
 * Wraps the list of TV groups read by kotlinx.serialization under the single key "groups". The
 * nested $serializer decodes the list with an ArrayListSerializer of TVGroup and builds the entity
 * through the seen-mask constructor, which substitutes an empty list when the key is absent.
 * serialize omits the list when it equals an empty list, unless the format requests defaults.
 * equals and hashCode depend only on the list.
 */
package tv.evrodor.kartinatv.tv.dto;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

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
import shared.support.text.builder.StringHelper;

@Serializable
public final class TVEntity {
    /**
     * Holds decoded groups in the order they appeared in the input.
     */
    private final List<TVGroup> groups;

    public final List<TVGroup> getGroups() {
        return this.groups;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TVEntity)) {
            return false;
        }
        // List equality compares elements pairwise in order, so two entities are equal when their
        // groups match position by position.
        return Intrinsics.areEqual(this.groups, ((TVEntity) other).groups);
    }

    public int hashCode() {
        return this.groups.hashCode();
    }

    public String toString() {
        // Produces TVEntity(groups=...) with the list rendered through StringHelper and closed by
        // ')'.
        return StringHelper.appendListAndClose(StringHelper.newStringBuilder("TVEntity(groups="), this.groups, ')');
    }

    // Used by the serializer: bit 0 of seenMask marks that "groups" was read.
    public TVEntity(int seenMask, List list) {
        if (0 != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // A clear bit 0 means "groups" was absent, and the shared empty list is used instead of
        // null.
        if ((seenMask & 1) == 0) {
            this.groups = (List) EmptyList.INSTANCE;
        } else {
            this.groups = list;
        }
    }

    public static final class $serializer implements GeneratedSerializer<TVEntity> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.tv.dto.TVEntity", INSTANCE, 1);
            // Marked optional, so input without "groups" decodes to an entity with no groups
            // instead of failing.
            pluginGeneratedSerialDescriptor.addElement("groups", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The single child serializer reads and writes the list as an ArrayList of TVGroup.
            return new KSerializer[]{new ArrayListSerializer(TVGroup.$serializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public TVEntity deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            Object groups = null;
            boolean reading = true;
            int seenMask = 0;
            if (input.decodeSequentially()) {
                groups = input.decodeSerializableElement(descriptor, 0, new ArrayListSerializer(TVGroup.$serializer.INSTANCE), null);
                seenMask = 1;
            } else {
                while (reading) {
                    int decodeElementIndex = input.decodeElementIndex(descriptor);
                    if (decodeElementIndex == -1) {
                        reading = false;
                    } else if (decodeElementIndex != 0) {
                        throw new UnknownFieldException(decodeElementIndex);
                    } else {
                        // If "groups" repeats, the previously read list is passed as the previous
                        // value and the result replaces it.
                        groups = input.decodeSerializableElement(descriptor, 0, new ArrayListSerializer(TVGroup.$serializer.INSTANCE), groups);
                        seenMask |= 1;
                    }
                }
            }
            input.endStructure(descriptor);
            // groups is still null here only when seenMask is 0. The constructor then uses the
            // empty list.
            return new TVEntity(seenMask, (List) groups);
        }

        public void serialize(Encoder encoder, TVEntity value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // List equals compares contents, so any empty list counts as the default and is
            // skipped unless defaults are requested.
            if (!Intrinsics.areEqual(value.getGroups(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeSerializableElement(descriptor, 0, new ArrayListSerializer(TVGroup.$serializer.INSTANCE), value.getGroups());
            }
            output.endStructure(descriptor);
        }
    }
}
