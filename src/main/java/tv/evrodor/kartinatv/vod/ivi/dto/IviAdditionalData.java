/*
 * Describes one additional data item (numeric id, title, type string and optional poster preview)
 * and moves it both through kotlinx.serialization and Android Parcels. The $serializer reads
 * elements into locals and records which ones arrived in a bit mask, and the mask constructor
 * fills the rest with defaults: id 0, empty title, type "trailer" and a freshly built
 * IviPosterItem. Serialization skips values equal to those defaults, so they reappear on decode.
 * The parcel side writes id, title and type, then a 0/1 presence flag followed by the poster, and
 * the creator reads them back in that order.
 */
package tv.evrodor.kartinatv.vod.ivi.dto;

import kotlinx.serialization.internal.PluginExceptionsKt;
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
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class IviAdditionalData implements Parcelable {
    /**
     * Parcel factory assigned in the static block; Android finds it by this field name.
     */
    public static final Parcelable.Creator<IviAdditionalData> CREATOR;
    private final int id;
    /**
     * May be null: a parcel with flag 0 or an explicit null in the input leaves it null, while a
     * missing preview element gets a default item instead.
     */
    private final IviPosterItem preview;
    private final String title;
    private final String type;

    /**
     * Serializer whose element indices 0 to 3 are id, title, type and preview; the same order
     * drives childSerializers, both decode paths, serialize and the mask bits.
     */
    public static final class $serializer implements GeneratedSerializer<IviAdditionalData> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer adapter = new $serializer();
            INSTANCE = adapter;
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.ivi.dto.IviAdditionalData", adapter, 4);

            // Serial names differ from the fields: additional_data_id fills id and data_type fills
            // type; all four elements are optional.
            serialDesc.addElement("additional_data_id", true);
            serialDesc.addElement("title", true);
            serialDesc.addElement("data_type", true);
            serialDesc.addElement("preview", true);
            descriptor = serialDesc;
        }

        private $serializer() {}

        @Override
        public final KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Preview is wrapped in NullableSerializer so a null value is accepted on decode and
            // written as null on encode.
            return new KSerializer[]{IntSerializer.INSTANCE, stringSerializer, stringSerializer, new NullableSerializer(IviPosterItem.Companion.serializer())};
        }

        @Override
        public final IviAdditionalData deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            // Sequential mode reads all four elements in order, hence the full mask 15 (binary
            // 1111).
            if (composite.decodeSequentially()) {
                int decodeIntElement = composite.decodeIntElement(descriptor, 0);
                String decodeStringElement = composite.decodeStringElement(descriptor, 1);
                String decodeStringElement2 = composite.decodeStringElement(descriptor, 2);
                Object decodeNullableSerializableElement = composite.decodeNullableSerializableElement(descriptor, 3, IviPosterItem.Companion.serializer(), (Object) null);
                composite.endStructure(descriptor);
                return new IviAdditionalData(15, decodeIntElement, decodeStringElement, decodeStringElement2, (IviPosterItem) decodeNullableSerializableElement);
            }
            int index = composite.decodeElementIndex(descriptor);
            int id = 0;
            Object preview = null;
            // Bit n is set once element n is read; input with only title and preview yields seen =
            // 2 | 8 = 10, leaving id at 0 and type at "trailer".
            int seen = 0;
            String title = null;
            String type = null;
            while (index != -1) {
                if (index == 0) {
                    id = composite.decodeIntElement(descriptor, 0);
                    seen |= 1;
                } else if (index == 1) {
                    title = composite.decodeStringElement(descriptor, 1);
                    seen |= 2;
                } else if (index == 2) {
                    type = composite.decodeStringElement(descriptor, 2);
                    seen |= 4;
                } else if (index == 3) {
                    // The preview read so far is handed back to the decoder when the key repeats.
                    preview = composite.decodeNullableSerializableElement(descriptor, 3, IviPosterItem.Companion.serializer(), preview);
                    seen |= 8;
                } else {
                    // Indices past 3 are rejected.
                    throw new UnknownFieldException(index);
                }
                index = composite.decodeElementIndex(descriptor);
            }
            composite.endStructure(descriptor);
            return new IviAdditionalData(seen, id, title, type, (IviPosterItem) preview);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final void serialize(Encoder encoder, IviAdditionalData iviAdditionalData) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(iviAdditionalData, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Each element is emitted only when it differs from its default or the encoder asks
            // for defaults, matching the defaults set by the mask constructor.
            if (iviAdditionalData.getId() != 0 || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeIntElement(descriptor, 0, iviAdditionalData.getId());
            }
            if (!Intrinsics.areEqual(iviAdditionalData.getTitle(), "") || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeStringElement(descriptor, 1, iviAdditionalData.getTitle());
            }
            if (!Intrinsics.areEqual(iviAdditionalData.getType(), "trailer") || output.shouldEncodeElementDefault(descriptor, 2)) {
                output.encodeStringElement(descriptor, 2, iviAdditionalData.getType());
            }
            // The preview default is checked through IviPosterItem.equals against a fresh instance
            // built with the same arguments as in the mask constructor, so both places must agree.
            if (!Intrinsics.areEqual(iviAdditionalData.getPreview(), new IviPosterItem((String) null, 1)) || output.shouldEncodeElementDefault(descriptor, 3)) {
                output.encodeNullableSerializableElement(descriptor, 3, IviPosterItem.Companion.serializer(), iviAdditionalData.getPreview());
            }
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    /**
     * Reads back what writeToParcel wrote, in the same order: id, title, type, then a flag int
     * where 0 means no preview and any other value means a poster follows.
     */
    static final class IviAdditionalDataCreator implements Creator<IviAdditionalData> {
        @Override
        public final IviAdditionalData createFromParcel(Parcel parcel) {
            IviPosterItem iviPosterItem;
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            int id = parcel.readInt();
            String title = parcel.readString();
            String type = parcel.readString();
            if (parcel.readInt() == 0) {
                iviPosterItem = null;
            } else {
                iviPosterItem = IviPosterItem.CREATOR.createFromParcel(parcel);
            }
            // Goes through the regular constructor, so a null title or type from the parcel fails
            // its not-null check, while a null preview stays null.
            return new IviAdditionalData(id, title, type, iviPosterItem);
        }

        @Override
        public final IviAdditionalData[] newArray(int size) {
            return new IviAdditionalData[size];
        }
    }

    static {
        CREATOR = new IviAdditionalDataCreator();
    }

    /**
     * Regular constructor: title and type must be non-null, preview may be null.
     */
    public IviAdditionalData(int id, String title, String type, IviPosterItem preview) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(type, "type");
        this.id = id;
        this.title = title;
        this.type = type;
        this.preview = preview;
    }

    public final int getId() {
        return this.id;
    }

    public final IviPosterItem getPreview() {
        return this.preview;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Equality covers all four fields, the same set hashCode uses.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IviAdditionalData)) {
            return false;
        }
        IviAdditionalData iviAdditionalData = (IviAdditionalData) obj;
        if (this.id != iviAdditionalData.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, iviAdditionalData.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, iviAdditionalData.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.preview, iviAdditionalData.preview)) {
            return false;
        }
        return true;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public final int hashCode() {
        // Folds id * 31 with title and type through hashStep with factor 31, then adds the preview
        // hash, or 0 when preview is null.
        int result = shared.support.Outlined.hashStep(this.type, shared.support.Outlined.hashStep(this.title, this.id * 31, 31), 31);
        IviPosterItem iviPosterItem = this.preview;
        return result + (iviPosterItem == null ? 0 : iviPosterItem.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder builder = shared.support.Outlined.newStringBuilder("IviAdditionalData(id=");
        builder.append(this.id);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", preview=");
        builder.append(this.preview);
        builder.append(')');
        return builder.toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeInt(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.type);
        IviPosterItem iviPosterItem = this.preview;
        // The presence flag lets a null preview survive the round trip; otherwise the poster
        // writes itself after the flag, using the same flags value.
        if (iviPosterItem == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            iviPosterItem.writeToParcel(parcel, flags);
        }
    }

    /**
     * Constructor used by deserialize: bit values 1, 2, 4 and 8 of seen mark id, title, type and
     * preview, and each clear bit selects that element's default instead of the argument.
     */
    public IviAdditionalData(int seen, int id, String title, String type, IviPosterItem preview) {
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((seen & 1) == 0) {
            this.id = 0;
        } else {
            this.id = id;
        }
        if ((seen & 2) == 0) {
            this.title = "";
        } else {
            this.title = title;
        }
        if ((seen & 4) == 0) {
            this.type = "trailer";
        } else {
            this.type = type;
        }
        // A missing preview gets a new IviPosterItem rather than null; only an explicit null in
        // the input leaves preview null.
        if ((seen & 8) == 0) {
            this.preview = new IviPosterItem((String) null, 1);
        } else {
            this.preview = preview;
        }
    }
}
