/*
 * Holds a nullable id and token pair and carries it over two channels: Android Parcels through
 * CREATOR and writeToParcel, and kotlinx.serialization through the nested $serializer. Both fields
 * default to null. The serializer leaves out null fields when encoding, and the seen-mask
 * constructor restores null for any field that is absent on decoding, so an omitted field
 * round-trips as null. Parcel writes and reads must keep the same order, id before token.
 * VodService embeds an instance of this class and treats an all-null instance as its default.
 */
package tv.evrodor.kartinatv.base.dto;

import android.os.Parcelable;

import java.util.Objects;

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
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class VodAccess implements Parcelable {
    /**
     * Rebuilds instances from a Parcel; Android looks this field up by name, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<VodAccess> CREATOR = new CreatorImpl();

    private final String id;

    private final String token;

    public VodAccess(@org.jetbrains.annotations.Nullable()
    java.lang.String id, @org.jetbrains.annotations.Nullable()
    java.lang.String token) {
        super();
        this.id = id;
        this.token = token;
    }

    /**
     * Constructor for default arguments; bits 0 and 1 of defaultsMask leave id and token at their
     * default of null.
     */
    public VodAccess(java.lang.String id, java.lang.String token, int defaultsMask) {
        super();
        // Example: defaultsMask 3 sets both bits, so new VodAccess(null, null, 3) yields null id
        // and token whatever is passed; mask 2 keeps id and nulls token.
        this.id = (defaultsMask & 1) != 0 ? null : id;
        this.token = (defaultsMask & 2) != 0 ? null : token;
    }

    /**
     * Used by deserialize: bit 0 of seen1 means id was present in the input and bit 1 means token
     * was. A clear bit makes the field null instead of taking the argument, so values passed for
     * absent fields are ignored.
     */
    public VodAccess(int seen1, java.lang.String id, java.lang.String token) {
        super();
        // No element is required, so the mask of required fields is 0.
        if ((seen1 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((seen1 & 1) == 0) {
            this.id = null;
        } else {
            this.id = id;
        }
        if ((seen1 & 2) == 0) {
            this.token = null;
        } else {
            this.token = token;
        }
    }

    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getId() {
        return id;
    }

    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getToken() {
        return token;
    }

    @java.lang.Override()
    public int describeContents() {
        return 0;
    }

    @java.lang.Override()
    public void writeToParcel(@org.jetbrains.annotations.NotNull()
    android.os.Parcel out, int flags) {
        // Writes id then token; createFromParcel reads two strings in that same order, so
        // reordering either side swaps the fields. writeString accepts null.
        out.writeString(id);
        out.writeString(token);
    }

    @java.lang.Override()
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VodAccess)) {
            return false;
        }
        VodAccess access = (VodAccess) other;
        if (!Objects.equals(id, access.id)) {
            return false;
        }
        if (!Objects.equals(token, access.token)) {
            return false;
        }
        return true;
    }

    @java.lang.Override()
    public int hashCode() {
        // Null fields hash as 0, matching equals, which treats two nulls as equal. Example: id "a"
        // (hash 97) and token null give 97 * 31 + 0 = 3007.
        int result = (id == null ? 0 : id.hashCode()) * 31;
        return result + (token != null ? token.hashCode() : 0);
    }

    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String toString() {
        return new StringBuilder("VodAccess(id=").append((Object) id).append(", token=").append((Object) token)
                .append(')').toString();
    }

    /**
     * Serializer for kotlinx.serialization formats. INSTANCE is the shared singleton, and
     * descriptor lists the elements by index, 0 for id and 1 for token; deserialize and serialize
     * address fields by these indexes.
     */
    public static final class $serializer implements GeneratedSerializer<VodAccess> {
        public static final $serializer INSTANCE = new $serializer();

        @org.jetbrains.annotations.NotNull()
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor(
                    "tv.evrodor.kartinatv.base.dto.VodAccess", INSTANCE, 2);
            // The second argument marks the element optional, so input that lacks it is accepted
            // and the field falls back to null.
            generatedDescriptor.addElement("id", true);
            generatedDescriptor.addElement("token", true);
            descriptor = generatedDescriptor;
        }

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public VodAccess deserialize(@org.jetbrains.annotations.NotNull()
        Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            String id;
            String token;
            int seen;
            // In sequential mode every element arrives in descriptor order, so both are read
            // directly and seen is 3, meaning bits 0 and 1 are both present.
            if (composite.decodeSequentially()) {
                id = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, null);
                token = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, null);
                seen = 3;
            } else {
                id = null;
                token = null;
                seen = 0;
                boolean decoding = true;
                while (decoding) {
                    // Otherwise elements come in any order and some may be missing. Each index
                    // read sets its bit in seen, and a repeated key overwrites the earlier value.
                    int index = composite.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            // All elements have been read.
                            decoding = false;
                            break;
                        case 0:
                            id = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, id);
                            seen |= 1;
                            break;
                        case 1:
                            token = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE,
                                    token);
                            seen |= 2;
                            break;
                        default:
                            // An index the descriptor does not define aborts decoding rather than
                            // being skipped here.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            composite.endStructure(descriptor);
            // seen tells the constructor which fields were read, so an absent field becomes null
            // through the mask, not through the local's starting value.
            return new VodAccess(seen, id, token);
        }

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @java.lang.Override()
        public void serialize(@org.jetbrains.annotations.NotNull()
        Encoder encoder, @org.jetbrains.annotations.NotNull()
        VodAccess value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            // A null field equals the default and is written only if the format asks for defaults
            // through shouldEncodeElementDefault. Otherwise it is left out, and decoding restores
            // it as null.
            if (value.getId() != null || composite.shouldEncodeElementDefault(descriptor, 0)) {
                composite.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, value.getId());
            }
            if (value.getToken() != null || composite.shouldEncodeElementDefault(descriptor, 1)) {
                composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, value.getToken());
            }
            composite.endStructure(descriptor);
        }

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public KSerializer<?>[] childSerializers() {
            // Both elements are nullable strings, so each uses StringSerializer wrapped in
            // NullableSerializer, in descriptor order.
            return new KSerializer[]{new NullableSerializer<>(StringSerializer.INSTANCE),
                    new NullableSerializer<>(StringSerializer.INSTANCE)};
        }

        private $serializer() {
            super();
        }
    }

    private static final class CreatorImpl implements android.os.Parcelable.Creator<VodAccess> {

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public VodAccess createFromParcel(@org.jetbrains.annotations.NotNull()
        android.os.Parcel in) {
            // Java evaluates arguments left to right, so the first readString becomes id and the
            // second becomes token, mirroring writeToParcel.
            return new VodAccess(in.readString(), in.readString());
        }

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public VodAccess[] newArray(int size) {
            return new VodAccess[size];
        }

        public CreatorImpl() {
            super();
        }
    }
}
