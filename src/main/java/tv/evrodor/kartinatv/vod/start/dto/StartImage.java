/*
 * Carries two image strings, image15x and image1x, which move between processes as an Android
 * Parcelable and between text formats through the nested kotlinx serializer. The parcel creator
 * reads the two strings back in the same order that writeToParcel writes them, image15x first. The
 * serializer's deserialize records which keys it met in a bit mask and passes that mask to the
 * mask-taking constructor, which puts an empty string in place of each absent key. In turn,
 * serialize leaves out a key whose value is the empty string unless the format asks for defaults.
 */
package tv.evrodor.kartinatv.vod.start.dto;

import kotlinx.serialization.internal.PluginExceptionsKt;
import android.os.Parcel;
import android.os.Parcelable;

import common.serial.runtime.checks.SerialChecks;
import common.text.builder.outline.StringBuilders;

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

@Serializable
public final class StartImage implements Parcelable {
    /**
     * Android's parceling looks up this public static field by name, so it must be set before any
     * StartImage is unparceled; the static block below sets it.
     */
    public static final Parcelable.Creator<StartImage> CREATOR;
    private final String image15x;
    private final String image1x;

    static {
        // createFromParcel must read the strings in the exact order writeToParcel writes them,
        // because a parcel holds values only by position, with no field names.
        final class ParcelCreator implements Parcelable.Creator {
            @Override
            public Object createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // readString returns null for a null that was written, and the two-string
                // constructor accepts it, so a null field survives the parcel round trip as null.
                return new StartImage(parcel.readString(), parcel.readString());
            }

            @Override
            public Object[] newArray(int size) {
                // Only allocates an empty typed array of the requested length for the framework to
                // fill.
                return new StartImage[size];
            }
        }
        CREATOR = new ParcelCreator();
    }

    // Used by $serializer: bit n of seen is set when element n was decoded; missing elements default to "".
    public StartImage(int seen, String image15x, String image1x) {
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit 0 marks image_15x; with a mask of 2 (only image_1x seen) this branch sets image15x
        // to "" and keeps the decoded image1x.
        if ((seen & 1) == 0) {
            this.image15x = "";
        } else {
            this.image15x = image15x;
        }
        // Bit 1 marks image_1x; the mask of 3 from sequential decoding keeps both decoded values,
        // even when they were decoded as null.
        if ((seen & 2) == 0) {
            this.image1x = "";
        } else {
            this.image1x = image1x;
        }
    }

    /**
     * Plain constructor used by the parcel creator; it does no null check, so either field may be
     * null here.
     */
    public StartImage(String image15x, String image1x) {
        this.image15x = image15x;
        this.image1x = image1x;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartImage)) {
            return false;
        }
        StartImage startImage = (StartImage) obj;
        if (!Intrinsics.areEqual(this.image15x, startImage.image15x)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.image1x, startImage.image1x)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes 31 * hash(image15x) + hash(image1x), counting null as 0; for example, two null
        // fields hash to 0, which agrees with equals treating two nulls as equal.
        return (this.image1x != null ? this.image1x.hashCode() : 0)
                + ((this.image15x == null ? 0 : this.image15x.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = StringBuilders.newBuilder("StartImage(image15x=");
        builder.append((Object) this.image15x);
        builder.append(", image1x=");
        builder.append((Object) this.image1x);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The label "out" only names the argument in the exception thrown when parcel is null.
        Intrinsics.checkNotNullParameter(parcel, "out");
        // The write order is image15x, then image1x, and it must match createFromParcel.
        parcel.writeString(this.image15x);
        parcel.writeString(this.image1x);
    }

    public final String getImage15x() {
        return this.image15x;
    }

    public final String getImage1x() {
        return this.image1x;
    }

    public static final class $serializer implements GeneratedSerializer<StartImage> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Element indices 0 and 1 follow the order of addElement calls and are the same
            // indices that deserialize and serialize switch on; the names are the keys used in the
            // serialized form.
            PluginGeneratedSerialDescriptor generatedDescriptor =
                    new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.start.dto.StartImage", INSTANCE, 2);
            // true marks the key optional, so a missing image_15x is accepted and later defaulted
            // rather than rejected.
            generatedDescriptor.addElement("image_15x", true);
            generatedDescriptor.addElement("image_1x", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer;
            // Both elements use a nullable string serializer, so a null value for either key
            // decodes as null instead of failing.
            return new KSerializer[]{new NullableSerializer<>(stringSerializer = StringSerializer.INSTANCE),
                    new NullableSerializer<>(stringSerializer)};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public StartImage deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String image1x = null;
            int seen = 0;
            String image15x = null;
            // Sequential mode reads both elements in order and sets mask 3 (bits 0 and 1), so no
            // defaults apply.
            if (input.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                image15x = input.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
                image1x = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                seen = 3;
            } else {
                boolean reading = true;
                while (reading) {
                    // Otherwise keys may arrive in any order or be missing, and -1 ends the
                    // object; each index found sets its bit, so input holding only image_1x leaves
                    // a mask of 2.
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        // A repeated image_15x key overwrites the earlier value and sets the same
                        // bit again.
                        image15x = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, image15x);
                        seen |= 1;
                    } else if (index == 1) {
                        image1x = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, image1x);
                        seen |= 2;
                    } else {
                        // Any index outside 0..1 is rejected rather than skipped.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            // endStructure must run after the last element so the decoder finishes the object
            // before the instance is built.
            input.endStructure(descriptor);
            return new StartImage(seen, image15x, image1x);
        }

        @Override
        public void serialize(Encoder encoder, StartImage startImage) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(startImage, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // The empty string equals the default the mask constructor would restore, so it is
            // skipped unless the format encodes defaults; a null image15x is not equal to "" and
            // is written as null.
            if (!Intrinsics.areEqual(startImage.getImage15x(), "") ? true : output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, startImage.getImage15x());
            }
            if (!Intrinsics.areEqual(startImage.getImage1x(), "") ? true : output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, startImage.getImage1x());
            }
            output.endStructure(descriptor);
        }
    }
}
