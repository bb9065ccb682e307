/*
 * Holds a packet's title and archive flag as a kotlinx.serialization type. The title is required:
 * decoding input without it fails in the seen-mask constructor, while a missing archive becomes
 * true. Encoding always writes the title and writes archive only when it is false or the encoder
 * asks for defaults, so an omitted true reads back as true.
 */
package tv.evrodor.kartinatv.account.dto;

import java.util.Objects;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class Packet {
    private final String title;
    private final boolean archive;

    // Used by the serializer: each bit of seen marks a field present in the input.
    public Packet(int seen, String title, boolean archive) {
        // Mask 1 is the title bit. For example, input holding only archive gives seen 2, and 2 & 1
        // = 0 != 1 reaches the missing-field exception.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.title = title;
        // archive defaults to true when bit 2 is clear.
        if ((seen & 2) == 0) {
            this.archive = true;
        } else {
            this.archive = archive;
        }
    }

    /**
     * Stores both arguments as given, with no default and no check.
     */
    public Packet(String title, boolean archive) {
        this.title = title;
        this.archive = archive;
    }

    public final boolean getArchive() {
        return archive;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Packet)) return false;
        Packet packet = (Packet) other;

        if (!Objects.equals(title, packet.title)) return false;
        if (archive != packet.archive) return false;

        return true;
    }

    /**
     * Multiplies the title hash by 31 and adds 1 or 0 for archive. title must be non-null here.
     */
    @Override
    public int hashCode() {
        return title.hashCode() * 31 +
                (archive ? 1 : 0);
    }

    @Override
    public String toString() {
        return "Packet(title=" + title + ", archive=" + archive + ')';
    }

    public static final class $serializer implements GeneratedSerializer<Packet> {
        public static final $serializer INSTANCE = new $serializer();

        public static final SerialDescriptor descriptor;

        static {
            // Element 0 (title) is required, marked false; element 1 (archive) is optional, marked
            // true.
            PluginGeneratedSerialDescriptor generated =
                    new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.account.dto.Packet", INSTANCE, 2);
            generated.addElement("title", false);
            generated.addElement("archive", true);
            descriptor = generated;
        }

        private $serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{
                    StringSerializer.INSTANCE,
                    BooleanSerializer.INSTANCE
            };
        }

        @Override
        public Packet deserialize(Decoder decoder) {
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(desc);

            String title;
            int seen;
            boolean archive;

            // In sequential mode both elements are read in order, so seen is 3 and both decoded
            // values are used.
            if (composite.decodeSequentially()) {
                title = composite.decodeStringElement(desc, 0);
                archive = composite.decodeBooleanElement(desc, 1);
                seen = 3;
            } else {
                title = null;
                seen = 0;
                archive = false;

                // Elements are decoded by index until -1, and an index other than 0 or 1 throws
                // UnknownFieldException. If title never arrives, it stays null with its bit clear,
                // and the constructor rejects it.
                boolean reading = true;
                while (reading) {
                    int elem = composite.decodeElementIndex(desc);
                    switch (elem) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            title = composite.decodeStringElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            archive = composite.decodeBooleanElement(desc, 1);
                            seen |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(elem);
                    }
                }
            }

            composite.endStructure(desc);
            return new Packet(seen, title, archive);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Packet value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);

            // The title is required, so it is always written.
            output.encodeStringElement(desc, 0, value.getTitle());

            // archive is written only when false or when defaults are encoded, since true is the
            // value a reader restores.
            boolean notDefault = !value.getArchive();
            if (notDefault || output.shouldEncodeElementDefault(desc, 1)) {
                output.encodeBooleanElement(desc, 1, value.getArchive());
            }

            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
