/*
 * Holds a searched programme's channel name and title and moves it three ways: as a Parcelable
 * between Android components, through kotlinx.serialization via the nested $serializer, and
 * through the mask constructor that fills left-out values. The parcel and serial forms both keep
 * the order name then title, and the serial form treats each field as optional, falling back to
 * the empty string.
 */
package tv.evrodor.kartinatv.search.dto;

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

/**
 * The channel a programme found by the search runs on: its name (the channel's id) and its title.
 * Both default to "" when the input leaves them out.
 */
@Serializable
public final class EpgChannelInfo implements Parcelable {
    public static final Parcelable.Creator<EpgChannelInfo> CREATOR = new Parcelable.Creator<EpgChannelInfo>() {
        @Override
        public EpgChannelInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first string read is the name,
            // matching writeToParcel's order.
            return new EpgChannelInfo(in.readString(), in.readString());
        }

        @Override
        public EpgChannelInfo[] newArray(int size) {
            return new EpgChannelInfo[size];
        }
    };

    private final String name;
    private final String title;

    public EpgChannelInfo(String name, String title) {
        this.name = name;
        this.title = title;
    }

    /** Defaults constructor: bit 1 of mask gives the name its default, bit 2 the title. */
    public EpgChannelInfo(String name, String title, int mask) {
        // Example: mask 2 keeps the given name and sets the title to ""; mask 3 resets both.
        this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? "" : title);
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(title);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EpgChannelInfo)) return false;
        EpgChannelInfo info = (EpgChannelInfo) other;
        return Intrinsics.areEqual(name, info.name) && Intrinsics.areEqual(title, info.title);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal objects hash alike.
        return name.hashCode() * 31 + title.hashCode();
    }

    @Override
    public String toString() {
        return "EpgChannelInfo(name=" + name + ", title=" + title + ')';
    }

    public static final class $serializer implements GeneratedSerializer<EpgChannelInfo> {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // The serial name is the class's full name, and the 2 is the element count, which the
            // indexes 0 and 1 below must match.
            descriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.search.dto.EpgChannelInfo", INSTANCE, 2);
            // true marks the element optional, so input without it still decodes and keeps the
            // default.
            descriptor.addElement("name", true);
            descriptor.addElement("title", true);
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One serializer per element, in element order.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public EpgChannelInfo deserialize(Decoder decoder) {
            CompositeDecoder in = decoder.beginStructure(descriptor);
            // These starting values are what a missing field ends up as.
            String name = "";
            String title = "";
            while (true) {
                // Elements may arrive in any order; the loop runs until DECODE_DONE and rejects
                // any index beyond 1.
                int index = in.decodeElementIndex(descriptor);
                if (index == CompositeDecoder.DECODE_DONE) break;
                if (index == 0) name = in.decodeStringElement(descriptor, 0);
                else if (index == 1) title = in.decodeStringElement(descriptor, 1);
                else throw new UnknownFieldException(index);
            }
            // The structure is closed only after the loop, pairing the beginStructure call.
            in.endStructure(descriptor);
            return new EpgChannelInfo(name, title);
        }

        @Override
        public void serialize(Encoder encoder, EpgChannelInfo value) {
            CompositeEncoder out = encoder.beginStructure(descriptor);
            // Both fields are written every time, even when empty.
            out.encodeStringElement(descriptor, 0, value.name);
            out.encodeStringElement(descriptor, 1, value.title);
            out.endStructure(descriptor);
        }
    }
}
