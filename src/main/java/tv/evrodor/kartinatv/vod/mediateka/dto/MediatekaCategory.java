/*
 * Models a media-library category with an id, title, URL and sort order, which can travel through
 * kotlinx serialization and Android parcels. The generated $serializer treats all four fields as
 * optional. It tracks which fields were read in a bitmask, and the mask constructor fills 0 or ""
 * for any that are absent. Sorting compares only order. Equality, hashing and toString use id,
 * title and url. The parcel form carries id, title and url but not order.
 */
package tv.evrodor.kartinatv.vod.mediateka.dto;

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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

import tv.evrodor.kartinatv.base.dto.Identifiable;

@Serializable
public final class MediatekaCategory implements Parcelable, Comparable<MediatekaCategory>, Identifiable {
    public static final Parcelable.Creator<MediatekaCategory> CREATOR = new ParcelCreator();
    private final int id;
    /**
     * The only non-final field. Deserialization sets it, but the three-argument and parcel paths
     * leave it at 0.
     */
    private int order;
    private final String title;
    private final String url;

    public static final class ParcelCreator implements Parcelable.Creator<MediatekaCategory> {
        @Override
        public MediatekaCategory createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads id, title and url in the same order writeToParcel writes them, so the two
            // methods must change together.
            return new MediatekaCategory(parcel.readInt(), parcel.readString(), parcel.readString());
        }

        @Override
        public MediatekaCategory[] newArray(int size) {
            return new MediatekaCategory[size];
        }
    }

    public static final class $serializer implements GeneratedSerializer<MediatekaCategory> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // The four elements keep indices 0 to 3 (id, title, url, order). deserialize,
            // serialize and the mask bits all depend on these indices. The true flag marks each
            // element optional.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaCategory", INSTANCE, 4);
            serialDescriptor.addElement("id", true);
            serialDescriptor.addElement("title", true);
            serialDescriptor.addElement("url", true);
            serialDescriptor.addElement("order", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The serializer array must match the element indices: Int for 0 and 3, String for 1
            // and 2.
            KSerializer[] serializers = new KSerializer[4];
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            serializers[0] = intSerializer;
            serializers[1] = StringSerializer.INSTANCE;
            serializers[2] = StringSerializer.INSTANCE;
            serializers[3] = intSerializer;
            return serializers;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public MediatekaCategory deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            int mask;
            int id;
            String title;
            String url;
            int order;
            // In sequential mode the decoder supplies every element in index order, so all four
            // bits are set (1|2|4|8 = 15).
            if (composite.decodeSequentially()) {
                id = composite.decodeIntElement(descriptor, 0);
                title = composite.decodeStringElement(descriptor, 1);
                url = composite.decodeStringElement(descriptor, 2);
                order = composite.decodeIntElement(descriptor, 3);
                mask = 15;
            } else {
                title = null;
                url = null;
                id = 0;
                order = 0;
                mask = 0;
                boolean reading = true;
                while (reading) {
                    // Each element read sets bit 1 << index. An index of -1 means the structure is
                    // finished.
                    int index = composite.decodeElementIndex(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        id = composite.decodeIntElement(descriptor, 0);
                        mask |= 1;
                    } else if (index == 1) {
                        title = composite.decodeStringElement(descriptor, 1);
                        mask |= 2;
                    } else if (index == 2) {
                        url = composite.decodeStringElement(descriptor, 2);
                        mask |= 4;
                    } else if (index == 3) {
                        order = composite.decodeIntElement(descriptor, 3);
                        mask |= 8;
                    } else {
                        // An index outside 0 to 3 aborts decoding rather than skipping the field.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            composite.endStructure(descriptor);
            // The mask tells the constructor which fields to default. For input holding only id
            // and url, the mask is 1|4 = 5, so title becomes "" and order becomes 0.
            return new MediatekaCategory(mask, id, title, url, order);
        }

        @Override
        public void serialize(Encoder encoder, MediatekaCategory mediatekaCategory) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(mediatekaCategory, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            // Default values are written only when the format asks for them
            if (mediatekaCategory.getId() != 0 || composite.shouldEncodeElementDefault(descriptor, 0)) {
                composite.encodeIntElement(descriptor, 0, mediatekaCategory.getId());
            }
            if (!Intrinsics.areEqual(mediatekaCategory.getTitle(), "") || composite.shouldEncodeElementDefault(descriptor, 1)) {
                composite.encodeStringElement(descriptor, 1, mediatekaCategory.getTitle());
            }
            if (!Intrinsics.areEqual(mediatekaCategory.getUrl(), "") || composite.shouldEncodeElementDefault(descriptor, 2)) {
                composite.encodeStringElement(descriptor, 2, mediatekaCategory.getUrl());
            }
            // An order of 0 equals the default, so it is written only if the encoder asks for
            // defaults. An order of 3 is always written.
            if (mediatekaCategory.getOrder() != 0 || composite.shouldEncodeElementDefault(descriptor, 3)) {
                composite.encodeIntElement(descriptor, 3, mediatekaCategory.getOrder());
            }
            composite.endStructure(descriptor);
        }
    }

    /**
     * The order field is not assigned here, so it keeps Java's int default of 0.
     */
    public MediatekaCategory(int id, String title, String url) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(url, "url");
        this.id = id;
        this.title = title;
        this.url = url;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public int compareTo(MediatekaCategory mediatekaCategory) {
        Intrinsics.checkNotNullParameter(mediatekaCategory, "other");
        // Subtracts the two orders, giving negative, zero or positive. Order 3 against order 5
        // yields -2, so the first sorts earlier.
        return getOrder() - mediatekaCategory.getOrder();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediatekaCategory)) {
            return false;
        }
        // Two categories that differ only in order compare equal here, even though compareTo ranks
        // them apart.
        MediatekaCategory mediatekaCategory = (MediatekaCategory) obj;
        if (getId() != mediatekaCategory.getId()) {
            return false;
        }
        if (!Intrinsics.areEqual(getTitle(), mediatekaCategory.getTitle())) {
            return false;
        }
        return Intrinsics.areEqual(this.url, mediatekaCategory.url);
    }

    @Override
    public int hashCode() {
        // Combines url's hash with a value derived from title and id times 31. order is left out,
        // matching equals.
        return this.url.hashCode() + shared.support.Outlined.hashStep(getTitle(), getId() * 31, 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = shared.support.Outlined.newStringBuilder("MediatekaCategory(id=");
        builder.append(getId());
        builder.append(", title=");
        builder.append(getTitle());
        builder.append(", url=");
        return shared.support.Outlined.appendAndFinish(builder, this.url, ')');
    }

    /**
     * Used by deserialize. Each clear bit in seenMask selects that field's default: 0 for id and
     * order, and "" for title and url.
     */
    public MediatekaCategory(int seenMask, int id, String title, String url, int order) {
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((seenMask & 1) == 0) {
            this.id = 0;
        } else {
            this.id = id;
        }
        if ((seenMask & 2) == 0) {
            this.title = "";
        } else {
            this.title = title;
        }
        if ((seenMask & 4) == 0) {
            this.url = "";
        } else {
            this.url = url;
        }
        if ((seenMask & 8) == 0) {
            this.order = 0;
        } else {
            this.order = order;
        }
    }

    public final int getOrder() {
        return this.order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The parcel carries id, title and url only. A category rebuilt by createFromParcel has
        // order 0.
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeInt(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.url);
    }
}
