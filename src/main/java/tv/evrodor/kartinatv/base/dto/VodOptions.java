/*
 * Wraps one nullable sign string so it can travel through an Android Parcel (CREATOR and
 * writeToParcel) and through kotlinx.serialization (the nested $serializer). The field defaults to
 * null. Encoding omits it while it is null unless the format asks for defaults, and the seen-mask
 * constructor sets it back to null when decoding finds no sign element. VodService holds one of
 * these and uses an instance with a null sign as its default.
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
public final class VodOptions implements Parcelable {
    public static final Parcelable.Creator<VodOptions> CREATOR = new CreatorImpl();

    private final String sign;

    public VodOptions(@org.jetbrains.annotations.Nullable()
    java.lang.String sign) {
        super();
        this.sign = sign;
    }

    /**
     * Constructor for default arguments; bit 0 of defaultsMask leaves the field at its default of
     * null.
     */
    public VodOptions(java.lang.String sign, int defaultsMask) {
        super();
        // Example: new VodOptions("x", 1) has bit 0 set and so stores null; with mask 0 it stores
        // "x".
        this.sign = (defaultsMask & 1) != 0 ? null : sign;
    }

    /**
     * Used by deserialize. Bit 0 of seen1 records whether sign appeared in the input; when it is
     * clear the field becomes null whatever the argument holds.
     */
    public VodOptions(int seen1, java.lang.String sign) {
        super();
        // No element is required, so the mask of required fields is 0.
        if ((seen1 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((seen1 & 1) == 0) {
            this.sign = null;
        } else {
            this.sign = sign;
        }
    }

    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getSign() {
        return sign;
    }

    @java.lang.Override()
    public int describeContents() {
        return 0;
    }

    @java.lang.Override()
    public void writeToParcel(@org.jetbrains.annotations.NotNull()
    android.os.Parcel out, int flags) {
        // This is the only value written. createFromParcel reads exactly one string back, so
        // adding a field means changing both sides in the same order.
        out.writeString(sign);
    }

    @java.lang.Override()
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VodOptions)) {
            return false;
        }
        VodOptions options = (VodOptions) other;
        if (!Objects.equals(sign, options.sign)) {
            return false;
        }
        return true;
    }

    @java.lang.Override()
    public int hashCode() {
        // Consistent with equals: a null sign hashes to 0, and equal signs give equal hashes.
        return sign == null ? 0 : sign.hashCode();
    }

    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String toString() {
        return new StringBuilder("VodOptions(sign=").append((Object) sign).append(')').toString();
    }

    public static final class $serializer implements GeneratedSerializer<VodOptions> {
        public static final $serializer INSTANCE = new $serializer();

        @org.jetbrains.annotations.NotNull()
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor(
                    "tv.evrodor.kartinatv.base.dto.VodOptions", INSTANCE, 1);
            // Index 0 is marked optional by the second argument, so input without sign still
            // decodes.
            generatedDescriptor.addElement("sign", true);
            descriptor = generatedDescriptor;
        }

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public VodOptions deserialize(@org.jetbrains.annotations.NotNull()
        Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            String sign = null;
            int seen;
            // Sequential mode delivers the single element directly, so seen is set to 1 without
            // looping.
            if (composite.decodeSequentially()) {
                sign = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, null);
                seen = 1;
            } else {
                seen = 0;
                boolean decoding = true;
                while (decoding) {
                    // Otherwise the decoder returns indexes until -1. Reading sign sets bit 0, and
                    // a repeated sign key replaces the earlier value.
                    int index = composite.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            // All elements have been read.
                            decoding = false;
                            break;
                        case 0:
                            sign = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE,
                                    sign);
                            seen |= 1;
                            break;
                        default:
                            // Indexes other than 0 are not in the descriptor and abort decoding.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            composite.endStructure(descriptor);
            return new VodOptions(seen, sign);
        }

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @java.lang.Override()
        public void serialize(@org.jetbrains.annotations.NotNull()
        Encoder encoder, @org.jetbrains.annotations.NotNull()
        VodOptions value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            // Null is the default, so sign is written only when shouldEncodeElementDefault says
            // the format wants defaults; a decoder then restores the missing sign as null.
            if (value.getSign() != null || composite.shouldEncodeElementDefault(descriptor, 0)) {
                composite.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, value.getSign());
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
            // One entry, matching index 0: a string serializer that also accepts null.
            return new KSerializer[]{new NullableSerializer<>(StringSerializer.INSTANCE)};
        }

        private $serializer() {
            super();
        }
    }

    private static final class CreatorImpl implements android.os.Parcelable.Creator<VodOptions> {

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public VodOptions createFromParcel(@org.jetbrains.annotations.NotNull()
        android.os.Parcel in) {
            // Reads back the single string written by writeToParcel; a null written there comes
            // back as null.
            return new VodOptions(in.readString());
        }

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public VodOptions[] newArray(int size) {
            return new VodOptions[size];
        }

        public CreatorImpl() {
            super();
        }
    }
}
