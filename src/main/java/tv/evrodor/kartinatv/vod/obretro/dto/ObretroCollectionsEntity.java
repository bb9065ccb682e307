/*
 * Represents a response that carries collections data alongside the result, message and code
 * values exposed by ObretroBaseEntity. The nested $serializer reads and writes four optional
 * elements: result, message, code and data. It tracks each decoded element in bits 1, 2, 4 and 8
 * of a mask, which the mask constructor passes whole to the base class while using bit 8 for its
 * own data field. Parceling is narrower: writeToParcel and CREATOR carry only the
 * ObretroCollectionsData payload. As a result, result, message and code are not in the parcel, and
 * a restored entity gets them from the no-argument base constructor.
 */
package tv.evrodor.kartinatv.vod.obretro.dto;

import android.os.Parcel;
import android.os.Parcelable;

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
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class ObretroCollectionsEntity extends ObretroBaseEntity implements Parcelable {
    public static final Parcelable.Creator<ObretroCollectionsEntity> CREATOR;
    private final ObretroCollectionsData data;

    static {
        final class EntityCreator implements Parcelable.Creator<ObretroCollectionsEntity> {
            @Override
            public ObretroCollectionsEntity createFromParcel(Parcel parcel) {
                // The parcel holds only the data payload, in ObretroCollectionsData's layout,
                // matching what writeToParcel below writes.
                return new ObretroCollectionsEntity(ObretroCollectionsData.CREATOR.createFromParcel(parcel));
            }

            @Override
            public ObretroCollectionsEntity[] newArray(int size) {
                return new ObretroCollectionsEntity[size];
            }
        }
        CREATOR = new EntityCreator();
    }

    // Used by the serializer; seen is the bitmask of the fields that were decoded.
    public ObretroCollectionsEntity(int seen, String result, String message, int code, ObretroCollectionsData data) {
        // The whole mask and the three base values go to ObretroBaseEntity; only bit 8 is checked
        // here.
        super(seen, result, message, code);
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, ObretroCollectionsEntity.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit 8 marks data as decoded. Without it, data becomes an ObretroCollectionsData with an
        // empty list, built through the defaults constructor with mask 1.
        if ((seen & 8) == 0) {
            this.data = new ObretroCollectionsData(null, 1);
        } else {
            this.data = data;
        }
    }

    public ObretroCollectionsEntity(ObretroCollectionsData data) {
        super();
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ObretroCollectionsEntity)) {
            return false;
        }
        ObretroCollectionsEntity entity = (ObretroCollectionsEntity) o;
        // Only data is compared, so two entities with equal data but different result, message or
        // code count as equal, and hashCode and toString follow the same rule.
        if (!Intrinsics.areEqual(data, entity.data)) {
            return false;
        }
        return true;
    }

    public final ObretroCollectionsData getData() {
        return data;
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("ObretroCollectionsEntity(data=").append(data).append(')').toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes exactly what EntityCreator reads: the list count, followed by each collection's
        // id and title.
        data.writeToParcel(out, flags);
    }

    public static final class $serializer implements GeneratedSerializer<ObretroCollectionsEntity> {
        public static final ObretroCollectionsEntity.$serializer INSTANCE = new ObretroCollectionsEntity.$serializer();
        public static final SerialDescriptor descriptor;

        static {
            // The element order fixes the indexes used throughout: result 0, message 1, code 2 and
            // data 3, all of them optional.
            PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.obretro.dto.ObretroCollectionsEntity", INSTANCE, 4);
            generated.addElement("result", true);
            generated.addElement("message", true);
            generated.addElement("code", true);
            generated.addElement("data", true);
            descriptor = generated;
        }

        private $serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            KSerializer[] serializers = new KSerializer[4];
            // Serializers must sit at the same indexes as the descriptor's elements: two strings,
            // then an int, then the data serializer.
            serializers[1] = serializers[0] = StringSerializer.INSTANCE;
            serializers[2] = IntSerializer.INSTANCE;
            serializers[3] = ObretroCollectionsData.$serializer.INSTANCE;
            return serializers;
        }

        @Override
        public ObretroCollectionsEntity deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            Object decodedData;
            String result;
            int decodeIntElement;
            String message;
            int seen;
            // In sequential mode all four elements are read in index order, and seen is 15 (1 + 2
            // + 4 + 8), marking every field present.
            if (composite.decodeSequentially()) {
                result = composite.decodeStringElement(descriptor, 0);
                message = composite.decodeStringElement(descriptor, 1);
                decodeIntElement = composite.decodeIntElement(descriptor, 2);
                decodedData = composite.decodeSerializableElement(descriptor, 3, ObretroCollectionsData.$serializer.INSTANCE, null);
                seen = 15;
            } else {
                result = null;
                message = null;
                decodedData = null;
                seen = 0;
                decodeIntElement = 0;
                int reading = 1;
                // Otherwise indexes arrive in any order until -1. Each sets its bit, so input with
                // only "code" and "data" ends with seen = 4 | 8 = 12, while an index above 3
                // throws UnknownFieldException.
                while (reading != 0) {
                    int decodeElementIndex = composite.decodeElementIndex(descriptor);
                    if (decodeElementIndex != -1) {
                        if (decodeElementIndex != 0) {
                            if (decodeElementIndex != 1) {
                                if (decodeElementIndex != 2) {
                                    if (decodeElementIndex != 3) {
                                        throw new UnknownFieldException(decodeElementIndex);
                                    }
                                    decodedData = composite.decodeSerializableElement(descriptor, 3,
                                            ObretroCollectionsData.$serializer.INSTANCE, decodedData);
                                    seen |= 8;
                                    continue;
                                }
                                decodeIntElement = composite.decodeIntElement(descriptor, 2);
                                seen |= 4;
                                continue;
                            }
                            message = composite.decodeStringElement(descriptor, 1);
                            seen |= 2;
                            continue;
                        }
                        result = composite.decodeStringElement(descriptor, 0);
                        seen |= 1;
                        continue;
                    }
                    reading = 0;
                }
            }
            composite.endStructure(descriptor);
            // Fields that were never read stay null or 0 here; the mask passed along records which
            // of them were actually read.
            return new ObretroCollectionsEntity(seen, result, message, decodeIntElement, (ObretroCollectionsData) decodedData);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ObretroCollectionsEntity value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            // A result equal to "ok" counts as the default and is omitted unless the encoder asks
            // for defaults; any other value, such as "error", is written.
            boolean isDefaultResult = Intrinsics.areEqual(value.getResult(), "ok");
            boolean alwaysEncode = true;
            if (!isDefaultResult ? true : composite.shouldEncodeElementDefault(descriptor, 0)) {
                composite.encodeStringElement(descriptor, 0, value.getResult());
            }
            // Message "" and code 0 follow the same rule, each being skipped unless defaults are
            // requested.
            if (!Intrinsics.areEqual(value.getMessage(), "") ? true : composite.shouldEncodeElementDefault(descriptor, 1)) {
                composite.encodeStringElement(descriptor, 1, value.getMessage());
            }
            if (value.getCode() != 0 ? true : composite.shouldEncodeElementDefault(descriptor, 2)) {
                composite.encodeIntElement(descriptor, 2, value.getCode());
            }
            // data is compared with a fresh default instance holding an empty list. A payload with
            // no collections is therefore omitted unless defaults are requested, while any
            // non-empty payload is written.
            if (Intrinsics.areEqual(value.getData(), new ObretroCollectionsData(null, 1)) ? composite.shouldEncodeElementDefault(descriptor, 3) : alwaysEncode) {
                composite.encodeSerializableElement(descriptor, 3, ObretroCollectionsData.$serializer.INSTANCE, value.getData());
            }
            composite.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
