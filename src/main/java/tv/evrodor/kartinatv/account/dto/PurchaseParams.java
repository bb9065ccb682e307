/*
 * Holds three strings, a product id, an order id and a token, as an immutable value that can
 * travel both through an Android Parcel and through kotlinx.serialization. The parcel path writes
 * and reads the fields in one fixed order. The nested $serializer maps the fields to the names
 * product_id, order_id and token, and turns any field absent on input into an empty string.
 * Encoding skips a field whose value is empty unless the format asks for defaults, so an empty
 * field and a missing one decode to the same object. equals, hashCode and toString all cover the
 * three fields.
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
 * Параметры покупки
 */
@Serializable
public final class PurchaseParams implements Parcelable {
    private final String productId;
    /**
     * идентификатор заказа
     */
    private final String orderId;
    /**
     * Token of purchase
     */
    private final String token;
    /**
     * Android finds this field by name when it rebuilds instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<PurchaseParams> CREATOR = new ParcelCreator();

    private static final class ParcelCreator implements Parcelable.Creator<PurchaseParams> {
        @Override // android.os.Parcelable.Creator
        public PurchaseParams createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The three reads follow the order writeToParcel writes them: productId, orderId,
            // token. Changing the order on only one side would silently swap values. A null string
            // read from the parcel makes the three-argument constructor's null check throw.
            return new PurchaseParams(parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override // android.os.Parcelable.Creator
        public PurchaseParams[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable.Creator contract
            // expects.
            return new PurchaseParams[size];
        }
    }

    /**
     * kotlinx.serialization uses this serializer for the class. INSTANCE and descriptor are built
     * once, in the static block below, and are shared by every call.
     */
    public static final class $serializer implements GeneratedSerializer<PurchaseParams> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // The order in which elements are added fixes their indexes: product_id is 0, order_id
            // is 1 and token is 2, and deserialize and serialize both rely on these indexes. The
            // true flag marks each element as optional, so input may omit any of them.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.account.dto.PurchaseParams", instance, 3);
            serialDescriptor.addElement("product_id", true);
            serialDescriptor.addElement("order_id", true);
            serialDescriptor.addElement("token", true);
            descriptor = serialDescriptor;
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            // One string serializer per element, listed in descriptor order.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            // The class has no type parameters, so there are no parameter serializers to report.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override // kotlinx.serialization.KSerializer
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        public PurchaseParams deserialize(Decoder decoder) {
            int seen;
            String productId;
            String orderId;
            String token;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            // A format that reports sequential decoding promises every element in descriptor
            // order, so the else branch reads all three directly. Other formats hand back element
            // indexes one at a time, in any order, and may leave some out.
            if (!beginStructure.decodeSequentially()) {
                boolean decoding = true;
                seen = 0;
                productId = null;
                orderId = null;
                token = null;
                while (decoding) {
                    // Index -1 marks the end of the structure. Each decoded element sets its own
                    // bit in seen: 1 for productId, 2 for orderId and 4 for token. A repeated key
                    // overwrites the earlier value and leaves its bit set.
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        productId = beginStructure.decodeStringElement(serialDescriptor, 0);
                        seen |= 1;
                    } else if (decodeElementIndex == 1) {
                        orderId = beginStructure.decodeStringElement(serialDescriptor, 1);
                        seen |= 2;
                    } else if (decodeElementIndex == 2) {
                        token = beginStructure.decodeStringElement(serialDescriptor, 2);
                        seen |= 4;
                    } else {
                        // An index outside 0..2 has no matching field, so decoding stops with an
                        // exception instead of skipping it.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            } else {
                productId = beginStructure.decodeStringElement(serialDescriptor, 0);
                orderId = beginStructure.decodeStringElement(serialDescriptor, 1);
                token = beginStructure.decodeStringElement(serialDescriptor, 2);
                // 7 is 1|2|4, meaning all three fields are present.
                seen = 7;
            }
            beginStructure.endStructure(serialDescriptor);
            // Example: input that holds only a token "t" leaves seen at 4, so the constructor sets
            // productId and orderId to "" and keeps token as "t".
            return new PurchaseParams(seen, productId, orderId, token);
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, PurchaseParams purchaseParams) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(purchaseParams, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            // Fields are written under indexes 0, 1 and 2, matching the descriptor. A field left
            // out because it is empty comes back as "" on decoding, because its bit in seen stays
            // clear.
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            // Default (empty) values are written only if the format asks for defaults
            if (!Intrinsics.areEqual(purchaseParams.getProductId(), "") || beginStructure.shouldEncodeElementDefault(serialDescriptor, 0)) {
                beginStructure.encodeStringElement(serialDescriptor, 0, purchaseParams.getProductId());
            }
            if (!Intrinsics.areEqual(purchaseParams.getOrderId(), "") || beginStructure.shouldEncodeElementDefault(serialDescriptor, 1)) {
                beginStructure.encodeStringElement(serialDescriptor, 1, purchaseParams.getOrderId());
            }
            if (!Intrinsics.areEqual(purchaseParams.getToken(), "") || beginStructure.shouldEncodeElementDefault(serialDescriptor, 2)) {
                beginStructure.encodeStringElement(serialDescriptor, 2, purchaseParams.getToken());
            }
            beginStructure.endStructure(serialDescriptor);
        }
    }

    /**
     * Used by the serializer; each bit of seen marks a decoded field, missing fields become "".
     */
    public PurchaseParams(int seen, String productId, String orderId, String token) {
        // no field is required
        if ((0 & seen) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Each bit tested here is the bit that deserialize set. For seen 5 (1|4), productId and
        // token keep their decoded values and orderId becomes "".
        this.productId = (seen & 1) == 0 ? "" : productId;
        if ((seen & 2) == 0) {
            this.orderId = "";
        } else {
            this.orderId = orderId;
        }
        if ((seen & 4) == 0) {
            this.token = "";
        } else {
            this.token = token;
        }
    }

    /**
     * Constructor for ordinary callers. Unlike the serializer path, it rejects null for any field
     * and puts in no empty-string defaults.
     */
    public PurchaseParams(String productId, String orderId, String token) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        Intrinsics.checkNotNullParameter(token, "token");
        this.productId = productId;
        this.orderId = orderId;
        this.token = token;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final String getToken() {
        return this.token;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // flags is not consulted; each field is written as a plain string, in the order that
        // createFromParcel reads them.
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.productId);
        parcel.writeString(this.orderId);
        parcel.writeString(this.token);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurchaseParams)) {
            return false;
        }
        PurchaseParams purchaseParams = (PurchaseParams) obj;
        // Two instances are equal only when all three strings match, and these are the same fields
        // that hashCode mixes.
        if (!Intrinsics.areEqual(this.productId, purchaseParams.productId) || !Intrinsics.areEqual(this.orderId, purchaseParams.orderId) || !Intrinsics.areEqual(this.token, purchaseParams.token)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the fields as (productId*31 + orderId)*31 + token, so equal objects give equal
        // hashes. Int overflow simply wraps around, which does not affect hashing.
        return this.token.hashCode() + ((this.productId.hashCode() * 31 + this.orderId.hashCode()) * 31);
    }

    public String toString() {
        // Prints every field in full, for example PurchaseParams(productId=p, orderId=o, token=t).
        StringBuilder builder = new StringBuilder("PurchaseParams(productId=");
        builder.append(this.productId);
        builder.append(", orderId=");
        builder.append(this.orderId);
        builder.append(", token=");
        builder.append(this.token);
        builder.append(')');
        return builder.toString();
    }
}
