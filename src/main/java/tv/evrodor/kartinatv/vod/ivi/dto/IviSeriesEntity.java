/*
 * Holds a response object whose "result" key carries a list of IviVodItem, next to an optional
 * "error" that goes to BaseEntity. The nested serializer reads keys in whatever order the format
 * gives them and records each key it sees as a bit in a mask. That mask goes to the constructor,
 * which fills in an empty list when "result" was absent. On writing, each element is skipped when
 * it still holds its default, so an encode and decode round trip gives back an equal object.
 */
package tv.evrodor.kartinatv.vod.ivi.dto;

import java.util.ArrayList;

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
public final class IviSeriesEntity extends BaseEntity {
    /**
     * Never null after construction: when the input has no "result", this holds a new, empty and
     * mutable ArrayList made for this instance.
     */
    private final ArrayList<IviVodItem> videos;

    public final ArrayList<IviVodItem> getVideos() {
        return this.videos;
    }

    /**
     * deserialize calls this with the mask of the elements it saw. seenMask and error go to the
     * base class first, and then videos is chosen from the mask. Example: input with only "error"
     * gives mask 1, so bit 2 is clear and videos becomes a new empty list, even though the videos
     * argument is null.
     */
    public IviSeriesEntity(int seenMask, tv.evrodor.kartinatv.base.dto.Error error, ArrayList videos) {
        super(seenMask, error);
        // no element is required, so this never throws
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, IviSeriesEntity.$serializer.INSTANCE.getDescriptor());
        }
        // bit 1 is set when "result" was present in the input
        if ((seenMask & 2) == 0) {
            this.videos = new ArrayList<>();
        } else {
            this.videos = videos;
        }
    }

    /**
     * Equality and hashing look only at videos, and the error held by the base class takes no part
     * in them. Two entities with different errors but equal lists therefore compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IviSeriesEntity)) {
            return false;
        } else {
            IviSeriesEntity that = (IviSeriesEntity) other;
            return Intrinsics.areEqual(this.videos, that.videos);
        }
    }

    @Override
    public int hashCode() {
        return this.videos.hashCode();
    }

    @Override
    public String toString() {
        return "IviSeriesEntity(videos=" + this.videos + ')';
    }

    /**
     * Single serializer instance, reached through INSTANCE. Its descriptor puts "error" at index 0
     * and "result" at index 1, and every index used in deserialize and serialize follows that
     * order.
     */
    public static final class $serializer implements GeneratedSerializer<IviSeriesEntity> {
        public static final IviSeriesEntity.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The order matches the descriptor indices: a nullable Error serializer for index 0
            // and an IviVodItem list serializer for index 1.
            return new KSerializer[]{new NullableSerializer<>(tv.evrodor.kartinatv.base.dto.Error.$serializer.INSTANCE), new ArrayListSerializer<>(IviVodItem.$serializer.INSTANCE)};
        }

        @Override
        public IviSeriesEntity deserialize(Decoder decoder) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            Object error = null;
            int seenMask;
            Object videos;
            Object decodedVideos;
            // In sequential mode the format supplies every element in descriptor order. Both are
            // read straight through and the mask is set to 3, meaning both bits, without asking
            // for indices.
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
                        // Gives the index of the next key in the input, in any order, or -1 at the
                        // end of the object. The -1 clears the flag and ends the loop.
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
                                // The value read so far is passed back as the previous value, so a
                                // repeated "result" key is decoded with it as the prior value.
                                decodedVideos = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer<>(IviVodItem.$serializer.INSTANCE), decodedVideos);
                                seenMask |= 2;
                                break;
                            default:
                                // Any index other than -1, 0 or 1 stops decoding with an
                                // exception.
                                throw new UnknownFieldException(index);
                        }
                    }

                    videos = decodedVideos;
                    break;
                }
            }

            // The structure is closed before the entity is built, so the whole object has been
            // consumed by the time the constructor runs.
            input.endStructure(descriptor);
            return new IviSeriesEntity(seenMask, (tv.evrodor.kartinatv.base.dto.Error) error, (ArrayList) videos);
        }

        @Override
        public void serialize(Encoder encoder, IviSeriesEntity value) {
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // The error is written only when it is non-null or the format is set to write
            // defaults.
            if (value.getError() != null || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, tv.evrodor.kartinatv.base.dto.Error.$serializer.INSTANCE, value.getError());
            }
            // Any empty list equals the new empty ArrayList here. With defaults off, an entity
            // with no videos is therefore written without "result", and decoding it leaves bit 2
            // clear, which rebuilds an empty list.
            if (!Intrinsics.areEqual(value.getVideos(), new ArrayList<>()) || output.shouldEncodeElementDefault(serialDesc, 1)) {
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
            // INSTANCE is assigned first because the descriptor is built around the serializer
            // instance. The true flag marks both elements optional, which is why the constructor
            // demands neither.
            IviSeriesEntity.$serializer instance = new IviSeriesEntity.$serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.ivi.dto.IviSeriesEntity", instance, 2);
            generatedDescriptor.addElement("error", true);
            generatedDescriptor.addElement("result", true);
            descriptor = generatedDescriptor;
        }
    }
}
