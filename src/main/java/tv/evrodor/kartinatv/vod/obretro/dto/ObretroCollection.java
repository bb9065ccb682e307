/*
 * Holds one collection entry, an integer id plus a title, and moves it through two channels.
 * Android parceling uses CREATOR and writeToParcel, which read and write id and then title in that
 * fixed order. kotlinx.serialization uses the nested $serializer, which maps the fields to the
 * elements "id" (index 0) and "title" (index 1). Both elements are optional: the decoder records
 * which ones arrived in a bitmask, the mask constructor fills missing ones with 0 and an empty
 * string, and the encoder skips values equal to those defaults.
 */
package tv.evrodor.kartinatv.vod.obretro.dto;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class ObretroCollection implements Parcelable {
    public static final Parcelable.Creator<ObretroCollection> CREATOR;
    private final int id;
    private final String title;

    static {
        final class CollectionCreator implements Parcelable.Creator<ObretroCollection> {
            @Override
            public ObretroCollection createFromParcel(Parcel parcel) {
                // Reads in the same order writeToParcel writes, id before title; changing the
                // order on either side would misread the parcel.
                return new ObretroCollection(parcel.readInt(), parcel.readString());
            }

            @Override
            public ObretroCollection[] newArray(int size) {
                return new ObretroCollection[size];
            }
        }
        CREATOR = new CollectionCreator();
    }

    // Used by the serializer; seen is the bitmask of the fields that were decoded.
    public ObretroCollection(int seen, int id, String title) {
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit 1 marks id as decoded. For input holding only a title, seen is 2, so id falls back
        // to 0 while title keeps the decoded value.
        if ((seen & 1) == 0) {
            this.id = 0;
        } else {
            this.id = id;
        }
        if ((seen & 2) == 0) {
            this.title = "";
        } else {
            this.title = title;
        }
    }

    /**
     * Applies no defaults, so title is exactly what the caller or the parcel supplies.
     */
    public ObretroCollection(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public final int getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ObretroCollection)) {
            return false;
        }
        ObretroCollection collection = (ObretroCollection) o;
        if (id != collection.id) {
            return false;
        }
        if (!Intrinsics.areEqual(title, collection.title)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines both fields, so objects that are equal under equals hash alike; for example, id
        // 5 with title "A" gives 5 * 31 + 65 = 220.
        int result = id * 31;
        return title.hashCode() + result;
    }

    @Override
    public String toString() {
        return new StringBuilder("ObretroCollection(id=").append(id).append(", title=").append(title).append(')').toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(title);
    }

    public static final class $serializer implements GeneratedSerializer<ObretroCollection> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Declares two elements, each flagged optional by the true argument, which lets
            // deserialize accept input that lacks either key.
            PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.obretro.dto.ObretroCollection", INSTANCE, 2);
            generated.addElement("id", true);
            generated.addElement("title", true);
            descriptor = generated;
        }

        private $serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public ObretroCollection deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            int decodeIntElement;
            String title;
            int seen;
            // When the format says elements arrive in index order, both are read directly and seen
            // is set to 3, marking id and title as present.
            if (composite.decodeSequentially()) {
                decodeIntElement = composite.decodeIntElement(descriptor, 0);
                title = composite.decodeStringElement(descriptor, 1);
                seen = 3;
            } else {
                title = null;
                decodeIntElement = 0;
                seen = 0;
                int reading = 1;
                // Otherwise indexes arrive in any order until decodeElementIndex returns -1 at the
                // end of the structure. Each index sets its bit, and any index other than 0 or 1
                // raises UnknownFieldException.
                while (reading != 0) {
                    int decodeElementIndex = composite.decodeElementIndex(descriptor);
                    if (decodeElementIndex != -1) {
                        if (decodeElementIndex != 0) {
                            if (decodeElementIndex != 1) {
                                throw new UnknownFieldException(decodeElementIndex);
                            }
                            title = composite.decodeStringElement(descriptor, 1);
                            seen |= 2;
                            continue;
                        }
                        decodeIntElement = composite.decodeIntElement(descriptor, 0);
                        seen |= 1;
                        continue;
                    }
                    reading = 0;
                }
            }
            composite.endStructure(descriptor);
            // The mask constructor turns missing bits into defaults, so an empty object yields id
            // 0 and title "".
            return new ObretroCollection(seen, decodeIntElement, title);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ObretroCollection value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            // A default value is omitted unless shouldEncodeElementDefault asks for defaults; for
            // example, id 0 with title "News" writes only the title.
            if (value.getId() != 0 ? true : composite.shouldEncodeElementDefault(descriptor, 0)) {
                composite.encodeIntElement(descriptor, 0, value.getId());
            }
            if (!Intrinsics.areEqual(value.getTitle(), "") ? true : composite.shouldEncodeElementDefault(descriptor, 1)) {
                composite.encodeStringElement(descriptor, 1, value.getTitle());
            }
            composite.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
