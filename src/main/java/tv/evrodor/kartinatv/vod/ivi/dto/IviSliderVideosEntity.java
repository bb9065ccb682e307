/*
 * Holds a response object whose "result" key carries a list of IviVodSliderItem, alongside an
 * optional "error" handed to BaseEntity. The nested serializer turns the keys it meets into bits
 * of a mask. The constructor reads that mask to decide whether to keep the decoded list or fall
 * back to the shared empty list. Serializing goes the other way and drops elements equal to their
 * defaults unless the format asks for defaults. The result is that an empty list and an absent key
 * decode to equal objects.
 */
package tv.evrodor.kartinatv.vod.ivi.dto;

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
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import tv.evrodor.kartinatv.base.dto.BaseEntity;

@Serializable
public final class IviSliderVideosEntity extends BaseEntity {
    /**
     * Either the decoded ArrayList or, when "result" was missing, the shared read-only EmptyList
     * singleton. It is never null after construction.
     */
    private final List<IviVodSliderItem> videos;

    public final List<IviVodSliderItem> getVideos() {
        return this.videos;
    }

    /**
     * The serializer's entry point. The mask and error are handed to the base class, then the mask
     * picks the list. Example: the mask 3 from a sequential read keeps the decoded list, while the
     * mask 1 from an input holding only "error" yields EmptyList.
     */
    public IviSliderVideosEntity(int seenMask, tv.evrodor.kartinatv.base.dto.Error error, List videos) {
        super(seenMask, error);
        // no element is required, so this never throws
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, IviSliderVideosEntity.$serializer.INSTANCE.getDescriptor());
        }
        // bit 1 is set when "result" was present in the input
        if ((seenMask & 2) == 0) {
            this.videos = EmptyList.INSTANCE;
        } else {
            this.videos = videos;
        }
    }

    /**
     * Only videos decides equality and the hash; the base class error is not compared.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IviSliderVideosEntity)) {
            return false;
        } else {
            IviSliderVideosEntity that = (IviSliderVideosEntity) other;
            return Intrinsics.areEqual(this.videos, that.videos);
        }
    }

    @Override
    public int hashCode() {
        return this.videos.hashCode();
    }

    @Override
    public String toString() {
        return "IviSliderVideosEntity(videos=" + this.videos + ')';
    }

    /**
     * Serializer singleton whose descriptor fixes "error" as index 0 and "result" as index 1. All
     * index numbers below refer to those positions.
     */
    public static final class $serializer implements GeneratedSerializer<IviSliderVideosEntity> {
        public static final IviSliderVideosEntity.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Unlike the other lists in this package, the element serializer here comes from the
            // IviVodSliderItem companion's serializer() rather than from a nested INSTANCE. The
            // array order still follows the descriptor indices.
            return new KSerializer[]{new NullableSerializer<>(tv.evrodor.kartinatv.base.dto.Error.$serializer.INSTANCE), new ArrayListSerializer<>(IviVodSliderItem.Companion.serializer())};
        }

        @Override
        public IviSliderVideosEntity deserialize(Decoder decoder) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            Object error = null;
            int seenMask;
            Object videos;
            Object decodedVideos;
            // When the format reads sequentially, elements arrive in descriptor order. Both are
            // decoded directly, and the mask is set to 3 as if both keys were seen.
            if (input.decodeSequentially()) {
                error = input.decodeNullableSerializableElement(descriptor, 0, tv.evrodor.kartinatv.base.dto.Error.$serializer.INSTANCE, error);
                videos = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer<>(IviVodSliderItem.Companion.serializer()), null);
                seenMask = 3;
            } else {
                seenMask = 0;

                boolean defaultParams = true;
                videos = null;
                decodedVideos = null;

                while(true) {
                    while(defaultParams) {
                        // Keys may come in any order. Each yields its descriptor index, and -1
                        // marks the end of the object and drops out of the inner loop.
                        int index = input.decodeElementIndex(descriptor);
                        switch(index) {
                            case -1:
                                defaultParams = false;
                                break;
                            case 0:
                                error = input.decodeNullableSerializableElement(descriptor, 0, tv.evrodor.kartinatv.base.dto.Error.$serializer.INSTANCE, error);
                                seenMask |= 1;
                                break;
                            case 1:
                                // Passing decodedVideos as the previous value means a second
                                // "result" key is decoded with the first one's list as its prior
                                // value.
                                decodedVideos = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer<>(IviVodSliderItem.Companion.serializer()), decodedVideos);
                                seenMask |= 2;
                                break;
                            default:
                                // An index that is not one of the two elements aborts decoding
                                // with an exception.
                                throw new UnknownFieldException(index);
                        }
                    }

                    videos = decodedVideos;
                    break;
                }
            }

            // endStructure runs before construction so the decoder has finished the whole object
            // first.
            input.endStructure(descriptor);
            return new IviSliderVideosEntity(seenMask, (tv.evrodor.kartinatv.base.dto.Error) error, (List) videos);
        }

        @Override
        public void serialize(Encoder encoder, IviSliderVideosEntity value) {
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // A null error is left out unless the format is set to write defaults.
            if (value.getError() != null || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, tv.evrodor.kartinatv.base.dto.Error.$serializer.INSTANCE, value.getError());
            }
            // List equality is element by element, so a decoded empty ArrayList also counts as
            // equal to EmptyList and is skipped when defaults are off. Reading that output back
            // leaves bit 2 clear and restores EmptyList.
            if (!Intrinsics.areEqual(value.getVideos(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeSerializableElement(serialDesc, 1, new ArrayListSerializer<>(IviVodSliderItem.Companion.serializer()), value.getVideos());
            }
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        static {
            // The instance must exist before the descriptor, which takes it as an argument. Both
            // elements are added as optional, so neither one being absent is an error.
            IviSliderVideosEntity.$serializer instance = new IviSliderVideosEntity.$serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.ivi.dto.IviSliderVideosEntity", instance, 2);
            generatedDescriptor.addElement("error", true);
            generatedDescriptor.addElement("result", true);
            descriptor = generatedDescriptor;
        }
    }
}
