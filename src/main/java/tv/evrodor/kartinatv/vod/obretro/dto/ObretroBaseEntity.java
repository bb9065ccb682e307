/*
 * A serializable response base with result, message and code, whose defaults are "ok", "" and 0.
 * The nested $serializer notes each field it decodes as a bit in a mask and passes that mask to
 * the four-argument constructor, which fills in the default for every field not found. When
 * encoding, a field that equals its default is left out unless the encoder asks for defaults, so
 * decoding that output again gives back the same values.
 */
package tv.evrodor.kartinatv.vod.obretro.dto;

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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public class ObretroBaseEntity {
    private final String result;
    private final String message;
    private int code;

    /**
     * code is not set here and keeps the int default of 0.
     */
    public ObretroBaseEntity() {
        this.result = "ok";
        this.message = "";
    }

    // Bits of seen mark the fields present in the decoded input
    public ObretroBaseEntity(int seen, String result, String message, int code) {
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit 1 is result, bit 2 is message and bit 4 is code; input with only a code gives seen
        // 4, so result becomes "ok" and message becomes "".
        if ((seen & 1) == 0) {
            this.result = "ok";
        } else {
            this.result = result;
        }
        if ((seen & 2) == 0) {
            this.message = "";
        } else {
            this.message = message;
        }
        if ((seen & 4) == 0) {
            this.code = 0;
        } else {
            this.code = code;
        }
    }

    public static final class $serializer implements GeneratedSerializer<ObretroBaseEntity> {
        /**
         * Stateless singleton; the descriptor and the bitmask constructor both reach it through
         * INSTANCE.
         */
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Declares three elements, each marked optional; their indices 0, 1 and 2 must match
            // the indices used in deserialize and serialize.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor(
                    "tv.evrodor.kartinatv.vod.obretro.dto.ObretroBaseEntity", INSTANCE, 3);
            generatedDescriptor.addElement("result", true);
            generatedDescriptor.addElement("message", true);
            generatedDescriptor.addElement("code", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public ObretroBaseEntity deserialize(Decoder decoder) {
            int seen;
            String result;
            String message;
            int code;
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            // In sequential mode the format gives every element in order, so all three are read
            // and seen is 7, with all bits set.
            if (composite.decodeSequentially()) {
                result = composite.decodeStringElement(descriptor, 0);
                message = composite.decodeStringElement(descriptor, 1);
                code = composite.decodeIntElement(descriptor, 2);
                seen = 7;
            } else {
                result = null;
                message = null;
                code = 0;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    int decodeElementIndex = composite.decodeElementIndex(descriptor);
                    // -1 is the decoder's signal that no elements remain.
                    if (decodeElementIndex == -1) {
                        reading = false;
                    } else if (decodeElementIndex == 0) {
                        result = composite.decodeStringElement(descriptor, 0);
                        seen |= 1;
                    } else if (decodeElementIndex == 1) {
                        message = composite.decodeStringElement(descriptor, 1);
                        seen |= 2;
                    } else if (decodeElementIndex == 2) {
                        code = composite.decodeIntElement(descriptor, 2);
                        seen |= 4;
                    } else {
                        // Any index other than 0, 1 or 2 is rejected.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }
            // The structure is closed before the object is built, so the decoder is finished with
            // it even though the constructor may still supply defaults.
            composite.endStructure(descriptor);
            return new ObretroBaseEntity(seen, result, message, code);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Element serializers in descriptor order: two strings, then an int.
            return new KSerializer[]{stringSerializer, stringSerializer, IntSerializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ObretroBaseEntity obretroBaseEntity) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            boolean encodeCode = true;
            // result is written when it is not "ok", or when the encoder's
            // shouldEncodeElementDefault asks for defaults to be written too.
            if ((!Intrinsics.areEqual(obretroBaseEntity.getResult(), "ok"))
                    || composite.shouldEncodeElementDefault(descriptor, 0)) {
                composite.encodeStringElement(descriptor, 0, obretroBaseEntity.getResult());
            }
            if ((!Intrinsics.areEqual(obretroBaseEntity.getMessage(), ""))
                    || composite.shouldEncodeElementDefault(descriptor, 1)) {
                composite.encodeStringElement(descriptor, 1, obretroBaseEntity.getMessage());
            }
            // The same rule as for result and message, written as a flag: code is skipped only
            // when it is 0 and the encoder does not ask for defaults.
            if (obretroBaseEntity.getCode() == 0 && !composite.shouldEncodeElementDefault(descriptor, 2)) {
                encodeCode = false;
            }
            if (encodeCode) {
                composite.encodeIntElement(descriptor, 2, obretroBaseEntity.getCode());
            }
            composite.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The class takes no type parameters, so no serializers are needed for them.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getResult() {
        return this.result;
    }
}
