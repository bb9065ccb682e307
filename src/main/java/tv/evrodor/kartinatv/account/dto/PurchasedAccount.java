/*
 * Holds a login and a password as an immutable pair that can be passed through an Android Parcel
 * or encoded with kotlinx.serialization. Parceling writes login and then password, and the creator
 * reads them back in that same order. The nested $serializer uses the names login and password. It
 * fills any field missing on input with an empty string, and on output it leaves out empty fields
 * unless the format asks for defaults. Equality, hashing and the string form all use both fields.
 */
package tv.evrodor.kartinatv.account.dto;

import android.os.Parcel;
import android.os.Parcelable;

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

/**
 * Данные аккаунта
 * @property login Логин
 * @property password Пароль
 */
@Serializable
public final class PurchasedAccount implements Parcelable {
    /**
     * Логин
     */
    private final String login;
    /**
     * Пароль
     */
    private final String password;
    /**
     * Android reads this field by name to recreate instances, so its name and its public static
     * modifiers must stay as they are.
     */
    public static final Parcelable.Creator<PurchasedAccount> CREATOR = new ParcelCreator();

    private static final class ParcelCreator implements Parcelable.Creator<PurchasedAccount> {
        @Override // android.os.Parcelable.Creator
        public PurchasedAccount createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads login and then password, the same order writeToParcel uses. A null string from
            // the parcel fails the two-argument constructor's null checks.
            return new PurchasedAccount(parcel.readString(), parcel.readString());
        }

        @Override // android.os.Parcelable.Creator
        public PurchasedAccount[] newArray(int size) {
            // Returns a null-filled array of the requested length, as the Parcelable.Creator
            // contract expects.
            return new PurchasedAccount[size];
        }
    }

    /**
     * Shared serializer for this class. Its single INSTANCE and its descriptor are set up once, in
     * the static block.
     */
    public static final class $serializer implements GeneratedSerializer<PurchasedAccount> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // Element order sets the indexes, login at 0 and password at 1, which the deserialize
            // and serialize methods below use. Passing true makes both elements optional.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.account.dto.PurchasedAccount", instance, 2);
            serialDescriptor.addElement("login", true);
            serialDescriptor.addElement("password", true);
            descriptor = serialDescriptor;
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Two string serializers, one for each element, in index order.
            return new KSerializer[]{stringSerializer, stringSerializer};
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            // No type parameters, so an empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override // kotlinx.serialization.KSerializer
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        public PurchasedAccount deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            String login;
            String password;
            int seen;
            // In sequential mode the format guarantees both elements in order, so they are read
            // without any index lookup. Otherwise the loop asks for the next index until it gets
            // -1.
            if (!beginStructure.decodeSequentially()) {
                boolean decoding = true;
                login = null;
                password = null;
                seen = 0;
                while (decoding) {
                    // Bit 1 of seen records login and bit 2 records password. If a key appears
                    // twice, the later value wins.
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        login = beginStructure.decodeStringElement(serialDescriptor, 0);
                        seen |= 1;
                    } else if (decodeElementIndex == 1) {
                        password = beginStructure.decodeStringElement(serialDescriptor, 1);
                        seen |= 2;
                    } else {
                        // Any index other than 0 or 1 is rejected with an exception.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            } else {
                login = beginStructure.decodeStringElement(serialDescriptor, 0);
                password = beginStructure.decodeStringElement(serialDescriptor, 1);
                // 3 equals 1|2, meaning both fields were read.
                seen = 3;
            }
            beginStructure.endStructure(serialDescriptor);
            // Example: input that holds only login "a" gives seen 1, so login is "a" and password
            // becomes "".
            return new PurchasedAccount(seen, login, password);
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, PurchasedAccount purchasedAccount) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(purchasedAccount, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            // A field is written only when it is non-empty or when the format requests defaults.
            // An omitted empty field decodes back to "" through the bit in seen.
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            // Default (empty) values are written only if the format asks for defaults
            if (!Intrinsics.areEqual(purchasedAccount.getLogin(), "") || beginStructure.shouldEncodeElementDefault(serialDescriptor, 0)) {
                beginStructure.encodeStringElement(serialDescriptor, 0, purchasedAccount.getLogin());
            }
            if (!Intrinsics.areEqual(purchasedAccount.getPassword(), "") || beginStructure.shouldEncodeElementDefault(serialDescriptor, 1)) {
                beginStructure.encodeStringElement(serialDescriptor, 1, purchasedAccount.getPassword());
            }
            beginStructure.endStructure(serialDescriptor);
        }
    }

    /**
     * Used by the serializer; each bit of seen marks a decoded field, missing fields become "".
     */
    public PurchasedAccount(int seen, String login, String password) {
        // no field is required
        if ((0 & seen) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bits that are clear in seen give empty strings. For seen 2, login becomes "" and
        // password keeps its decoded value.
        this.login = (seen & 1) == 0 ? "" : login;
        if ((seen & 2) == 0) {
            this.password = "";
        } else {
            this.password = password;
        }
    }

    /**
     * Constructor for direct use. It throws if either argument is null and applies no defaults.
     */
    public PurchasedAccount(String login, String password) {
        Intrinsics.checkNotNullParameter(login, "login");
        Intrinsics.checkNotNullParameter(password, "password");
        this.login = login;
        this.password = password;
    }

    public final String getLogin() {
        return this.login;
    }

    public final String getPassword() {
        return this.password;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // Written in the order login, password, which createFromParcel mirrors. flags is not used.
        parcel.writeString(this.login);
        parcel.writeString(this.password);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurchasedAccount)) {
            return false;
        }
        PurchasedAccount purchasedAccount = (PurchasedAccount) obj;
        // Equal only when both login and password match.
        if (!Intrinsics.areEqual(this.login, purchasedAccount.login) || !Intrinsics.areEqual(this.password, purchasedAccount.password)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Computes login*31 + password, which stays consistent with equals. Overflow wraps around
        // harmlessly.
        return this.password.hashCode() + (this.login.hashCode() * 31);
    }

    public String toString() {
        // The result includes both fields verbatim, for example PurchasedAccount(login=a,
        // password=b).
        StringBuilder builder = new StringBuilder("PurchasedAccount(login=");
        builder.append(this.login);
        builder.append(", password=");
        builder.append(this.password);
        builder.append(')');
        return builder.toString();
    }
}
