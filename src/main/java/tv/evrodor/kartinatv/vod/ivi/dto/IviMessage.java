/*
 * Models a response that extends BaseEntity with a single string result next to the inherited
 * optional Error, and supplies its kotlinx.serialization serializer. Decoding reads element 0 as a
 * nullable Error and element 1 as a string, and records which ones appeared in a bit mask. It then
 * passes the mask, error and result to the mask constructor, which forwards the mask and error to
 * BaseEntity and uses an empty string when result is absent. Encoding writes each element unless
 * it equals its default, null for error and empty for result, and the format does not ask for
 * defaults.
 */
package tv.evrodor.kartinatv.vod.ivi.dto;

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

import tv.evrodor.kartinatv.base.dto.BaseEntity;
import tv.evrodor.kartinatv.base.dto.Error;

@Serializable
public final class IviMessage extends BaseEntity {

    /**
     * After the mask constructor runs, this holds either the decoded string or the empty default.
     */
    @NotNull
    private final String result;

    // Used by the serializer; bits of seenMask mark the fields present in the input.
    public IviMessage(int seenMask, Error error, String result) {
        // The whole mask and error go to the superclass, and only bit 1, the "result" element, is
        // examined below.
        super(seenMask, error);
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, IviMessage.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // For example, input carrying only the error key gives mask 1, and since bit 1 is clear,
        // result becomes the empty string.
        if ((seenMask & 2) == 0) {
            this.result = "";
        } else {
            this.result = result;
        }
    }

    @NotNull
    public final String getResult() {
        return this.result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IviMessage)) {
            return false;
        }
        IviMessage message = (IviMessage) o;
        // Only result is compared, so two messages with different errors but equal results are
        // equal.
        if (!Intrinsics.areEqual(result, message.result)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Calls hashCode directly, which relies on result not being null.
        return result.hashCode();
    }

    @Override
    public String toString() {
        return "IviMessage(result=" + result + ')';
    }

    public static final class $serializer implements GeneratedSerializer<IviMessage> {
        public static final IviMessage.$serializer INSTANCE;

        @NotNull
        private static final SerialDescriptor descriptor;

        @NotNull
        @Override
        public KSerializer<?>[] childSerializers() {
            // The index order must line up with the error and result elements added in the static
            // block.
            return new KSerializer[]{new NullableSerializer<>(Error.$serializer.INSTANCE), StringSerializer.INSTANCE};
        }

        @NotNull
        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(@NotNull Encoder encoder, IviMessage value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder de = encoder.beginStructure(desc);
            boolean shouldEncode = value.getError() != null || de.shouldEncodeElementDefault(desc, 0);

            if (shouldEncode)
                de.encodeNullableSerializableElement(desc, 0, Error.$serializer.INSTANCE, value.getError());

            // Result is skipped when it is empty, which matches the constructor's default, unless
            // the encoder asks to emit defaults.
            shouldEncode = !Intrinsics.areEqual(value.getResult(), "");
            shouldEncode = shouldEncode || de.shouldEncodeElementDefault(desc, 1);

            if (shouldEncode)
                de.encodeStringElement(desc, 1, value.getResult());

            de.endStructure(desc);
        }

        @NotNull
        @Override
        public IviMessage deserialize(@NotNull Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            int mask = 0;
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String resultValue = null;
            Error error = null;

            // Sequential mode delivers error and then result in declaration order, so both bits
            // are set together as mask 3.
            if (input.decodeSequentially()) {
                error = input.decodeNullableSerializableElement(descriptor, 0, Error.$serializer.INSTANCE, error);

                resultValue = input.decodeStringElement(descriptor, 1);
                mask = 3;
            } else {
                boolean done = true;
                while (done) {
                    // The loop runs until -1. Each known element it reads sets its bit, and any
                    // other index throws UnknownFieldException.
                    int element = input.decodeElementIndex(descriptor);
                    switch (element) {
                        case -1:
                            done = false;
                            break;
                        case 0: {
                            error = input.decodeNullableSerializableElement(descriptor, 0, Error.$serializer.INSTANCE, error);
                            mask |= 1;
                            break;
                        }
                        case 1: {
                            resultValue = input.decodeStringElement(descriptor, 1);
                            mask |= 2;
                            break;
                        }
                        default:
                            throw new UnknownFieldException(element);
                    }
                }
            }

            input.endStructure(descriptor);
            // resultValue is still null when the key was absent, but then bit 1 is clear and the
            // constructor puts the empty string in its place.
            return new IviMessage(mask, error, resultValue);
        }

        @NotNull
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {}

        static {
            INSTANCE = new IviMessage.$serializer();

            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.ivi.dto.IviMessage", INSTANCE, 2);
            pluginGeneratedSerialDescriptor.addElement("error", true);
            // Both keys are optional, which lets decoding succeed without either one.
            pluginGeneratedSerialDescriptor.addElement("result", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
