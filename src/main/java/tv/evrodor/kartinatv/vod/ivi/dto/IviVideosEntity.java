/*
 * Holds a response object whose "result" key carries a list of IviVodItem, together with the
 * optional "error" kept by BaseEntity. Decoding goes through the nested serializer, which collects
 * a bit mask of the keys seen and passes it to the mask-taking constructor so absent keys get
 * defaults. A second constructor builds an instance directly from a list and a defaults mask,
 * without any error. Encoding leaves out elements still at their defaults, and the constructor
 * restores those defaults on the way back in.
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
public final class IviVideosEntity extends BaseEntity {
    /**
     * Holds the decoded list, or the shared EmptyList when no "result" key was read or the direct
     * constructor was asked for the default. It is never null unless the direct constructor is
     * given null with bit 0 clear.
     */
    private final List<IviVodItem> videos;

    public final List<IviVodItem> getVideos() {
        return this.videos;
    }

    /**
     * Not called by the serializer: the base class is built with its no-argument constructor, so
     * no error is set. Example: new IviVideosEntity(null, 1) holds EmptyList, while (list, 0)
     * keeps list as given.
     */
    public IviVideosEntity(List videos, int defaultsMask) {
        super();
        // bit 0 of the mask selects the default empty list
        if ((defaultsMask & 1) != 0) {
            this.videos = EmptyList.INSTANCE;
        } else {
            this.videos = videos;
        }
    }

    /**
     * Called by deserialize. seenMask and error go to the base class, then the mask decides the
     * list. Example: an input with just "error" gives mask 1, so bit 2 is clear and videos becomes
     * EmptyList.
     */
    public IviVideosEntity(int seenMask, tv.evrodor.kartinatv.base.dto.Error error, List videos) {
        super(seenMask, error);
        // no element is required, so this never throws
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, IviVideosEntity.$serializer.INSTANCE.getDescriptor());
        }
        // bit 1 is set when "result" was present in the input
        if ((seenMask & 2) == 0) {
            this.videos = EmptyList.INSTANCE;
        } else {
            this.videos = videos;
        }
    }

    /**
     * Compares only videos; the base class error is ignored by both equals and hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IviVideosEntity)) {
            return false;
        } else {
            IviVideosEntity that = (IviVideosEntity) other;
            return Intrinsics.areEqual(this.videos, that.videos);
        }
    }

    @Override
    public int hashCode() {
        return this.videos.hashCode();
    }

    @Override
    public String toString() {
        return "IviVideosEntity(videos=" + this.videos + ')';
    }

    /**
     * Serializer singleton. Its descriptor places "error" at index 0 and "result" at index 1, and
     * the switch cases and encode calls use those same numbers.
     */
    public static final class $serializer implements GeneratedSerializer<IviVideosEntity> {
        public static final IviVideosEntity.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One serializer per descriptor index, in order: nullable Error, then an ArrayList of
            // IviVodItem.
            return new KSerializer[]{new NullableSerializer<>(tv.evrodor.kartinatv.base.dto.Error.$serializer.INSTANCE), new ArrayListSerializer<>(IviVodItem.$serializer.INSTANCE)};
        }

        @Override
        public IviVideosEntity deserialize(Decoder decoder) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            Object error = null;
            int seenMask;
            Object videos;
            Object decodedVideos;
            // Sequential formats hand over both elements in descriptor order, so they are read
            // without index lookups and the mask is set to 3.
            if (input.decodeSequentially()) {
                error = input.decodeNullableSerializableElement(descriptor, 0, tv.evrodor.kartinatv.base.dto.Error.$serializer.INSTANCE, error);
                videos = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer<>(IviVodItem.$serializer.INSTANCE), null);
                seenMask = 3;
            } else {
                seenMask = 0;

                boolean defaultParams = true;
                videos = null;
                decodedVideos = null;

                while(true) {
                    while(defaultParams) {
                        // Fetches the next key's index in whatever order the input holds them. -1
                        // signals the object has ended and stops the inner loop.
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
                                // The earlier value is passed back in, so a repeated "result" key
                                // is decoded with that list as its prior value.
                                decodedVideos = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer<>(IviVodItem.$serializer.INSTANCE), decodedVideos);
                                seenMask |= 2;
                                break;
                            default:
                                // An index matching neither element ends decoding with an
                                // exception.
                                throw new UnknownFieldException(index);
                        }
                    }

                    videos = decodedVideos;
                    break;
                }
            }

            // Closing the structure before building the entity makes sure the decoder has gone
            // past the object's end.
            input.endStructure(descriptor);
            return new IviVideosEntity(seenMask, (tv.evrodor.kartinatv.base.dto.Error) error, (List) videos);
        }

        @Override
        public void serialize(Encoder encoder, IviVideosEntity value) {
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // Writes the error only when one is set, or when the format is configured to write
            // defaults.
            if (value.getError() != null || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, tv.evrodor.kartinatv.base.dto.Error.$serializer.INSTANCE, value.getError());
            }
            // Because list equality compares elements, any empty list matches EmptyList and is
            // left out when defaults are off. Decoding such output leaves bit 2 clear and gives
            // back EmptyList.
            if (!Intrinsics.areEqual(value.getVideos(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeSerializableElement(serialDesc, 1, new ArrayListSerializer<>(IviVodItem.$serializer.INSTANCE), value.getVideos());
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
            // INSTANCE is set before the descriptor because the descriptor is constructed with the
            // serializer. Both elements are flagged optional, so the constructor requires neither.
            IviVideosEntity.$serializer instance = new IviVideosEntity.$serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.ivi.dto.IviVideosEntity", instance, 2);
            generatedDescriptor.addElement("error", true);
            generatedDescriptor.addElement("result", true);
            descriptor = generatedDescriptor;
        }
    }
}
