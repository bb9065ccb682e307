/*
 * Models a login response that extends BaseEntity, pairing the inherited optional Error with an
 * IviLoginResult that holds the session. The nested serializer handles element 0 as a nullable
 * Error and element 1 through IviLoginResult's own serializer. It builds a presence mask and
 * passes the mask, error and result to the mask constructor. That constructor hands the mask and
 * error to the BaseEntity constructor, and a missing result becomes an empty-session object
 * instead of null.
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
import kotlinx.serialization.UnknownFieldException;

import org.jetbrains.annotations.NotNull;

import tv.evrodor.kartinatv.base.dto.BaseEntity;
import tv.evrodor.kartinatv.base.dto.Error;

@Serializable
public final class IviLogin extends BaseEntity {

    /**
     * Set by the mask constructor to either the decoded value or an empty-session default.
     */
    @NotNull
    private final IviLoginResult result;

    // Used by the serializer; bits of seenMask mark the fields present in the input.
    public IviLogin(int seenMask, Error error, IviLoginResult result) {
        // The superclass receives the full mask together with error, and this constructor itself
        // reads only bit 1, the "result" element.
        super(seenMask, error);
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, IviLogin.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((seenMask & 2) == 0) {
            // Flag 1 makes IviLoginResult ignore the null argument and use an empty session, so
            // this builds the same default value that serialize compares against.
            this.result = new IviLoginResult(null, 1);
        } else {
            this.result = result;
        }
    }

    @NotNull
    public final IviLoginResult getResult() {
        return this.result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IviLogin)) {
            return false;
        }
        IviLogin login = (IviLogin) o;
        // Only result is compared, so the inherited error does not affect equals, hashCode or
        // toString here.
        if (!Intrinsics.areEqual(result, login.result)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return result.hashCode();
    }

    @Override
    public String toString() {
        return "IviLogin(result=" + result + ')';
    }

    public static final class $serializer implements GeneratedSerializer<IviLogin> {
        public static final IviLogin.$serializer INSTANCE;

        @NotNull
        private static final SerialDescriptor descriptor;

        @NotNull
        @Override
        public KSerializer<?>[] childSerializers() {
            // The order must match the descriptor, with index 0 as the nullable error and index 1
            // as the result.
            return new KSerializer[]{new NullableSerializer<>(Error.$serializer.INSTANCE), IviLoginResult.$serializer.INSTANCE};
        }

        @NotNull
        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(@NotNull Encoder encoder, IviLogin value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder de = encoder.beginStructure(desc);
            // A null error is the default, so it is omitted unless the format asks for defaults.
            boolean shouldEncode = value.getError() != null || de.shouldEncodeElementDefault(desc, 0);

            if (shouldEncode)
                de.encodeNullableSerializableElement(desc, 0, Error.$serializer.INSTANCE, value.getError());

            // A new empty-session default is built on each call and compared with equals. Any
            // result whose session is empty therefore counts as default and is skipped unless
            // defaults are requested.
            shouldEncode = !Intrinsics.areEqual(value.getResult(), new IviLoginResult(null, 1));
            shouldEncode = shouldEncode || de.shouldEncodeElementDefault(desc, 1);

            if (shouldEncode)
                de.encodeSerializableElement(desc, 1, IviLoginResult.$serializer.INSTANCE, value.getResult());

            de.endStructure(desc);
        }

        @NotNull
        @Override
        public IviLogin deserialize(@NotNull Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            int mask = 0;
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            IviLoginResult result = null;
            Error error = null;

            // Sequential mode reads error and then result in index order, and mask 3 marks both
            // present.
            if (input.decodeSequentially()) {
                error = input.decodeNullableSerializableElement(descriptor, 0, Error.$serializer.INSTANCE, error);

                result = input.decodeSerializableElement(descriptor, 1, IviLoginResult.$serializer.INSTANCE, result);
                mask = 3;
            } else {
                boolean done = true;
                while (done) {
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
                            // This sets bit 1 (value 2), which the constructor checks to choose
                            // between this value and the empty-session default.
                            result = input.decodeSerializableElement(descriptor, 1, IviLoginResult.$serializer.INSTANCE, result);
                            mask |= 2;
                            break;
                        }
                        default:
                            throw new UnknownFieldException(element);
                    }
                }
            }

            input.endStructure(descriptor);
            // For example, input carrying only an error leaves mask at 1, so result becomes the
            // empty-session default.
            return new IviLogin(mask, error, result);
        }

        @NotNull
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {}

        static {
            INSTANCE = new IviLogin.$serializer();

            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.ivi.dto.IviLogin", INSTANCE, 2);
            pluginGeneratedSerialDescriptor.addElement("error", true);
            // Both keys are optional, and when they are absent the defaults are null for error and
            // an empty session for result.
            pluginGeneratedSerialDescriptor.addElement("result", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
