/*
 * Holds a genre as an integer id and a title, exposed through Identifiable's getId and getTitle.
 * It travels through Parcel as an int followed by a string. It also travels through
 * kotlinx.serialization via the nested $serializer, whose decoding builds a two-bit seen mask so
 * the mask constructor can default a missing id to 0 and a missing title to "". Encoding omits
 * those same defaults unless the format requests them, so a value written without them reads back
 * unchanged.
 */
package tv.evrodor.kartinatv.vod.start.dto;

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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import tv.evrodor.kartinatv.base.dto.Identifiable;

@Serializable
public final class StartGenre implements Parcelable, Identifiable {

    private final int id;
    private final String title;
    public static final Creator<StartGenre> CREATOR = new Creator<StartGenre>() {
        @Override public StartGenre createFromParcel(Parcel parcel) {
            // Reads the int id before the string title, matching the order in which writeToParcel
            // writes them.
            return new StartGenre(parcel.readInt(), parcel.readString());
        }

        @Override public StartGenre[] newArray(int size) {
            return new StartGenre[size];
        }
    };

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartGenre)) {
            return false;
        }
        StartGenre startGenre = (StartGenre) other;
        if (id != startGenre.id) {
            return false;
        }
        if (!Intrinsics.areEqual(title, startGenre.title)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from id and folds in the title hash with a factor of 31. For id 2 and title "A",
        // the result is 2 * 31 + 65 = 127. equals compares the same two fields, so equal genres
        // hash alike.
        int hash = id;
        hash = hash * 31 + title.hashCode();
        return hash;
    }

    @Override public String toString() {
        return new StringBuilder("StartGenre(id=").append(id).append(", title=").append(title).append(')').toString();
    }

    // Used by the serializer; each bit of seen marks a field that was present in the input.
    public StartGenre(int seen, int id, String title) {
        // Bit 1 marks "_id" as present and bit 2 marks "title". Input holding only a title gives
        // seen = 2, so id falls back to 0.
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
     * Stores both arguments as given, without the defaulting done by the mask constructor.
     */
    public StartGenre(int id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override public int getId() {
        return id;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public String getTitle() {
        return title;
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(title);
    }

    public static final class $serializer implements GeneratedSerializer<StartGenre> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public StartGenre deserialize(Decoder decoder) {
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder dec = decoder.beginStructure(desc);
            int seen;
            String title;
            int id;
            // Sequential mode reads id and then title in index order and marks both present with
            // seen = 3.
            if (dec.decodeSequentially()) {
                id = dec.decodeIntElement(desc, 0);
                title = dec.decodeStringElement(desc, 1);
                seen = 3;
            } else {
                seen = 0;
                title = null;

                id = 0;
                boolean reading = true;
                while (reading) {
                    // -1 ends the loop and indexes 0 and 1 set bits 1 and 2; any other index
                    // throws UnknownFieldException.
                    int index = dec.decodeElementIndex(desc);
                    switch (index) {
                        case -1 -> reading = false;
                        case 0 -> {
                            id = dec.decodeIntElement(desc, 0);
                            seen |= 1;
                        }
                        case 1 -> {
                            title = dec.decodeStringElement(desc, 1);
                            seen |= 2;
                        }
                        default -> throw new UnknownFieldException(index);
                    }
                }
            }

            dec.endStructure(desc);
            return new StartGenre(seen, id, title);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, StartGenre value) {
            SerialDescriptor desc = this.getDescriptor();
            CompositeEncoder comp = encoder.beginStructure(desc);
            // An id of 0 or a title of "" equals the default the mask constructor would fill in,
            // so each is omitted unless defaults are requested. A genre with id 0 and title "" is
            // therefore encoded with no elements and decodes back to the same values.
            if (value.getId() != 0 || comp.shouldEncodeElementDefault(desc, 0)) {
                comp.encodeIntElement(desc, 0, value.getId());
            }
            if (!Intrinsics.areEqual(value.getTitle(), "") || comp.shouldEncodeElementDefault(desc, 1)) {
                comp.encodeStringElement(desc, 1, value.getTitle());
            }

            comp.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            PluginGeneratedSerialDescriptor serialDesc =
                    new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.start.dto.StartGenre", INSTANCE,
                    2);
            // The serial key "_id" maps to index 0 and the id field. Both elements are optional,
            // so either may be absent from the input.
            serialDesc.addElement("_id", true);
            serialDesc.addElement("title", true);
            descriptor = serialDesc;
        }
    }
}
