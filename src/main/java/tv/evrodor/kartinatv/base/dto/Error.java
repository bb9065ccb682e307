/*
 * Describes an error payload with a message, a numeric code and an optional fallBackUrl, along
 * with a kotlinx.serialization serializer for it. The serial names are "message", "code" and
 * "user_message", and the last one maps onto fallBackUrl. Every element is optional. Missing ones
 * take the defaults "Service not available", 404 and null, and the serializer leaves out values
 * equal to these defaults unless the format asks for defaults. Two constructors build instances
 * from bit masks that have opposite meanings. equals, hashCode and toString cover all three
 * fields.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class Error {
    private final int code;
    private final String fallBackUrl;
    private final String message;

    public static final class $serializer implements GeneratedSerializer<Error> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Three optional elements. Their order fixes the indices 0, 1 and 2 that are used
            // throughout the serializer.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.base.dto.Error", INSTANCE, 3);
            serialDescriptor.addElement("message", true);
            serialDescriptor.addElement("code", true);
            serialDescriptor.addElement("user_message", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The index order must match the descriptor: a non-null string for message, an int for
            // code and a nullable string for user_message.
            KSerializer[] serializers = new KSerializer[3];
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[0] = stringSerializer;
            serializers[1] = IntSerializer.INSTANCE;
            serializers[2] = new NullableSerializer<>(stringSerializer);
            return serializers;
        }

        @Override
        public Error deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String message = null;
            int code;
            String fallBackUrl;
            int mask;
            // Sequential mode reads all three elements in index order and sets mask 7, which is
            // bits 1, 2 and 4. As a result, the defaults never apply.
            if (input.decodeSequentially()) {
                message = input.decodeStringElement(descriptor, 0);
                code = input.decodeIntElement(descriptor, 1);
                fallBackUrl = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, null);
                mask = 7;
            } else {
                // Starting values for the non-sequential path. An absent key leaves zero or null
                // here, and the constructor then replaces it with its default because its mask bit
                // stays clear.
                fallBackUrl = null;
                mask = 0;
                code = 0;
                boolean flag = true;
                while (flag) {
                    // -1 ends the loop. Each known index reads its element and sets its bit. For
                    // example, {"code":500} yields mask 2, which gives message "Service not
                    // available", code 500 and a null fallBackUrl.
                    int index = input.decodeElementIndex(descriptor);
                    if (index != -1) {
                        if (index == 0) {
                            message = input.decodeStringElement(descriptor, 0);
                            mask |= 1;
                        } else if (index == 1) {
                            code = input.decodeIntElement(descriptor, 1);
                            mask |= 2;
                        } else if (index == 2) {
                            fallBackUrl = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, fallBackUrl);
                            mask |= 4;
                        } else {
                            // An index outside 0..2 aborts decoding.
                            throw new UnknownFieldException(index);
                        }
                    } else {
                        flag = false;
                    }
                }
            }
            input.endStructure(descriptor);
            return new Error(mask, message, code, fallBackUrl);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Error value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            boolean encodeFallBackUrl = true;
            // Leaves out the message when it equals the default text, unless the format asks for
            // defaults.
            if (!Intrinsics.areEqual((Object) value.getMessage(), (Object) "Service not available") || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeStringElement(serialDesc, 0, value.getMessage());
            }
            // Applies the same rule to code against 404. An Error with the default message and
            // code 404 therefore writes an empty object by default.
            if (value.getCode() != 404 || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeIntElement(serialDesc, 1, value.getCode());
            }
            // fallBackUrl is written when it is non-null. When it is null, it is written as null
            // only if the format asks for defaults.
            if (value.getFallBackUrl() == null) {
                encodeFallBackUrl = output.shouldEncodeElementDefault(serialDesc, 2);
            }
            if (encodeFallBackUrl) {
                output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, value.getFallBackUrl());
            }
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    /**
     * Default-argument form, in which a set bit means use the default. This is the reverse of the
     * deserialization constructor. For example, mask 5 keeps only the passed code and gives
     * "Service not available", that code and null. The message is checked for null after the
     * default is applied.
     */
    public Error(String message, int code, String fallBackUrl, int mask) {
        String resolvedMessage = (mask & 1) != 0 ? "Service not available" : message;
        Intrinsics.checkNotNullParameter(resolvedMessage, "message");
        int resolvedCode = (mask & 2) != 0 ? 404 : code;
        String resolvedFallBackUrl = (mask & 4) != 0 ? null : fallBackUrl;
        this.message = resolvedMessage;
        this.code = resolvedCode;
        this.fallBackUrl = resolvedFallBackUrl;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getFallBackUrl() {
        return this.fallBackUrl;
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * Deserialization form, in which a set bit means the field was read. Clear bits fall back to
     * "Service not available", 404 and null.
     */
    public Error(int mask, String message, int code, String fallBackUrl) {
        if ((mask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(mask, 0, Error.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.message = (mask & 1) == 0 ? "Service not available" : message;
        if ((mask & 2) == 0) {
            this.code = 404;
        } else {
            this.code = code;
        }
        if ((mask & 4) == 0) {
            this.fallBackUrl = null;
        } else {
            this.fallBackUrl = fallBackUrl;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Error)) {
            return false;
        }
        Error error = (Error) other;
        if (!Intrinsics.areEqual((Object) this.message, (Object) error.message)) {
            return false;
        }
        if (this.code != error.code) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.fallBackUrl, (Object) error.fallBackUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies the message hash by 31 and adds the code, multiplies by 31 again, then adds
        // fallBackUrl's hash, or 0 when it is null. This uses the same three fields that equals
        // compares.
        int hashCode = ((this.message.hashCode() * 31) + this.code) * 31;
        String str = this.fallBackUrl;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        return "Error(message=" + this.message + ", code=" + this.code + ", fallBackUrl=" + this.fallBackUrl + ')';
    }
}
