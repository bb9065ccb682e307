/*
 * Holds the result of a login step: an authentication token, a profile id and a list of
 * subscriptions kept as raw JSON objects. Instances are built only through the mask-taking
 * constructor, which the nested kotlinx serializer calls after recording in a bit mask which keys
 * it met. Keys left out of the input fall back to an empty string or the Kotlin empty list.
 * serialize omits a value equal to that fallback unless the format encodes defaults, so decoding
 * its output gives back the same field values.
 */
package tv.evrodor.kartinatv.vod.start.dto;

import kotlinx.serialization.internal.PluginExceptionsKt;
import common.serial.runtime.checks.SerialChecks;
import common.text.builder.outline.StringBuilders;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectSerializer;

@Serializable
public final class StartLogin {
    private final String authenticationToken;
    private final String profileId;
    /**
     * Each subscription stays an untyped JsonObject, so callers read its keys themselves.
     */
    private final List<JsonObject> subscriptions;

    // Used by $serializer: bit n of seen is set when element n was decoded; missing elements get their defaults.
    public StartLogin(int seen, String authenticationToken, String profileId, List subscriptions) {
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit 0 is authentication_token, bit 1 is profile_id and bit 2 is subscriptions; for
        // example, a mask of 5 keeps the token and the list and sets profileId to "".
        if ((seen & 1) == 0) {
            this.authenticationToken = "";
        } else {
            this.authenticationToken = authenticationToken;
        }
        if ((seen & 2) == 0) {
            this.profileId = "";
        } else {
            this.profileId = profileId;
        }
        if ((seen & 4) == 0) {
            // Any empty list compares equal to EmptyList, so serialize treats any empty
            // subscriptions list as this default, not just this instance.
            this.subscriptions = EmptyList.INSTANCE;
        } else {
            this.subscriptions = subscriptions;
        }
    }

    public final String getAuthenticationToken() {
        return this.authenticationToken;
    }

    public final String getProfileId() {
        return this.profileId;
    }

    public final List<JsonObject> getSubscriptions() {
        return this.subscriptions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartLogin)) {
            return false;
        }
        StartLogin startLogin = (StartLogin) obj;
        if (!Intrinsics.areEqual(this.authenticationToken, startLogin.authenticationToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.profileId, startLogin.profileId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subscriptions, startLogin.subscriptions)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash draws on all three fields, as equals does; the token and the list are
        // dereferenced directly, so this relies on them being non-null.
        return this.subscriptions.hashCode() + StringBuilders.mixHash(this.profileId, this.authenticationToken.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = StringBuilders.newBuilder("StartLogin(authenticationToken=");
        builder.append(this.authenticationToken);
        builder.append(", profileId=");
        builder.append(this.profileId);
        builder.append(", subscriptions=");
        return StringBuilders.appendValueAndClose(builder, this.subscriptions, ')');
    }

    public static final class $serializer implements GeneratedSerializer<StartLogin> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Three optional elements; indices 0, 1 and 2 correspond to the mask bits 1, 2 and 4
            // used by deserialize and the constructor.
            PluginGeneratedSerialDescriptor generatedDescriptor =
                    new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.start.dto.StartLogin", INSTANCE, 3);
            generatedDescriptor.addElement("authentication_token", true);
            generatedDescriptor.addElement("profile_id", true);
            generatedDescriptor.addElement("subscriptions", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            KSerializer[] serializers = new KSerializer[3];
            // The token and profile id are non-nullable strings, so a null value for either key
            // fails to decode rather than producing null.
            serializers[1] = serializers[0] = StringSerializer.INSTANCE;
            serializers[2] = new ArrayListSerializer<>(JsonObjectSerializer.INSTANCE);
            return serializers;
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
        public StartLogin deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int seen = 0;
            String authenticationToken = null;
            String profileId = null;
            List<JsonObject> subscriptions = null;
            // Sequential mode reads all three elements in order and sets mask 7, so no defaults
            // apply.
            if (input.decodeSequentially()) {
                authenticationToken = input.decodeStringElement(descriptor, 0);
                profileId = input.decodeStringElement(descriptor, 1);
                subscriptions = (List<JsonObject>) input.decodeSerializableElement(descriptor, 2,
                        (KSerializer) new ArrayListSerializer<>(JsonObjectSerializer.INSTANCE), null);
                seen = 7;
            } else {
                boolean reading = true;
                while (reading) {
                    // Keys can come in any order, and -1 ends the object; for example, input with
                    // only profile_id gives mask 2, and the constructor fills in an empty token
                    // and an empty list.
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        authenticationToken = input.decodeStringElement(descriptor, 0);
                        seen |= 1;
                    } else if (index == 1) {
                        profileId = input.decodeStringElement(descriptor, 1);
                        seen |= 2;
                    } else if (index == 2) {
                        // The list read so far is passed as the previous value, so a repeated
                        // subscriptions key adds its elements to those already decoded.
                        List<JsonObject> decoded = (List<JsonObject>) input.decodeSerializableElement(descriptor, 2,
                                (KSerializer) new ArrayListSerializer<>(JsonObjectSerializer.INSTANCE), subscriptions);
                        subscriptions = decoded;
                        seen |= 4;
                    } else {
                        // Indices above 2 are rejected.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(descriptor);
            return new StartLogin(seen, authenticationToken, profileId, subscriptions);
        }

        @Override
        public void serialize(Encoder encoder, StartLogin startLogin) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(startLogin, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Each field is compared with its default, and a value equal to the default is written
            // only when shouldEncodeElementDefault allows it.
            boolean tokenIsDefault = Intrinsics.areEqual(startLogin.getAuthenticationToken(), "");
            // Constant true, used as the non-default outcome of the list check below.
            boolean always = true;
            if (!tokenIsDefault ? true : output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeStringElement(descriptor, 0, startLogin.getAuthenticationToken());
            }
            if (!Intrinsics.areEqual(startLogin.getProfileId(), "") ? true : output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeStringElement(descriptor, 1, startLogin.getProfileId());
            }
            // An empty subscriptions list equals EmptyList, so it counts as the default and is
            // omitted unless the format encodes defaults.
            if (Intrinsics.areEqual(startLogin.getSubscriptions(), EmptyList.INSTANCE) ? output.shouldEncodeElementDefault(descriptor, 2) : always) {
                output.encodeSerializableElement(descriptor, 2,
                        new ArrayListSerializer<>(JsonObjectSerializer.INSTANCE), startLogin.getSubscriptions());
            }
            output.endStructure(descriptor);
        }
    }
}
