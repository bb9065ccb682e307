/*
 * Carries one catalogue episode across two paths: an Android Parcel, through CREATOR and
 * writeToParcel, and kotlinx.serialization, through the nested $serializer. Both paths handle the
 * six fields in the same order: id, title, description, number, duration, links. They differ in
 * missing data. The parcel path takes back exactly what was written, while the deserializer fills
 * absent elements with defaults.
 */
package tv.evrodor.kartinatv.vod.mediateka.dto;

import android.os.Parcel;
import android.os.Parcelable;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import tv.evrodor.kartinatv.base.dto.Links;

/** An episode of a catalogue (Mediateka) season: its id, title, plot, number, length in seconds and links (play). */
public final class MediatekaEpisode implements Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes, so reordering either side shifts every
     * following value. Links is read with its own class's loader so its Parcelable type can be
     * resolved.
     */
    public static final Parcelable.Creator<MediatekaEpisode> CREATOR = new Parcelable.Creator<MediatekaEpisode>() {
        @Override
        public MediatekaEpisode createFromParcel(Parcel in) {
            return new MediatekaEpisode(in.readString(), in.readString(), in.readString(), in.readInt(), in.readLong(),
                    in.readParcelable(Links.class.getClassLoader()));
        }

        @Override
        public MediatekaEpisode[] newArray(int size) {
            return new MediatekaEpisode[size];
        }
    };

    private final String id;
    private final String title;
    private final String description;
    private final int number;
    private final long duration;
    private final Links links;

    public MediatekaEpisode(String id, String title, String description, int number, long duration, Links links) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.number = number;
        this.duration = duration;
        this.links = links;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getNumber() {
        return number;
    }

    public long getDuration() {
        return duration;
    }

    public Links getLinks() {
        return links;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(title);
        out.writeString(description);
        out.writeInt(number);
        out.writeLong(duration);
        // flags is passed on to the nested links, so it is parcelled under the same flags as the
        // episode.
        out.writeParcelable(links, flags);
    }

    /**
     * Single shared instance; the descriptor names the six elements, and the child serializers
     * line up with them by index.
     */
    public static final class $serializer implements GeneratedSerializer<MediatekaEpisode> {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor =
                new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaEpisode", INSTANCE, 6);

        static {
            // Each element is added as optional, so input may omit any of them. This order fixes
            // the indices 0 to 5 that deserialize and serialize use.
            for (String name : new String[]{"id", "title", "description", "number", "duration", "_links"}) {
                descriptor.addElement(name, true);
            }
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One serializer per index, in descriptor order: three strings, an int, a long, then
            // Links.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE,
                    LongSerializer.INSTANCE, Links.$serializer.INSTANCE};
        }

        @Override
        public MediatekaEpisode deserialize(Decoder decoder) {
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Starting values, kept for any element the input leaves out: empty strings, zero
            // number and duration, and a fresh default Links.
            String id = "";
            String title = "";
            String description = "";
            int number = 0;
            long duration = 0;
            Links links = new Links(null, null, null, null, null, 31);
            // Loops until the decoder reports DECODE_DONE. An element that appears twice is
            // decoded again, and the later value wins.
            for (int index = input.decodeElementIndex(descriptor); index != CompositeDecoder.DECODE_DONE; index = input.decodeElementIndex(descriptor)) {
                switch (index) {
                    case 0: id = input.decodeStringElement(descriptor, 0); break;
                    case 1: title = input.decodeStringElement(descriptor, 1); break;
                    case 2: description = input.decodeStringElement(descriptor, 2); break;
                    case 3: number = input.decodeIntElement(descriptor, 3); break;
                    case 4: duration = input.decodeLongElement(descriptor, 4); break;
                    // The current links value goes to the Links serializer as the previous value.
                    case 5: links = input.decodeSerializableElement(descriptor, 5, Links.$serializer.INSTANCE, links); break;
                    // Any index outside 0..5 stops decoding with UnknownFieldException.
                    default: throw new UnknownFieldException(index);
                }
            }
            // endStructure closes the object on the decoder before the episode is built from the
            // collected values.
            input.endStructure(descriptor);
            return new MediatekaEpisode(id, title, description, number, duration, links);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, MediatekaEpisode value) {
            // Writes all six elements on every call, in descriptor order, skipping none even when
            // it holds a default.
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeStringElement(descriptor, 0, value.id);
            output.encodeStringElement(descriptor, 1, value.title);
            output.encodeStringElement(descriptor, 2, value.description);
            output.encodeIntElement(descriptor, 3, value.number);
            output.encodeLongElement(descriptor, 4, value.duration);
            output.encodeSerializableElement(descriptor, 5, Links.$serializer.INSTANCE, value.links);
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The type has no type parameters, so there are no serializers for them.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
