/*
 * Holds one account record as a kotlinx.serialization type: login, expiry, packet, security, a
 * services list, settings and a mutable password. Decoding goes through $serializer.deserialize.
 * It records in a bit mask which elements the input held and passes that mask to the mask
 * constructor. That constructor rejects input lacking packet, security or settings and fills the
 * other four with defaults. Encoding always writes the three required elements and skips an
 * optional one that equals its default unless the encoder asks for defaults, so a skipped value
 * reads back as the same default.
 */
package tv.evrodor.kartinatv.account.dto;

import java.util.ArrayList;
import java.util.Objects;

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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class Account {
    private final int login;
    private final long expiration;
    private final Packet packet;
    private final Security security;
    private final ArrayList<String> services;
    private final AccountSettings settings;
    private String password;

    // Used by the serializer: each bit of seen marks a field present in the input.
    public Account(int seen, int login, long expiration, Packet packet, Security security, ArrayList services,
                   AccountSettings settings, String password) {
        // The required mask 44 is 0x2c, bits 4, 8 and 32: packet, security and settings. Input
        // holding only those three gives seen 44 and passes. Input lacking settings gives seen 12,
        // and 12 != 44 reaches the missing-field exception built from the descriptor.
        if (44 != (seen & 0x2c)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 44, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Each optional field takes its default when its bit is clear: login 0 (bit 1), expiration
        // 0 (bit 2), services a new empty list (bit 16), password the empty string (bit 64). These
        // are the same defaults serialize compares against, so an element left out on writing
        // reads back unchanged.
        this.login = (seen & 1) == 0 ? 0 : login;
        if ((seen & 2) == 0) {
            this.expiration = 0L;
        } else {
            this.expiration = expiration;
        }
        // packet, security and settings are required, so the check above means their bits were set
        // and the decoded values are taken as given.
        this.packet = packet;
        this.security = security;
        if ((seen & 0x10) == 0) {
            this.services = new ArrayList<>();
        } else {
            this.services = services;
        }
        this.settings = settings;
        if ((seen & 0x40) == 0) {
            this.password = "";
        } else {
            this.password = password;
        }
    }

    /**
     * Stores every argument as given, with no defaults and no checks, and keeps the caller's
     * services list itself.
     */
    public Account(int login, long expiration, Packet packet, Security security, ArrayList<String> services,
                   AccountSettings settings, String password) {
        this.login = login;
        this.expiration = expiration;
        this.packet = packet;
        this.security = security;
        this.services = services;
        this.settings = settings;
        this.password = password;
    }

    public final long getExpiration() {
        return expiration;
    }

    public final int getLogin() {
        return login;
    }

    public final Packet getPacket() {
        return packet;
    }

    public final String getPassword() {
        return password;
    }

    public final Security getSecurity() {
        return security;
    }

    /**
     * Equality covers all seven fields, the same ones hashCode mixes in, so equal accounts hash
     * alike.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Account)) return false;
        Account account = (Account) other;

        if (login != account.login) return false;
        if (expiration != account.expiration) return false;
        if (!Objects.equals(packet, account.packet)) return false;
        if (!Objects.equals(security, account.security)) return false;
        if (!Objects.equals(services, account.services)) return false;
        if (!Objects.equals(settings, account.settings)) return false;
        if (!Objects.equals(password, account.password)) return false;

        return true;
    }

    public final ArrayList<String> getServices() {
        return services;
    }

    public final AccountSettings getSettings() {
        return settings;
    }

    /**
     * password is the only field that can change after construction. Changing it changes equals
     * and hashCode, so an Account used as a hash key should not be changed.
     */
    public final void setPassword(String str) {
        password = str;
    }

    /**
     * Folds the seven fields in declaration order with multiplier 31, adding password last. It
     * calls hashCode on packet, security, services, settings and password directly, so each must
     * be non-null here.
     */
    @Override
    public int hashCode() {
        int result = login * 31;
        result = (Long.hashCode(expiration) + result) * 31;
        result = (packet.hashCode() + result) * 31;
        result = (security.hashCode() + result) * 31;
        result = (services.hashCode() + result) * 31;
        result = (settings.hashCode() + result) * 31;
        return password.hashCode() + result;
    }

    @Override
    public String toString() {
        return "Account(login=" + login + ", expiration=" + expiration + ", packet=" + packet +
                ", security=" + security + ", services=" + services +
                ", settings=" + settings + ", password=" + password + ')';
    }

    /**
     * A single stateless instance maps Account to and from the seven descriptor elements by index
     * 0 to 6. The bit for index i is 1 << i.
     */
    public static final class $serializer implements GeneratedSerializer<Account> {
        public static final $serializer INSTANCE = new $serializer();

        public static final SerialDescriptor descriptor;

        static {
            // Element names are the names used on the wire, so expiration travels as expire_at.
            // The boolean marks an element optional: true for login, expire_at, services and
            // password, false for the three that the mask constructor requires.
            PluginGeneratedSerialDescriptor generated =
                    new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.account.dto.Account", INSTANCE, 7);
            generated.addElement("login", true);
            generated.addElement("expire_at", true);
            generated.addElement("packet", false);
            generated.addElement("security", false);
            generated.addElement("services", true);
            generated.addElement("settings", false);
            generated.addElement("password", true);
            descriptor = generated;
        }

        private $serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer;
            // Serializers are listed by element index. Indices 4 and 6 share StringSerializer,
            // once for the list items and once for the password.
            return new KSerializer[]{
                    IntSerializer.INSTANCE,
                    LongSerializer.INSTANCE,
                    Packet.$serializer.INSTANCE,
                    Security.$serializer.INSTANCE,
                    new ArrayListSerializer<>(stringSerializer = StringSerializer.INSTANCE),
                    AccountSettings.$serializer.INSTANCE,
                    stringSerializer
            };
        }

        @Override
        public Account deserialize(Decoder decoder) {
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(desc);

            int login;
            int seen;
            long expiration;
            Object packet;
            Object security;
            Object services;
            Object settings;
            String password;

            // In sequential mode all seven elements are read in index order with no index lookups.
            // Every bit is therefore set (127 = 0b1111111), and no default is applied.
            if (composite.decodeSequentially()) {
                login = composite.decodeIntElement(desc, 0);
                expiration = composite.decodeLongElement(desc, 1);
                packet = composite.decodeSerializableElement(desc, 2, Packet.$serializer.INSTANCE, null);
                security = composite.decodeSerializableElement(desc, 3, Security.$serializer.INSTANCE, null);
                services = composite.decodeSerializableElement(desc, 4,
                        new ArrayListSerializer<>(StringSerializer.INSTANCE), null);
                settings = composite.decodeSerializableElement(desc, 5, AccountSettings.$serializer.INSTANCE, null);
                password = composite.decodeStringElement(desc, 6);
                seen = 127;
            } else {
                // These are placeholders for absent elements. Their bits stay clear, so the mask
                // constructor replaces them with the real defaults.
                login = 0;
                seen = 0;
                expiration = 0L;
                packet = null;
                security = null;
                services = null;
                settings = null;
                password = null;

                // Elements may arrive in any order or be missing. Each pass asks for the next
                // index, decodes that element and sets its bit, until decodeElementIndex returns
                // -1. An index outside 0 to 6 throws UnknownFieldException.
                boolean reading = true;
                while (reading) {
                    int elem = composite.decodeElementIndex(desc);
                    switch (elem) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            login = composite.decodeIntElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            expiration = composite.decodeLongElement(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            // The previously decoded value is passed in so the decoder can merge a
                            // repeated element with what was read before.
                            packet = composite.decodeSerializableElement(desc, 2, Packet.$serializer.INSTANCE, packet);
                            seen |= 4;
                            break;
                        case 3:
                            security = composite.decodeSerializableElement(desc, 3, Security.$serializer.INSTANCE,
                                    security);
                            seen |= 8;
                            break;
                        case 4:
                            services = composite.decodeSerializableElement(desc, 4,
                                    new ArrayListSerializer<>(StringSerializer.INSTANCE), services);
                            seen |= 16;
                            break;
                        case 5:
                            settings = composite.decodeSerializableElement(desc, 5,
                                    AccountSettings.$serializer.INSTANCE, settings);
                            seen |= 32;
                            break;
                        case 6:
                            password = composite.decodeStringElement(desc, 6);
                            seen |= 64;
                            break;
                        default:
                            throw new UnknownFieldException(elem);
                    }
                }
            }

            // endStructure closes the element stream before the object is built. The mask
            // constructor then applies the required check and the defaults from seen.
            composite.endStructure(desc);
            return new Account(seen, login, expiration, (Packet) packet, (Security) security, (ArrayList) services,
                    (AccountSettings) settings, password);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Account value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);

            // An optional element is written only when it differs from its default or the encoder
            // asks for defaults. For example, login 0 with a format that omits defaults leaves
            // login out, and reading it back restores 0 from the clear bit.
            if (value.getLogin() != 0 || output.shouldEncodeElementDefault(desc, 0)) {
                output.encodeIntElement(desc, 0, value.getLogin());
            }
            if (value.getExpiration() != 0L || output.shouldEncodeElementDefault(desc, 1)) {
                output.encodeLongElement(desc, 1, value.getExpiration());
            }

            // Required elements are written unconditionally.
            output.encodeSerializableElement(desc, 2, Packet.$serializer.INSTANCE, value.getPacket());
            output.encodeSerializableElement(desc, 3, Security.$serializer.INSTANCE, value.getSecurity());

            // services counts as default when it equals an empty list, so an empty list is left
            // out like the other defaults and comes back as a new empty list.
            boolean notDefault = !Objects.equals(value.getServices(), new ArrayList<>());
            if (notDefault || output.shouldEncodeElementDefault(desc, 4)) {
                output.encodeSerializableElement(desc, 4, new ArrayListSerializer<>(StringSerializer.INSTANCE),
                        value.getServices());
            }

            output.encodeSerializableElement(desc, 5, AccountSettings.$serializer.INSTANCE, value.getSettings());

            notDefault = !Objects.equals(value.getPassword(), "");
            if (notDefault || output.shouldEncodeElementDefault(desc, 6)) {
                output.encodeStringElement(desc, 6, value.getPassword());
            }

            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
