/*
 * Holds an item's two background image values and carries them through Android parcels and kotlinx
 * serialization. Parcels write and read horizontal, then vertical, in that order. The nested
 * serializer maps the same two fields to elements 0 and 1, each a nullable string. Equality and
 * hashing treat null fields as values, so two backgrounds with both fields null are equal.
 */
package tv.evrodor.kartinatv.home.db;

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
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

/** An item's background images: the wide (horizontal) and the tall (vertical) one; either may be missing. */
@Serializable
public final class Background implements Parcelable {
    /**
     * Reads the two strings in the order writeToParcel writes them; swapping either order would
     * swap the wide and tall images.
     */
    public static final Parcelable.Creator<Background> CREATOR = new Parcelable.Creator<Background>() {
        @Override
        public Background createFromParcel(Parcel in) {
            return new Background(in.readString(), in.readString());
        }

        @Override
        public Background[] newArray(int size) {
            return new Background[size];
        }
    };

    private final String horizontal;
    private final String vertical;

    public Background(String horizontal, String vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public String getHorizontal() {
        return horizontal;
    }

    public String getVertical() {
        return vertical;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here must match createFromParcel: horizontal first, then vertical.
        out.writeString(horizontal);
        out.writeString(vertical);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Background)) return false;
        Background background = (Background) other;
        // Intrinsics.areEqual compares with null allowed on either side, so a null field only
        // equals another null field.
        return Intrinsics.areEqual(horizontal, background.horizontal) && Intrinsics.areEqual(vertical, background.vertical);
    }

    @Override
    public int hashCode() {
        // A null field counts as 0; for example, horizontal null and vertical "v" give 0 * 31 +
        // 118 = 118.
        return (horizontal == null ? 0 : horizontal.hashCode()) * 31 + (vertical == null ? 0 : vertical.hashCode());
    }

    @Override
    public String toString() {
        return "Background(horizontal=" + horizontal + ", vertical=" + vertical + ')';
    }

    public static final class $serializer implements GeneratedSerializer<Background> {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // The descriptor names the type by its full class name and declares exactly two
            // elements, indexed 0 and 1.
            descriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.home.db.Background", INSTANCE, 2);
            // The true flag marks each element optional, so input without it still decodes and the
            // field stays null.
            descriptor.addElement("horizontal", true);
            descriptor.addElement("vertical", true);
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Element 0 then 1, both strings that may be null, in the order the descriptor
            // declares them.
            return new KSerializer[]{new NullableSerializer<>(StringSerializer.INSTANCE), new NullableSerializer<>(StringSerializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public Background deserialize(Decoder decoder) {
            CompositeDecoder in = decoder.beginStructure(descriptor);
            String horizontal = null;
            String vertical = null;
            // Elements may arrive in any order, each handled by its index, until DECODE_DONE; any
            // index other than 0 or 1 throws UnknownFieldException.
            while (true) {
                int index = in.decodeElementIndex(descriptor);
                if (index == CompositeDecoder.DECODE_DONE) break;
                // The previous value is passed in, so a repeated element replaces the earlier one.
                if (index == 0) horizontal = in.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, horizontal);
                else if (index == 1) vertical = in.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, vertical);
                else throw new UnknownFieldException(index);
            }
            // endStructure closes the structure opened by beginStructure and must follow the loop.
            in.endStructure(descriptor);
            return new Background(horizontal, vertical);
        }

        @Override
        public void serialize(Encoder encoder, Background value) {
            CompositeEncoder out = encoder.beginStructure(descriptor);
            // Both elements go to the encoder by index, a null value included, in the same order
            // the descriptor lists them.
            out.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, value.horizontal);
            out.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, value.vertical);
            out.endStructure(descriptor);
        }
    }
}
