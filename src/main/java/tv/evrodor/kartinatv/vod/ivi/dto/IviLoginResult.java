/*
 * Holds the session string from a login and defines how kotlinx.serialization reads and writes it
 * under the key "session". The first constructor takes a flag word in which bit 0 asks for the
 * empty-session default, and IviLogin uses it to build its default result. The second constructor
 * takes the presence mask built by the nested serializer's deserialize. With either constructor, a
 * session that is flagged as default or missing from the input becomes the empty string. serialize
 * omits an empty session unless the format asks for defaults.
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
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.UnknownFieldException;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class IviLoginResult {

    /**
     * Declared non-null, but only the flag constructor checks this at runtime, while the mask
     * constructor stores the decoded string directly.
     */
    @NotNull
    private final String session;

    // Only bit 0 of defaults is honoured: when set the session is empty, otherwise the given session is used.
    public IviLoginResult(String session, int defaults) {
        String value;
        // For example, IviLoginResult(null, 1) yields an empty session, while
        // IviLoginResult("abc", 0) or ("abc", 2) keeps "abc", because only bit 0 is tested.
        if ((defaults & 1) != 0) {
            value = "";
        } else {
            value = session;
        }
        // This runs after the default is chosen, so a null session with bit 0 clear fails here,
        // while null with bit 0 set is accepted.
        Intrinsics.checkNotNullParameter(value, "session");
        this.session = value;
    }

    // Used by the serializer; bit 0 of seenMask is set when "session" was present in the input.
    public IviLoginResult(int seenMask, String session) {
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // If bit 0 is clear the key was absent, so the null local from deserialize is never
        // stored.
        if ((seenMask & 1) == 0) {
            this.session = "";
        } else {
            this.session = session;
        }
    }

    @NotNull
    public final String getSession() {
        return this.session;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IviLoginResult)) {
            return false;
        }
        IviLoginResult result = (IviLoginResult) o;
        if (!Intrinsics.areEqual(session, result.session)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Calls hashCode directly, which relies on session being non-null.
        return session.hashCode();
    }

    @Override
    public String toString() {
        return "IviLoginResult(session=" + session + ')';
    }

    public static final class $serializer implements GeneratedSerializer<IviLoginResult> {
        public static final IviLoginResult.$serializer INSTANCE;

        @NotNull
        private static final SerialDescriptor descriptor;

        @NotNull
        @Override
        public KSerializer<?>[] childSerializers() {
            // The element is declared as a plain non-nullable string, and deserialize reads it
            // with decodeStringElement.
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @NotNull
        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(@NotNull Encoder encoder, IviLoginResult value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder de = encoder.beginStructure(desc);
            // An empty session matches the default, so it is written only if the encoder requests
            // defaults, and any other value is always written.
            boolean shouldEncode = !Intrinsics.areEqual(value.getSession(), "") ? true : de.shouldEncodeElementDefault(desc, 0);

            if (shouldEncode)
                de.encodeStringElement(desc, 0, value.getSession());

            de.endStructure(desc);
        }

        @NotNull
        @Override
        public IviLoginResult deserialize(@NotNull Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            int mask = 0;
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String sessionValue = null;

            if (input.decodeSequentially()) {
                // Sequential mode reads the one element directly and marks it present.
                sessionValue = input.decodeStringElement(descriptor, 0);
                mask = 1;
            } else {
                boolean done = true;
                while (done) {
                    // Any index other than 0 or -1 is not part of the descriptor and raises
                    // UnknownFieldException.
                    int element = input.decodeElementIndex(descriptor);
                    switch (element) {
                        case -1:
                            done = false;
                            break;
                        case 0: {
                            sessionValue = input.decodeStringElement(descriptor, 0);
                            mask |= 1;
                            break;
                        }
                        default:
                            throw new UnknownFieldException(element);
                    }
                }
            }

            input.endStructure(descriptor);
            // With mask 0 the constructor ignores the null local and stores an empty session.
            return new IviLoginResult(mask, sessionValue);
        }

        @NotNull
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {}

        static {
            INSTANCE = new IviLoginResult.$serializer();

            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.ivi.dto.IviLoginResult", INSTANCE, 1);
            // The key is optional, so a response without "session" still decodes.
            pluginGeneratedSerialDescriptor.addElement("session", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
