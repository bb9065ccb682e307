/*
 * Holds an image path and moves it through kotlinx.serialization and through Android Parcels. To
 * decode, the nested serializer collects the path and a bit mask of the fields it saw, then passes
 * both to the mask constructor. That constructor falls back to an empty path when the field is
 * absent. To encode, an empty path is skipped unless the format asks for defaults. The Parcel
 * writer and CREATOR each handle the one string, so each side has to stay in step with the other.
 */
package tv.evrodor.kartinatv.vod.ivi.dto;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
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
import kotlinx.serialization.UnknownFieldException;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class IviImage implements Parcelable {

    /**
     * May be null, because the serializer decodes it as a nullable string and the Parcel path
     * stores whatever readString returns. This is why hashCode checks for null.
     */
    private final String path;

    // Used by the serializer; bit 0 of seenMask is set when "path" was present in the input.
    public IviImage(int seenMask, String path) {
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // If bit 0 is clear, the input had no "path" key, so the field gets the empty-string
        // default, which is the same value serialize treats as omittable.
        if ((seenMask & 1) == 0) {
            this.path = "";
        } else {
            this.path = path;
        }
    }

    /**
     * This is the direct constructor used by the Parcel creator, and it stores the value as given,
     * including null.
     */
    public IviImage(String path) {
        this.path = path;
    }

    public final String getPath() {
        return this.path;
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
        if (!(o instanceof IviImage)) {
            return false;
        }
        IviImage image = (IviImage) o;
        // Intrinsics.areEqual treats two nulls as equal, so two images with null paths compare
        // equal.
        if (!Intrinsics.areEqual(path, image.path)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, which agrees with equals treating two null paths as equal.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "IviImage(path=" + path + ')';
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Only the path is written, and createFromParcel reads exactly one string back, so adding
        // a field means changing both sides in the same order.
        out.writeString(this.path);
    }

    @NotNull
    public static final Parcelable.Creator<IviImage> CREATOR = new Parcelable.Creator<IviImage>() {
        @NotNull
        public IviImage createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new IviImage(parcel.readString());
        }

        @NotNull
        public IviImage[] newArray(int size) {
            return new IviImage[size];
        }
    };

    public static final class $serializer implements GeneratedSerializer<IviImage> {
        public static final IviImage.$serializer INSTANCE;

        @NotNull
        private static final SerialDescriptor descriptor;

        @NotNull
        @Override
        public KSerializer<?>[] childSerializers() {
            // Index 0 matches the "path" element registered in the static block, and the nullable
            // wrapper lets a null path be encoded and decoded.
            return new KSerializer[]{new NullableSerializer<>(StringSerializer.INSTANCE)};
        }

        @NotNull
        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(@NotNull Encoder encoder, IviImage value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder de = encoder.beginStructure(desc);
            // An empty path equals the default, so it is written only when the encoder's
            // shouldEncodeElementDefault allows defaults. Any other value, including null, is
            // always written.
            boolean shouldEncode = Intrinsics.areEqual(value.getPath(), "") ? de.shouldEncodeElementDefault(desc, 0) : true;

            if (shouldEncode)
                de.encodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, value.getPath());

            de.endStructure(desc);
        }

        @NotNull
        @Override
        public IviImage deserialize(@NotNull Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            int mask = 0;
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String path = null;

            // In sequential mode the format delivers every element in declaration order, so the
            // single element is read once and the mask marks it present.
            if (input.decodeSequentially()) {
                path = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, path);
                mask = 1;
            } else {
                boolean done = true;
                while (done) {
                    // This returns -1 once the structure has no more elements, and any index other
                    // than 0 is not in the descriptor and fails with UnknownFieldException.
                    int element = input.decodeElementIndex(descriptor);
                    switch (element) {
                        case -1:
                            done = false;
                            break;
                        case 0: {
                            path = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, path);
                            mask |= 1;
                            break;
                        }
                        default:
                            throw new UnknownFieldException(element);
                    }
                }
            }

            input.endStructure(descriptor);
            // If "path" never appeared, mask stays 0 and the constructor puts the empty string in
            // place of the null local.
            return new IviImage(mask, path);
        }

        @NotNull
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {}

        static {
            INSTANCE = new IviImage.$serializer();

            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.ivi.dto.IviImage", INSTANCE, 1);
            // The true flag marks "path" as optional, so input without it decodes to the default
            // instead of raising a missing-field error.
            pluginGeneratedSerialDescriptor.addElement("path", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
