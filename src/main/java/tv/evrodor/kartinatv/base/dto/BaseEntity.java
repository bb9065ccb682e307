/*
 * A base response shape that carries one optional, nullable error object, with a
 * kotlinx.serialization serializer that reads and writes it under the key "error". Deserialization
 * records which fields were present in a bit mask. It passes that mask to a constructor that falls
 * back to null for absent fields. Serialization drops the key when error is null, unless the
 * format asks for defaults. The class is not final, so other types can extend it and inherit
 * getError.
 */
package tv.evrodor.kartinatv.base.dto;

import kotlinx.serialization.internal.PluginExceptionsKt;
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

@Serializable
public class BaseEntity {
    /**
     * Null both when the key is absent and when it is present with a null value. Only a non-null
     * value carries an error.
     */
    private Error error;

    public static final class $serializer implements GeneratedSerializer<BaseEntity> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Declares one element. The true flag marks "error" as optional, so input without the
            // key decodes without a missing-field failure.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.base.dto.BaseEntity", INSTANCE, 1);
            serialDescriptor.addElement("error", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Element 0 uses Error's serializer, wrapped so that it also accepts null.
            return new KSerializer[]{new NullableSerializer<>(Error.$serializer.INSTANCE)};
        }

        @Override
        public BaseEntity deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            boolean flag = true;
            Error error = null;
            int mask;
            // In sequential mode the format promises elements in order, so element 0 is read once
            // and marked present without asking for indices.
            if (input.decodeSequentially()) {
                error = input.decodeNullableSerializableElement(descriptor, 0, Error.$serializer.INSTANCE, null);
                mask = 1;
            } else {
                int readMask = 0;
                // Otherwise indices are requested until -1 ends the structure. Each read of index
                // 0 sets bit 1 of the mask and passes in the value read so far. Any other index
                // throws UnknownFieldException.
                while (flag) {
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        flag = false;
                    } else if (index == 0) {
                        error = input.decodeNullableSerializableElement(descriptor, 0, Error.$serializer.INSTANCE, error);
                        readMask |= 1;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
                mask = readMask;
            }
            // The reads must be followed by endStructure so that the decoder can finish the
            // object.
            input.endStructure(descriptor);
            return new BaseEntity(mask, error);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, BaseEntity value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // Example: with a null error and defaults off, nothing is written for element 0, which
            // gives an empty object. A non-null error is always written.
            boolean hasError = false;
            if (value.getError() != null) {
                hasError = true;
            }
            if (hasError || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, Error.$serializer.INSTANCE, value.getError());
            }
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public BaseEntity() {
    }

    /**
     * Builds from a presence mask in which bit 1 set means error was read. For example, {} gives
     * mask 0 and a null error, while {"error":null} gives mask 1 and also a null error.
     */
    public BaseEntity(int mask, Error error) {
        if ((mask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(mask, 0, BaseEntity.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((mask & 1) == 0) {
            this.error = null;
        } else {
            this.error = error;
        }
    }

    public final Error getError() {
        return this.error;
    }
}
