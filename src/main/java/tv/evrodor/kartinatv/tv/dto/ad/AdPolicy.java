/*
 * Holds an integer cacheTime, stored under the key "cache_time", and a list of ChannelPolicy
 * entries, and converts it through the nested $serializer singleton. Decoding records in a bitmask
 * which of the two elements appeared. The constructor then uses 0 for a missing cacheTime and the
 * empty list for missing channels. Encoding omits values equal to those defaults unless the
 * encoder requests defaults. Each ChannelPolicy in the list is read and written by ChannelPolicy's
 * own serializer.
 */
package tv.evrodor.kartinatv.tv.dto.ad;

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
import shared.text.format.outline.StringHelpers;

@Serializable
public final class AdPolicy {
    /**
     * Defaults to 0 when cache_time is absent from the input.
     */
    private final int cacheTime;
    /**
     * Defaults to the empty list when the channels element is absent.
     */
    private final List<ChannelPolicy> channels;

    public static final class $serializer implements GeneratedSerializer<AdPolicy> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Two elements: index 0 is cache_time and index 1 is channels; mask bit 1 tracks index
            // 0 and bit 2 tracks index 1.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.tv.dto.ad.AdPolicy", serializer, 2);
            // The serialized key "cache_time" differs from the property name cacheTime; changing
            // this string changes which input key is read.
            generatedDescriptor.addElement("cache_time", true);
            generatedDescriptor.addElement("channels", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Must list serializers in the same index order as the descriptor: an int for
            // cache_time, then a list serializer built on ChannelPolicy's serializer.
            return new KSerializer[]{IntSerializer.INSTANCE, new ArrayListSerializer(ChannelPolicy.$serializer.INSTANCE)};
        }

        @Override
        public AdPolicy deserialize(Decoder decoder) {
            int cacheTime;
            int seenMask;
            Object channels;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // With sequential decoding both elements are read in index order and the mask is 3
            // (1|2), so the constructor keeps both values.
            if (input.decodeSequentially()) {
                cacheTime = input.decodeIntElement(descriptor, 0);
                channels = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer(ChannelPolicy.$serializer.INSTANCE), null);
                seenMask = 3;
            } else {
                // In this branch the mask starts at 0 and gains a bit for each element actually
                // read.
                seenMask = 0;
                boolean reading = true;
                int decodedCacheTime = 0;
                Object decodedChannels = null;
                while (reading) {
                    // Returns -1 when the structure ends; otherwise it gives the index of the next
                    // element, in whatever order the input has them.
                    int decodeElementIndex = input.decodeElementIndex(descriptor);
                    if (decodeElementIndex == -1) {
                        reading = false;
                    } else if (decodeElementIndex == 0) {
                        decodedCacheTime = input.decodeIntElement(descriptor, 0);
                        seenMask |= 1;
                    } else if (decodeElementIndex == 1) {
                        // A repeated channels key overwrites the earlier list, and bit 2 is set
                        // either way.
                        decodedChannels = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer(ChannelPolicy.$serializer.INSTANCE), decodedChannels);
                        seenMask |= 2;
                    } else {
                        // Any index other than 0 or 1 aborts decoding with UnknownFieldException.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
                cacheTime = decodedCacheTime;
                channels = decodedChannels;
            }
            input.endStructure(descriptor);
            // Example: input {"cache_time":60} gives mask 1, so cacheTime is 60 and channels is
            // the empty list.
            return new AdPolicy(seenMask, cacheTime, (List) channels);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, AdPolicy value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // A cacheTime of 0 is left out unless the encoder asks for defaults, and it decodes
            // back to 0 because the constructor uses 0 for a missing value.
            if (value.getCacheTime() != 0 || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeIntElement(descriptor, 0, value.getCacheTime());
            }
            // Any empty list equals EmptyList.INSTANCE under list equality, so it is omitted
            // unless the encoder requests defaults.
            if (!Intrinsics.areEqual(value.getChannels(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeSerializableElement(descriptor, 1, new ArrayListSerializer(ChannelPolicy.$serializer.INSTANCE), value.getChannels());
            }
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // AdPolicy is not generic, so there are no type-parameter serializers.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    // Each bit of seenMask marks a property that was decoded; unset ones get their defaults.
    public AdPolicy(int seenMask, int cacheTime, List<ChannelPolicy> channels) {
        if ((seenMask & 0) == 0) {
            if ((seenMask & 1) == 0) {
                this.cacheTime = 0;
            } else {
                this.cacheTime = cacheTime;
            }
            if ((seenMask & 2) == 0) {
                this.channels = EmptyList.INSTANCE;
            } else {
                this.channels = channels;
            }
        } else {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    public final int getCacheTime() {
        return this.cacheTime;
    }

    public final List<ChannelPolicy> getChannels() {
        return this.channels;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdPolicy)) {
            return false;
        }
        AdPolicy adPolicy = (AdPolicy) obj;
        if (this.cacheTime != adPolicy.cacheTime) {
            return false;
        }
        // List equality depends on order, so two policies holding the same ChannelPolicy entries
        // in a different order are unequal.
        return Intrinsics.areEqual(this.channels, adPolicy.channels);
    }

    @Override
    public int hashCode() {
        // Example: cacheTime 2 with an empty list gives 1 + 62 = 63, since an empty list hashes to
        // 1.
        return this.channels.hashCode() + (this.cacheTime * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = StringHelpers.startBuilder("AdPolicy(cacheTime=");
        builder.append(this.cacheTime);
        builder.append(", channels=");
        return StringHelpers.appendAndBuild(builder, this.channels, ')');
    }
}
