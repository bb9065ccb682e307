/*
 * Holds a single director name that can be passed between Android components through Parcel and
 * read or written with kotlinx.serialization through the nested $serializer. Decoding collects the
 * name together with a seen bit mask and hands both to the mask constructor, which substitutes ""
 * when the name was absent. Encoding leaves out a name equal to "" unless the format asks for
 * defaults, so an omitted name decodes back to the same "" it was written from.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class StartDirector implements Parcelable {

    private final String name;
    /**
     * CREATOR reads exactly the one string that writeToParcel writes, so both sides must change
     * together if fields are added.
     */
    public static final Creator<StartDirector> CREATOR = new Creator<StartDirector>() {
        @Override public StartDirector createFromParcel(Parcel parcel) {
            return new StartDirector(parcel.readString());
        }

        @Override public StartDirector[] newArray(int size) {
            return new StartDirector[size];
        }
    };

    // Used by the serializer; each bit of seen marks a field that was present in the input.
    public StartDirector(int seen, String name) {
        // A clear bit 1 means the input had no "name" element, so the default "" is stored and the
        // passed name, null in that case, is ignored.
        if ((seen & 1) == 0) {
            this.name = "";
        } else {
            this.name = name;
        }
    }

    public StartDirector(String name) {
        this.name = name;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartDirector)) {
            return false;
        }
        StartDirector startDirector = (StartDirector) other;
        if (!Intrinsics.areEqual(name, startDirector.name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // equals compares only name, so hashing only name keeps equal objects at equal hashes.
        return name.hashCode();
    }

    @Override public String toString() {
        return new StringBuilder("StartDirector(name=").append(name).append(')').toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
    }

    public final String getName() {
        return name;
    }

    public static final class $serializer implements GeneratedSerializer<StartDirector> {
        public static final StartDirector.$serializer INSTANCE = new StartDirector.$serializer();
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override
        public StartDirector deserialize(Decoder decoder) {
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder dec = decoder.beginStructure(desc);
            int seen;
            String name;
            // When the format delivers elements in declaration order, the single field is read
            // directly and marked present with seen = 1, with no index lookups.
            if (dec.decodeSequentially()) {
                name = dec.decodeStringElement(desc, 0);
                seen = 1;
            } else {
                name = null;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // -1 signals the end of the structure and index 0 is name. Any other index
                    // means the input and the descriptor disagree, and decoding fails with
                    // UnknownFieldException.
                    int index = dec.decodeElementIndex(desc);
                    switch (index) {
                        case -1 -> reading = false;
                        case 0 -> {
                            name = dec.decodeStringElement(desc, 0);
                            seen |= 1;
                        }
                        default -> throw new UnknownFieldException(index);
                    }
                }
            }

            // The structure opened by beginStructure is closed before the object is built, so the
            // decoder finishes consuming it.
            dec.endStructure(desc);
            return new StartDirector(seen, name);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, StartDirector value) {
            SerialDescriptor desc = this.getDescriptor();
            CompositeEncoder comp = encoder.beginStructure(desc);

            // A name of "" equals the default the mask constructor supplies, so it is skipped
            // unless shouldEncodeElementDefault asks for defaults. For example, name "" is omitted
            // and decodes back to "", while name "X" is always written.
            if (!Intrinsics.areEqual(value.getName(), "") || comp.shouldEncodeElementDefault(desc, 0)) {
                comp.encodeStringElement(desc, 0, value.getName());
            }

            comp.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            PluginGeneratedSerialDescriptor serialDesc =
                    new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.start.dto.StartDirector", INSTANCE, 1);
            // The true flag marks name as optional, which lets input without it decode with its
            // seen bit clear. Index 0 here must match the index used in deserialize and serialize.
            serialDesc.addElement("name", true);
            descriptor = serialDesc;
        }
    }
}
