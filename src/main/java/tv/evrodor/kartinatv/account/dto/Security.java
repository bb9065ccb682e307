/*
 * Wraps one string, sid, which kotlinx.serialization reads and writes under the name MW_SSID. The
 * class is not Parcelable, so the nested $serializer and the public one-argument constructor are
 * its only ways to be built or encoded. A missing MW_SSID on input yields an empty sid. An empty
 * sid is left out on output unless the format asks for defaults, so the two cases round-trip to
 * the same object. equals, hashCode and toString depend on sid alone.
 */
package tv.evrodor.kartinatv.account.dto;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

@Serializable
public final class Security {
    /**
     * Serialized as "MW_SSID"
     */
    private final String sid;

    public static final class $serializer implements GeneratedSerializer<Security> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // The descriptor has exactly one element, at index 0, named MW_SSID rather than after
            // the field. The true flag makes it optional, so input may omit it.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.account.dto.Security", instance, 1);
            serialDescriptor.addElement("MW_SSID", true);
            descriptor = serialDescriptor;
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            // A single string serializer for the one element.
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            // The class has no type parameters, so an empty serializer array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override // kotlinx.serialization.KSerializer
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        public Security deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            String sid = null;
            int seen;
            // Sequential formats guarantee the element is present, so it is read directly and seen
            // is set to 1. Otherwise indexes are requested until -1, and sid stays null if MW_SSID
            // never appears.
            if (beginStructure.decodeSequentially()) {
                sid = beginStructure.decodeStringElement(serialDescriptor, 0);
                seen = 1;
            } else {
                boolean decoding = true;
                seen = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        sid = beginStructure.decodeStringElement(serialDescriptor, 0);
                        // Bit 1 records that MW_SSID was read. A repeated key replaces the earlier
                        // value.
                        seen |= 1;
                    } else {
                        // An index other than 0 has no matching field and aborts decoding.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }
            beginStructure.endStructure(serialDescriptor);
            // Example: an empty input object leaves seen at 0, and the constructor then sets sid
            // to "" instead of keeping the null.
            return new Security(seen, sid);
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, Security security) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(security, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            // The only element, index 0, is written unless it is empty and the format declines
            // defaults.
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            // Default (empty) value is written only if the format asks for defaults
            if (!Intrinsics.areEqual(security.getSid(), "") || beginStructure.shouldEncodeElementDefault(serialDescriptor, 0)) {
                beginStructure.encodeStringElement(serialDescriptor, 0, security.getSid());
            }
            beginStructure.endStructure(serialDescriptor);
        }
    }

    /**
     * Used by the serializer; bit 1 of seen marks a decoded sid, a missing one becomes "".
     */
    public Security(int seen, String sid) {
        // no field is required
        if ((0 & seen) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Any null left by deserialize when the key was absent is replaced here with "", because
        // bit 1 of seen is clear in that case.
        this.sid = (seen & 1) == 0 ? "" : sid;
    }

    public final String getSid() {
        return this.sid;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality depends on sid alone, matching hashCode.
        if (!(obj instanceof Security) || !Intrinsics.areEqual(this.sid, ((Security) obj).sid)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash is the sid string's own hash, which agrees with equals.
        return this.sid.hashCode();
    }

    public String toString() {
        // Produces Security(sid=...), with the value printed as stored.
        StringBuilder builder = new StringBuilder("Security(sid=");
        builder.append(this.sid);
        builder.append(')');
        return builder.toString();
    }

    /**
     * Direct constructor that throws when sid is null. It applies no empty-string default.
     */
    public Security(String sid) {
        Intrinsics.checkNotNullParameter(sid, "sid");
        this.sid = sid;
    }
}
