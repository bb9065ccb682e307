/*
 * Carries two integers for one localization, a duration and a credits start time. It moves them
 * through kotlinx.serialization under the keys "duration" and "credits_begin_time", and through
 * Android Parcels. While decoding, the nested serializer builds a presence mask and passes it to
 * the mask constructor, which puts 0 in any field not seen. While encoding, a zero field is left
 * out unless the format asks for defaults. The Parcel writer and CREATOR must handle the two ints
 * in the same order, duration first.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.UnknownFieldException;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class IviLocalization implements Parcelable {
    /**
     * Zero doubles as the absent value, since decoding without this key gives 0 and encoding skips
     * a 0.
     */
    private final int duration;
    private final int creditsBeginTime;

    /**
     * This is the direct constructor used by the Parcel creator, and it takes the values as they
     * are with no range checks.
     */
    public IviLocalization(int duration, int creditsBeginTime) {
        this.duration = duration;
        this.creditsBeginTime = creditsBeginTime;
    }

    // Used by the serializer; bits of seenMask mark the fields present in the input.
    public IviLocalization(int seenMask, int duration, int creditsBeginTime) {
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Mask bit 0 stands for "duration" and bit 1 (value 2) for "credits_begin_time", matching
        // element indices 0 and 1 in the descriptor.
        if ((seenMask & 1) == 0) {
            this.duration = 0;
        } else {
            this.duration = duration;
        }
        if ((seenMask & 2) == 0) {
            this.creditsBeginTime = 0;
        } else {
            this.creditsBeginTime = creditsBeginTime;
        }
    }

    public final int getCreditsBeginTime() {
        return this.creditsBeginTime;
    }

    public final int getDuration() {
        return this.duration;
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
        if (!(o instanceof IviLocalization)) {
            return false;
        }
        IviLocalization localization = (IviLocalization) o;
        if (duration != localization.duration) {
            return false;
        }
        return creditsBeginTime == localization.creditsBeginTime;
    }

    @Override
    public int hashCode() {
        // For example, duration 100 and credits 90 give 100 * 31 + 90 = 3190. Large values wrap
        // around in int arithmetic, and equal objects still get equal hashes.
        return duration * 31 + creditsBeginTime;
    }

    @Override
    public String toString() {
        // The second field is printed under the label "credits", not under its serial name.
        return "IviLocalization(duration=" + duration + ", credits=" + creditsBeginTime + ')';
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Duration is written first. createFromParcel gets the values back in this order because
        // Java evaluates its two readInt arguments left to right.
        out.writeInt(this.duration);
        out.writeInt(this.creditsBeginTime);
    }

    @NotNull
    public static final Parcelable.Creator<IviLocalization> CREATOR = new Parcelable.Creator<IviLocalization>() {
        @NotNull
        public IviLocalization createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new IviLocalization(parcel.readInt(), parcel.readInt());
        }

        @NotNull
        public IviLocalization[] newArray(int size) {
            return new IviLocalization[size];
        }
    };

    public static final class $serializer implements GeneratedSerializer<IviLocalization> {
        public static final IviLocalization.$serializer INSTANCE;

        @NotNull
        private static final SerialDescriptor descriptor;

        @NotNull
        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{IntSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @NotNull
        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(@NotNull Encoder encoder, IviLocalization value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder de = encoder.beginStructure(desc);
            // Zero is the declared default, so each int is written only when it is non-zero or
            // when the encoder asks for defaults, and the check runs separately for each element.
            boolean shouldEncode = value.getDuration() != 0 || de.shouldEncodeElementDefault(desc, 0);

            if (shouldEncode)
                de.encodeIntElement(desc, 0, value.getDuration());

            shouldEncode = value.getCreditsBeginTime() != 0 || de.shouldEncodeElementDefault(desc, 1);

            if (shouldEncode)
                de.encodeIntElement(desc, 1, value.getCreditsBeginTime());

            de.endStructure(desc);
        }

        @NotNull
        @Override
        public IviLocalization deserialize(@NotNull Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            int mask = 0;
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int duration = 0;
            int creditsBeginTime = 0;

            // In sequential mode both elements arrive in index order, so mask 3 sets both presence
            // bits at once.
            if (input.decodeSequentially()) {
                duration = input.decodeIntElement(descriptor, 0);
                creditsBeginTime = input.decodeIntElement(descriptor, 1);
                mask = 3;
            } else {
                boolean done = true;
                while (done) {
                    // Elements may come in any order or be missing, each one read sets its bit,
                    // and -1 ends the loop.
                    int element = input.decodeElementIndex(descriptor);
                    switch (element) {
                        case -1:
                            done = false;
                            break;
                        case 0: {
                            duration = input.decodeIntElement(descriptor, 0);
                            mask |= 1;
                            break;
                        }
                        case 1: {
                            creditsBeginTime = input.decodeIntElement(descriptor, 1);
                            mask |= 2;
                            break;
                        }
                        default:
                            throw new UnknownFieldException(element);
                    }
                }
            }

            input.endStructure(descriptor);
            // For example, input holding only credits_begin_time 90 leaves mask at 2, so the
            // constructor keeps 90 and sets duration to 0.
            return new IviLocalization(mask, duration, creditsBeginTime);
        }

        @NotNull
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {}

        static {
            INSTANCE = new IviLocalization.$serializer();

            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.ivi.dto.IviLocalization", INSTANCE, 2);
            // Both elements are optional, and the serial name credits_begin_time differs from the
            // field name, so input must use this snake_case key.
            pluginGeneratedSerialDescriptor.addElement("duration", true);
            pluginGeneratedSerialDescriptor.addElement("credits_begin_time", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
