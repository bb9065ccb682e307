/*
 * Wraps the list of ObretroCollection entries as a single value that can be parceled and
 * serialized. Parceling writes a count followed by each entry's own parcel layout, and
 * ObretroCollectionsDataCreator, installed as CREATOR, reads it back. The nested $serializer
 * encodes the list under one optional "collections" element, using an ArrayListSerializer over
 * ObretroCollection's serializer. When that element is absent the list becomes empty, and an empty
 * list is left out when encoding unless defaults are requested.
 */
package tv.evrodor.kartinatv.vod.obretro.dto;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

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
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class ObretroCollectionsData implements Parcelable {
    public static final Parcelable.Creator<ObretroCollectionsData> CREATOR = new ObretroCollectionsDataCreator();
    private final List<ObretroCollection> collections;

    // Falls back to an empty list when bit 0 of defaultsMask is set.
    public ObretroCollectionsData(List<ObretroCollection> list, int defaultsMask) {
        List<ObretroCollection> value;
        // When the bit is set, list is ignored, so a caller can pass null, as
        // ObretroCollectionsEntity does with (null, 1).
        if ((defaultsMask & 1) != 0) {
            value = (List) EmptyList.INSTANCE;
        } else {
            value = list;
        }
        collections = value;
    }

    // Used by the serializer; seen is the bitmask of the fields that were decoded.
    public ObretroCollectionsData(int seen, List<ObretroCollection> collections) {
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit 0 marks collections as decoded. Input without the key leaves the mask at 0, and the
        // field becomes an empty list rather than null.
        if ((seen & 1) == 0) {
            this.collections = (List) EmptyList.INSTANCE;
        } else {
            this.collections = collections;
        }
    }

    /**
     * Keeps the given list reference as is, so later changes to a mutable list show through
     * getCollections, equals and hashCode.
     */
    public ObretroCollectionsData(List<ObretroCollection> collections) {
        this.collections = collections;
    }

    public final List<ObretroCollection> getCollections() {
        return collections;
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
        if (!(o instanceof ObretroCollectionsData)) {
            return false;
        }
        ObretroCollectionsData data = (ObretroCollectionsData) o;
        // Equality and hashing delegate to the list, so two wrappers match when their lists hold
        // equal entries in the same order.
        if (!Intrinsics.areEqual(collections, data.collections)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return collections.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("ObretroCollectionsData(collections=").append(collections).append(')').toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The count goes first, then each collection in its own id/title layout.
        // ObretroCollectionsDataCreator reads them back in exactly this order.
        out.writeInt(collections.size());
        Iterator<ObretroCollection> iterator = collections.iterator();
        while (iterator.hasNext()) {
            iterator.next().writeToParcel(out, flags);
        }
    }

    public static final class $serializer implements GeneratedSerializer<ObretroCollectionsData> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.obretro.dto.ObretroCollectionsData", INSTANCE, 1);
            // The single element is optional, which lets an object without "collections" decode.
            generated.addElement("collections", true);
            descriptor = generated;
        }

        private $serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{new ArrayListSerializer<>(ObretroCollection.$serializer.INSTANCE)};
        }

        @Override
        public ObretroCollectionsData deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            boolean decodeSequentially = composite.decodeSequentially();
            // seen starts at 1 so that the sequential path reports the list as present without
            // further bookkeeping.
            int seen = 1;
            Object decoded = null;
            if (decodeSequentially) {
                decoded = composite.decodeSerializableElement(descriptor, 0,
                        new ArrayListSerializer<>(ObretroCollection.$serializer.INSTANCE), null);
            } else {
                int mask = 0;
                // seen doubles as the loop flag until the structure is read
                while (seen != 0) {
                    int decodeElementIndex = composite.decodeElementIndex(descriptor);
                    if (decodeElementIndex != -1) {
                        if (decodeElementIndex != 0) {
                            throw new UnknownFieldException(decodeElementIndex);
                        }
                        // Passes the list decoded so far as the previous value, so a repeated
                        // "collections" key reaches the list serializer together with what was
                        // read earlier.
                        decoded = composite.decodeSerializableElement(descriptor, 0,
                                new ArrayListSerializer<>(ObretroCollection.$serializer.INSTANCE), decoded);
                        mask |= 1;
                        continue;
                    }
                    seen = 0;
                }
                // Only the recorded mask reaches the constructor; with no "collections" key it is
                // 0, and the list defaults to empty.
                seen = mask;
            }
            composite.endStructure(descriptor);
            return new ObretroCollectionsData(seen, (List) decoded);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ObretroCollectionsData value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            // Any empty list compares equal to EmptyList.INSTANCE under List equality, so an empty
            // list is omitted unless the encoder asks for defaults.
            if (!Intrinsics.areEqual(value.getCollections(), EmptyList.INSTANCE) ? true : composite.shouldEncodeElementDefault(descriptor, 0)) {
                composite.encodeSerializableElement(descriptor, 0,
                        new ArrayListSerializer<>(ObretroCollection.$serializer.INSTANCE), value.getCollections());
            }
            composite.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
