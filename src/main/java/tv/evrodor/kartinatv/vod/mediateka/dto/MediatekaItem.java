/*
 * A catalogue item holding only the shared base fields, parcelled through CREATOR and
 * writeToParcel and serialized through the nested $serializer. Unlike the episode serializer, this
 * one decodes into an untyped array and records each element it meets in a bit mask. The base
 * constructor then keeps the seen values and defaults the rest. The parcel path passes a full
 * mask, so every parcelled value is kept, nulls included.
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
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import tv.evrodor.kartinatv.base.dto.Links;

/** An item of the catalogue (Mediateka), as its lists and a details answer's related items give it: the shared fields alone. */
public final class MediatekaItem extends BaseMediatekaItem {
    public static final Parcelable.Creator<MediatekaItem> CREATOR = new Parcelable.Creator<MediatekaItem>() {
        @Override
        public MediatekaItem createFromParcel(Parcel in) {
            // 0xff sets all eight bits, so the base class keeps each value read here instead of
            // replacing it. Read order must match writeToParcel, and the three Integers come back
            // through readValue and may be null.
            return new MediatekaItem(0xff, in.readString(), in.readParcelable(MediatekaTextItem.class.getClassLoader()),
                    in.readParcelable(MediatekaTextItem.class.getClassLoader()), in.readParcelable(Posters.class.getClassLoader()),
                    (Integer) in.readValue(null), (Integer) in.readValue(null), (Integer) in.readValue(null),
                    in.readParcelable(Links.class.getClassLoader()));
        }

        @Override
        public MediatekaItem[] newArray(int size) {
            return new MediatekaItem[size];
        }
    };

    public MediatekaItem(int seen, String id, MediatekaTextItem title, MediatekaTextItem description, Posters posters, Integer year,
            Integer duration, Integer ageLimit, Links links) {
        super(seen, id, title, description, posters, year, duration, ageLimit, links);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue is used for the Integers so that a null year, duration or age limit survives
        // the parcel.
        out.writeString(id);
        out.writeParcelable(title, flags);
        out.writeParcelable(description, flags);
        out.writeParcelable(posters, flags);
        out.writeValue(year);
        out.writeValue(duration);
        out.writeValue(ageLimit);
        out.writeParcelable(links, flags);
    }

    public static final class $serializer implements GeneratedSerializer<MediatekaItem> {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor =
                new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaItem", INSTANCE, 8);

        static {
            for (String name : new String[]{"id", "title", "description", "posters", "year", "duration", "age_limit", "_links"}) {
                descriptor.addElement(name, true);
            }
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One nullable int serializer is shared by year, duration and age_limit (indices 4 to
            // 6), since those fields may be null.
            NullableSerializer<Integer> number = new NullableSerializer<>(IntSerializer.INSTANCE);
            return new KSerializer[]{StringSerializer.INSTANCE, MediatekaTextItem.$serializer.INSTANCE, MediatekaTextItem.$serializer.INSTANCE,
                    Posters.$serializer.INSTANCE, number, number, number, Links.$serializer.INSTANCE};
        }

        @Override
        public MediatekaItem deserialize(Decoder decoder) {
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Children are indexed like the descriptor, so children[index] decodes element index.
            KSerializer<?>[] children = childSerializers();
            // values[index] stays null for an element the input omits. The seen mask, not the
            // null, tells the base class to use a default.
            Object[] values = new Object[8];
            int seen = 0;
            for (int index = input.decodeElementIndex(descriptor); index != CompositeDecoder.DECODE_DONE; index = input.decodeElementIndex(descriptor)) {
                // Indices outside 0..7 end decoding with UnknownFieldException before the array is
                // touched.
                if (index < 0 || index > 7) throw new UnknownFieldException(index);
                // A repeated element gets its earlier value as the previous value, and the last
                // one decoded is stored.
                values[index] = input.decodeSerializableElement(descriptor, index, (KSerializer<Object>) children[index], values[index]);
                // Example: input holding only id and year sets bits 0 and 4, so seen is 17. The
                // title then gets a default object, and duration stays null.
                seen |= 1 << index;
            }
            input.endStructure(descriptor);
            return new MediatekaItem(seen, (String) values[0], (MediatekaTextItem) values[1], (MediatekaTextItem) values[2],
                    (Posters) values[3], (Integer) values[4], (Integer) values[5], (Integer) values[6], (Links) values[7]);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, MediatekaItem value) {
            CompositeEncoder output = encoder.beginStructure(descriptor);
            KSerializer<?>[] children = childSerializers();
            // Fields are listed in descriptor order, so values[index] pairs with children[index].
            Object[] values = {value.id, value.title, value.description, value.posters, value.year, value.duration, value.ageLimit, value.links};
            // All eight elements are written on every call, null Integers included, through the
            // nullable serializer.
            for (int index = 0; index < 8; index++) {
                output.encodeSerializableElement(descriptor, index, (KSerializer<Object>) children[index], values[index]);
            }
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
