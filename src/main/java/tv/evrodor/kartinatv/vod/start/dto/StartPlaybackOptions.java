/*
 * Holds one playlist string for playback and converts it through the nested kotlinx serializer.
 * deserialize reports in a one-bit mask whether the playlist key was present. The mask-taking
 * constructor, the only constructor, uses an empty string when the key was absent. serialize
 * leaves out an empty playlist unless the format encodes defaults, so an absent key and an empty
 * value decode to the same object.
 */
package tv.evrodor.kartinatv.vod.start.dto;

import kotlinx.serialization.internal.PluginExceptionsKt;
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class StartPlaybackOptions {
    /**
     * Never null here: it is either decoded as a non-nullable string or set to "".
     */
    private final String playlist;

    // Used by $serializer: bit 0 of seen is set when the playlist was decoded; otherwise it defaults to "".
    public StartPlaybackOptions(int seen, String playlist) {
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((seen & 1) == 0) {
            this.playlist = "";
        } else {
            this.playlist = playlist;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartPlaybackOptions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.playlist, ((StartPlaybackOptions) obj).playlist)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode directly, relying on playlist never being null.
        return this.playlist.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = StringBuilders.newBuilder("StartPlaybackOptions(playlist=");
        return StringBuilders.appendTextAndClose(builder, this.playlist, ')');
    }

    public final String getPlaylist() {
        return this.playlist;
    }

    public static final class $serializer implements GeneratedSerializer<StartPlaybackOptions> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor generatedDescriptor =
                    new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.start.dto.StartPlaybackOptions", INSTANCE, 1);
            // true marks playlist optional, matching the empty-string fallback in the constructor.
            generatedDescriptor.addElement("playlist", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The string serializer is non-nullable, so a null value for playlist fails to decode
            // rather than producing null.
            return new KSerializer[]{StringSerializer.INSTANCE};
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
        public StartPlaybackOptions deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // The mask starts at 1 for sequential decoding, which always reads the element; the
            // loop path resets it to 0, so an object without the key yields mask 0 and a playlist
            // of "".
            int seen = 1;
            String playlist = null;
            if (input.decodeSequentially()) {
                playlist = input.decodeStringElement(descriptor, 0);
            } else {
                seen = 0;
                boolean reading = true;
                while (reading) {
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        playlist = input.decodeStringElement(descriptor, 0);
                        seen |= 1;
                    } else {
                        // Indices other than 0 are rejected.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            // The structure is ended before construction so the decoder finishes the whole object
            // first.
            input.endStructure(descriptor);
            return new StartPlaybackOptions(seen, playlist);
        }

        @Override
        public void serialize(Encoder encoder, StartPlaybackOptions startPlaybackOptions) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(startPlaybackOptions, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // An empty playlist equals the constructor default and is omitted unless the format
            // asks for defaults.
            if (!Intrinsics.areEqual(startPlaybackOptions.getPlaylist(), "") ? true : output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeStringElement(descriptor, 0, startPlaybackOptions.getPlaylist());
            }
            output.endStructure(descriptor);
        }
    }
}
