/*
 * Holds a list of VideoEntity objects and converts it to and from kotlinx.serialization data,
 * where the list travels under the key files. The nested $serializer reads the list and records in
 * a bit mask whether it was present, and the mask constructor substitutes an empty list when it
 * was not. Serialization leaves the list out when it is empty, so an empty result round-trips to
 * the same value.
 */
package tv.evrodor.kartinatv.vod.ivi.dto;

import kotlinx.serialization.internal.PluginExceptionsKt;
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

@Serializable
public final class FilmResult {
    /**
     * Both constructors substitute EmptyList when the list is marked absent.
     */
    private final List<VideoEntity> videos;

    /**
     * Default-argument style constructor: when bit 0 of mask is set the passed list is ignored and
     * EmptyList is used, so (anything, 1) yields no videos while (list, 0) keeps list, which must
     * then be non-null.
     */
    public FilmResult(List list, int mask) {
        List resolved;
        if ((mask & 1) != 0) {
            resolved = EmptyList.INSTANCE;
        } else {
            resolved = list;
        }
        Intrinsics.checkNotNullParameter(resolved, "videos");
        this.videos = resolved;
    }

    /**
     * Used by deserialize; bit 0 of seen means the files element was read, otherwise videos falls
     * back to the empty list.
     */
    public FilmResult(int seen, List videos) {
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((seen & 1) == 0) {
            this.videos = EmptyList.INSTANCE;
        } else {
            this.videos = videos;
        }
    }

    public final List<VideoEntity> getVideos() {
        return this.videos;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Equality and hashCode rest only on the list, so two results holding equal video
            // lists are equal.
            return (obj instanceof FilmResult) && Intrinsics.areEqual(this.videos, ((FilmResult) obj).videos);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.videos.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = shared.support.Outlined.newStringBuilder("FilmResult(videos=");
        return shared.support.Outlined.appendAndFinish(builder, this.videos, ')');
    }

    public static final class $serializer implements GeneratedSerializer<FilmResult> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer adapter = new $serializer();
            INSTANCE = adapter;
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.ivi.dto.FilmResult", adapter, 1);
            // Serial name files maps to the videos field; marked optional, so input without it
            // still decodes.
            serialDesc.addElement("files", true);
            descriptor = serialDesc;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            // The single element is a list whose items use VideoEntity's own serializer.
            return new KSerializer[]{new ArrayListSerializer<>(VideoEntity.Companion.serializer())};
        }

        @Override
        public final FilmResult deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            Object obj = null;
            int seen = 0;
            // Sequential mode reads the single element directly and marks it present with seen =
            // 1.
            if (composite.decodeSequentially()) {
                obj = composite.decodeSerializableElement(descriptor, 0, new ArrayListSerializer<>(VideoEntity.Companion.serializer()), null);
                seen = 1;
            } else {
                boolean reading = true;
                while (reading) {
                    int decodeElementIndex = composite.decodeElementIndex(descriptor);
                    if (decodeElementIndex == -1) {
                        reading = false;
                    } else if (decodeElementIndex == 0) {
                        // The value read so far is passed back in, so a repeated files key gives
                        // the decoder the earlier list.
                        obj = composite.decodeSerializableElement(descriptor, 0, new ArrayListSerializer<>(VideoEntity.Companion.serializer()), obj);
                        seen |= 1;
                    } else {
                        // Any index other than 0 is rejected.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }
            composite.endStructure(descriptor);
            return new FilmResult(seen, (List) obj);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final void serialize(Encoder encoder, FilmResult filmResult) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(filmResult, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Under List equality any empty list equals EmptyList, so an empty result writes no
            // files element unless the encoder asks for defaults, and decoding that output yields
            // EmptyList again.
            if (!Intrinsics.areEqual(filmResult.getVideos(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeSerializableElement(descriptor, 0, new ArrayListSerializer<>(VideoEntity.Companion.serializer()), filmResult.getVideos());
            }
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
