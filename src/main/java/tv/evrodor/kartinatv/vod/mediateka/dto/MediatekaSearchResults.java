/*
 * Holds a list of MediatekaSearchItem values plus three optional integers named total, offset and
 * limit, and moves them between Android parcels and kotlinx.serialization formats such as JSON.
 * writeToParcel and Creator.createFromParcel share one fixed field order: a presence flag comes
 * before each optional integer and a count comes before the items. The nested serializer describes
 * four optional elements. Decoding records which of them were seen in a bit mask, and the mask
 * constructor turns each missing one into null or an empty list. Encoding leaves out fields that
 * still hold those defaults.
 */
package tv.evrodor.kartinatv.vod.mediateka.dto;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import shared.common.base.outline.Outline;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class MediatekaSearchResults implements Parcelable {
    /**
     * Android uses this to rebuild instances from a parcel, so its reads must mirror writeToParcel
     * step for step.
     */
    public static final Parcelable.Creator<MediatekaSearchResults> CREATOR = new Creator();
    /**
     * The public constructor rejects null here, and the mask constructor substitutes the empty
     * list when the decoded input had no items.
     */
    private final List<MediatekaSearchItem> items;
    /**
     * limit, offset and total are null when they are missing from decoded input or when their
     * parcel flag is 0.
     */
    private final Integer limit;
    private final Integer offset;
    private final Integer total;

    public static final class Creator implements Parcelable.Creator<MediatekaSearchResults> {
        @Override
        public MediatekaSearchResults createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Each optional integer is a flag int followed by the value, but the value is present
            // only when the flag is nonzero. For example, the ints 0, 1, 20 give a null total and
            // an offset of 20. The order total, offset, limit, items must match writeToParcel.
            Integer total = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
            Integer offset = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
            Integer limit = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
            // The item count comes before the items and also presizes the list.
            int size = parcel.readInt();
            ArrayList<MediatekaSearchItem> items = new ArrayList<>(size);
            // each step reads one item from the parcel into the list
            for (int index = 0; index != size; index = Outline.addFromParcel(MediatekaSearchItem.CREATOR, parcel, items, index, 1)) {
            }
            return new MediatekaSearchResults(total, offset, limit, items);
        }

        @Override
        public MediatekaSearchResults[] newArray(int size) {
            return new MediatekaSearchResults[size];
        }
    }

    public static final class $serializer implements GeneratedSerializer<MediatekaSearchResults> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Element order sets the indexes 0 to 3 that deserialize and serialize use, and that
            // the mask bits 1, 2, 4 and 8 stand for. The true flag marks every element optional,
            // so input missing any of them still decodes.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaSearchResults", INSTANCE, 4);
            pluginGeneratedSerialDescriptor.addElement("total", true);
            pluginGeneratedSerialDescriptor.addElement("offset", true);
            pluginGeneratedSerialDescriptor.addElement("limit", true);
            pluginGeneratedSerialDescriptor.addElement("items", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            // The order follows the descriptor indexes: three nullable ints, then a list of items.
            return new KSerializer[]{new NullableSerializer(intSerializer), new NullableSerializer(intSerializer), new NullableSerializer(intSerializer), new ArrayListSerializer(MediatekaSearchItem.$serializer.INSTANCE)};
        }

        @Override
        public MediatekaSearchResults deserialize(Decoder decoder) {
            Object items;
            Object limit;
            Object offset;
            Object total;
            int mask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(desc);
            // The sequential path is taken only when the decoder promises every element in index
            // order. All four are then read, and the mask is 15, with every bit set.
            if (composite.decodeSequentially()) {
                IntSerializer intSerializer = IntSerializer.INSTANCE;
                total = composite.decodeNullableSerializableElement(desc, 0, intSerializer, null);
                offset = composite.decodeNullableSerializableElement(desc, 1, intSerializer, null);
                limit = composite.decodeNullableSerializableElement(desc, 2, intSerializer, null);
                items = composite.decodeSerializableElement(desc, 3, new ArrayListSerializer(MediatekaSearchItem.$serializer.INSTANCE), null);
                mask = 15;
            } else {
                boolean reading = true;
                total = null;
                offset = null;
                limit = null;
                items = null;
                mask = 0;
                // Otherwise the decoder reports element indexes in any order until -1 marks the
                // end. Each hit sets its bit, and the earlier value is passed in so that a
                // repeated key decodes against what was already read.
                while (reading) {
                    int index = composite.decodeElementIndex(desc);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        total = composite.decodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE, total);
                        mask |= 1;
                    } else if (index == 1) {
                        offset = composite.decodeNullableSerializableElement(desc, 1, IntSerializer.INSTANCE, offset);
                        mask |= 2;
                    } else if (index == 2) {
                        limit = composite.decodeNullableSerializableElement(desc, 2, IntSerializer.INSTANCE, limit);
                        mask |= 4;
                    } else if (index != 3) {
                        // Indexes beyond 3 are outside this descriptor, so decoding is aborted.
                        throw new UnknownFieldException(index);
                    } else {
                        items = composite.decodeSerializableElement(desc, 3, new ArrayListSerializer(MediatekaSearchItem.$serializer.INSTANCE), items);
                        mask |= 8;
                    }
                }
            }
            // The structure is closed after all element reads and before the object is built.
            composite.endStructure(desc);
            // The mask tells the constructor which fields were really present. For example, input
            // holding only offset and items gives a mask of 2|8 = 10, so total and limit become
            // null.
            return new MediatekaSearchResults(mask, (Integer) total, (Integer) offset, (Integer) limit, (List) items);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, MediatekaSearchResults mediatekaSearchResults) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(mediatekaSearchResults, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(desc);
            // A field is written when it differs from its default (null here) or when the encoder
            // asks for defaults too. Output therefore omits null integers unless the encoder is
            // configured otherwise.
            if (mediatekaSearchResults.getTotal() != null || composite.shouldEncodeElementDefault(desc, 0)) {
                composite.encodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE, mediatekaSearchResults.getTotal());
            }
            if (mediatekaSearchResults.getOffset() != null || composite.shouldEncodeElementDefault(desc, 1)) {
                composite.encodeNullableSerializableElement(desc, 1, IntSerializer.INSTANCE, mediatekaSearchResults.getOffset());
            }
            if (mediatekaSearchResults.getLimit() != null || composite.shouldEncodeElementDefault(desc, 2)) {
                composite.encodeNullableSerializableElement(desc, 2, IntSerializer.INSTANCE, mediatekaSearchResults.getLimit());
            }
            // Under List equality any empty items list equals EmptyList, so it counts as the
            // default and is skipped unless defaults are requested.
            if (!Intrinsics.areEqual(mediatekaSearchResults.getItems(), EmptyList.INSTANCE) || composite.shouldEncodeElementDefault(desc, 3)) {
                composite.encodeSerializableElement(desc, 3, new ArrayListSerializer(MediatekaSearchItem.$serializer.INSTANCE), mediatekaSearchResults.getItems());
            }
            composite.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The class has no type parameters, so there are no extra serializers.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    /**
     * deserialize uses this constructor. Each mask bit (1 total, 2 offset, 4 limit, 8 items) means
     * that field was present. A missing field becomes null, or the empty list for items, whatever
     * argument was passed.
     */
    public MediatekaSearchResults(int mask, Integer total, Integer offset, Integer limit, List items) {
        if ((mask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(mask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((mask & 1) == 0) {
            this.total = null;
        } else {
            this.total = total;
        }
        if ((mask & 2) == 0) {
            this.offset = null;
        } else {
            this.offset = offset;
        }
        if ((mask & 4) == 0) {
            this.limit = null;
        } else {
            this.limit = limit;
        }
        if ((mask & 8) == 0) {
            this.items = EmptyList.INSTANCE;
        } else {
            this.items = items;
        }
    }

    /**
     * The parcel Creator uses this constructor. items must be non-null, while the three integers
     * may be null.
     */
    public MediatekaSearchResults(Integer total, Integer offset, Integer limit, List<MediatekaSearchItem> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.total = total;
        this.offset = offset;
        this.limit = limit;
        this.items = items;
    }

    public final List<MediatekaSearchItem> getItems() {
        return this.items;
    }

    public final Integer getLimit() {
        return this.limit;
    }

    public final Integer getOffset() {
        return this.offset;
    }

    public final Integer getTotal() {
        return this.total;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediatekaSearchResults)) {
            return false;
        }
        MediatekaSearchResults mediatekaSearchResults = (MediatekaSearchResults) obj;
        // Fields are compared one at a time with a null-safe check, and two nulls count as equal.
        if (!Intrinsics.areEqual(this.total, mediatekaSearchResults.total)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.offset, mediatekaSearchResults.offset)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.limit, mediatekaSearchResults.limit)) {
            return false;
        }
        return Intrinsics.areEqual(this.items, mediatekaSearchResults.items);
    }

    @Override
    public int hashCode() {
        // Fields are combined with the usual multiplier of 31, and nulls count as 0. For example,
        // total 1 with null offset, null limit and empty items gives ((1*31+0)*31+0)*31+1 = 29792,
        // because an empty list hashes to 1.
        Integer totalValue = this.total;
        int limitHash = 0;
        int totalHash = (totalValue == null ? 0 : totalValue.hashCode()) * 31;
        Integer offsetValue = this.offset;
        int offsetHash = (totalHash + (offsetValue == null ? 0 : offsetValue.hashCode())) * 31;
        Integer limitValue = this.limit;
        if (limitValue != null) {
            limitHash = limitValue.hashCode();
        }
        return ((offsetHash + limitHash) * 31) + this.items.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = Outline.newBuilder("MediatekaSearchResults(total=");
        builder.append(this.total);
        builder.append(", offset=");
        builder.append(this.offset);
        builder.append(", limit=");
        builder.append(this.limit);
        builder.append(", items=");
        return Outline.appendAndFinish(builder, this.items, ')');
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // Each optional integer is written as flag 1 plus its value, or as a lone 0 when null, so
        // createFromParcel can tell an absent value from zero. For example, a total of 0 writes 1,
        // 0, while a null total writes only 0.
        Integer totalValue = this.total;
        if (totalValue == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(totalValue);
        }
        Integer offsetValue = this.offset;
        if (offsetValue == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(offsetValue);
        }
        Integer limitValue = this.limit;
        if (limitValue == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(limitValue);
        }
        // Items follow the three integers. createFromParcel reads a count before them, and each
        // item writes itself with the same flags.
        Iterator iterator = Outline.writeSizeAndIterate(this.items, parcel);
        while (iterator.hasNext()) {
            ((MediatekaSearchItem) iterator.next()).writeToParcel(parcel, flags);
        }
    }
}
