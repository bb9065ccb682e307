/*
 * Holds one live programme entry as an immutable value: start and end times as longs, a title,
 * five optional strings and a Links object. The nested $serializer turns it to and from
 * kotlinx.serialization formats. On reading, it collects elements into locals, records which were
 * present in a bitmask, and passes both to the mask constructor, which swaps in defaults for
 * absent ones. On writing, it skips elements that still hold their defaults unless the format asks
 * for them. The Parcelable path writes the fields in a fixed order, and ParcelCreator reads them
 * back in that same order.
 */
package tv.evrodor.kartinatv.tv.dto;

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
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import tv.evrodor.kartinatv.base.dto.Links;

@Serializable
public final class EpgLiveItem implements Parcelable {
    /**
     * Android finds this static field when it rebuilds instances from a Parcel. It delegates to
     * ParcelCreator.
     */
    public static final Parcelable.Creator<EpgLiveItem> CREATOR = new ParcelCreator();
    /**
     * ageLimit, category and background default to null, while title, subtitle and description
     * default to the empty string. The serializer's skip tests in serialize compare against
     * exactly these defaults.
     */
    private final String ageLimit;
    private final String background;
    private final String category;
    private final String description;
    private final long end;
    /**
     * Must not be null: the public constructor checks it, and hashCode and writeToParcel call
     * methods on it with no null test.
     */
    private final Links links;
    private final long start;
    private final String subtitle;
    private final String title;

    /**
     * One shared instance serves every call. Indices 0 to 8 in the descriptor tie together
     * deserialize, serialize and childSerializers, so reordering any one of them means changing
     * all three.
     */
    public static final class $serializer implements GeneratedSerializer<EpgLiveItem> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // The element count of 9 must equal the number of addElement calls below and the
            // length of the childSerializers array.
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.tv.dto.EpgLiveItem", INSTANCE, 9);
            // The true argument marks each element as optional, so a missing key is not an error.
            // The order of these calls fixes each element's index.
            pluginDescriptor.addElement("start", true);
            pluginDescriptor.addElement("end", true);
            pluginDescriptor.addElement("title", true);
            pluginDescriptor.addElement("subtitle", true);
            pluginDescriptor.addElement("description", true);
            // The format sees only these serial names, so "age_limit" and "_links" differ from the
            // Java field names.
            pluginDescriptor.addElement("age_limit", true);
            pluginDescriptor.addElement("category", true);
            pluginDescriptor.addElement("background", true);
            pluginDescriptor.addElement("_links", true);
            descriptor = pluginDescriptor;
        }

        private $serializer() {
        }

        @Override
        public EpgLiveItem deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            // Locals left unset here are assigned on both branches below before the constructor
            // call.
            Links links = null;
            String subtitle;
            String ageLimit;
            String category;
            String background;
            String title;
            int seenMask;
            String description;
            long start;
            long end;
            // When the format reports sequential decoding, all nine elements arrive in index
            // order. Each is read once and the mask is set to 511, which is bits 0 through 8, all
            // present.
            if (composite.decodeSequentially()) {
                start = composite.decodeLongElement(descriptor, 0);
                end = composite.decodeLongElement(descriptor, 1);
                title = composite.decodeStringElement(descriptor, 2);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                subtitle = composite.decodeNullableSerializableElement(descriptor, 3, stringSerializer, null);
                description = composite.decodeNullableSerializableElement(descriptor, 4, stringSerializer, null);
                ageLimit = composite.decodeNullableSerializableElement(descriptor, 5, stringSerializer, null);
                category = composite.decodeNullableSerializableElement(descriptor, 6, stringSerializer, null);
                background = composite.decodeNullableSerializableElement(descriptor, 7, stringSerializer, null);
                links = composite.decodeSerializableElement(descriptor, 8, Links.$serializer.INSTANCE, null);
                seenMask = 511;
            } else {
                // These defaults only fill the locals. Any element that never arrives keeps its
                // mask bit clear, and the mask constructor replaces it with its real default.
                end = 0L;
                category = null;
                background = null;
                ageLimit = null;
                subtitle = null;
                description = null;
                title = null;
                start = 0L;
                seenMask = 0;
                boolean reading = true;
                // Keys may arrive in any order. The loop runs until decodeElementIndex returns -1,
                // the library's signal that the structure has no more elements.
                while (reading) {
                    int index = composite.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            start = composite.decodeLongElement(descriptor, 0);
                            // Each case sets bit 1 << index. For example, input holding only start
                            // and title ends with mask 1 | 4 = 5.
                            seenMask |= 1;
                            break;
                        case 1:
                            end = composite.decodeLongElement(descriptor, 1);
                            seenMask |= 2;
                            break;
                        case 2:
                            title = composite.decodeStringElement(descriptor, 2);
                            seenMask |= 4;
                            break;
                        case 3:
                            // The current local is passed as the previous-value argument that the
                            // library accepts for that element.
                            subtitle = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, subtitle);
                            seenMask |= 8;
                            break;
                        case 4:
                            description = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, description);
                            seenMask |= 16;
                            break;
                        case 5:
                            ageLimit = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, ageLimit);
                            seenMask |= 32;
                            break;
                        case 6:
                            category = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, category);
                            seenMask |= 64;
                            break;
                        case 7:
                            background = composite.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, background);
                            seenMask |= 128;
                            break;
                        case 8:
                            links = composite.decodeSerializableElement(descriptor, 8, Links.$serializer.INSTANCE, links);
                            seenMask |= 256;
                            break;
                        // Any index outside 0 to 8 throws UnknownFieldException carrying that
                        // index.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // The structure is closed before the object is built, so decoder errors at the end
            // surface before construction.
            composite.endStructure(descriptor);
            // Presence, not the local values, decides which fields fall back to defaults.
            return new EpgLiveItem(seenMask, start, end, title, subtitle, description, ageLimit, category, background, links);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, EpgLiveItem value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            long start = value.getStart();
            // Values equal to their defaults are written only when the format asks for defaults
            if (start != 0L || composite.shouldEncodeElementDefault(descriptor, 0)) {
                composite.encodeLongElement(descriptor, 0, value.getStart());
            }
            if (value.getEnd() != 0L || composite.shouldEncodeElementDefault(descriptor, 1)) {
                composite.encodeLongElement(descriptor, 1, value.getEnd());
            }
            // Title, subtitle and description are compared with "". A null subtitle is not equal
            // to "", so it is written as an explicit null, while an empty subtitle is omitted
            // unless the format wants defaults.
            if (!Intrinsics.areEqual(value.getTitle(), "") || composite.shouldEncodeElementDefault(descriptor, 2)) {
                composite.encodeStringElement(descriptor, 2, value.getTitle());
            }
            if (!Intrinsics.areEqual(value.getSubtitle(), "") || composite.shouldEncodeElementDefault(descriptor, 3)) {
                composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, value.getSubtitle());
            }
            if (!Intrinsics.areEqual(value.getDescription(), "") || composite.shouldEncodeElementDefault(descriptor, 4)) {
                composite.encodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, value.getDescription());
            }
            // These three are compared with null, their default, so only non-null values are
            // written by default.
            if (value.getAgeLimit() != null || composite.shouldEncodeElementDefault(descriptor, 5)) {
                composite.encodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, value.getAgeLimit());
            }
            if (value.getCategory() != null || composite.shouldEncodeElementDefault(descriptor, 6)) {
                composite.encodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, value.getCategory());
            }
            if (value.getBackground() != null || composite.shouldEncodeElementDefault(descriptor, 7)) {
                composite.encodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, value.getBackground());
            }
            // Compares by Links.equals against a freshly built default instance, the same one the
            // constructors use when links is absent.
            if (!Intrinsics.areEqual(value.getLinks(), new Links(null, null, null, null, null, 31)) || composite.shouldEncodeElementDefault(descriptor, 8)) {
                composite.encodeSerializableElement(descriptor, 8, Links.$serializer.INSTANCE, value.getLinks());
            }
            composite.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The class has no type parameters, so no serializers are needed for them.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The array order must match the descriptor indices. Elements 3 to 7 are wrapped in
            // NullableSerializer, so they accept null, but title at index 2 does not.
            LongSerializer longSerializer = LongSerializer.INSTANCE;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer<?>[]{longSerializer, longSerializer, stringSerializer, new NullableSerializer<>(stringSerializer), new NullableSerializer<>(stringSerializer), new NullableSerializer<>(stringSerializer), new NullableSerializer<>(stringSerializer), new NullableSerializer<>(stringSerializer), Links.$serializer.INSTANCE};
        }
    }

    public static final class ParcelCreator implements Parcelable.Creator<EpgLiveItem> {

        @Override
        public EpgLiveItem createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads in the order writeToParcel writes: two longs (start, end), six strings (title,
            // subtitle, description, ageLimit, category, background), then the Links body via its
            // own creator.
            return new EpgLiveItem(parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), Links.CREATOR.createFromParcel(parcel));
        }

        @Override
        public EpgLiveItem[] newArray(int size) {
            return new EpgLiveItem[size];
        }
    }

    // Used by the serializer; each bit of seenMask marks a field that was present in the input
    public EpgLiveItem(int seenMask, long start, long end, String title, String subtitle, String description, String ageLimit, String category, String background, Links links) {
        // No field is required, so this check never fires
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Each clear bit selects the default regardless of the argument. With mask 5, start and
        // title keep their arguments, end becomes 0, subtitle and description become "", the three
        // nullable strings become null, and links becomes the default Links.
        this.start = (seenMask & 1) == 0 ? 0L : start;
        this.end = (seenMask & 2) == 0 ? 0L : end;
        if ((seenMask & 4) == 0) {
            this.title = "";
        } else {
            this.title = title;
        }
        if ((seenMask & 8) == 0) {
            this.subtitle = "";
        } else {
            this.subtitle = subtitle;
        }
        if ((seenMask & 16) == 0) {
            this.description = "";
        } else {
            this.description = description;
        }
        if ((seenMask & 32) == 0) {
            this.ageLimit = null;
        } else {
            this.ageLimit = ageLimit;
        }
        if ((seenMask & 64) == 0) {
            this.category = null;
        } else {
            this.category = category;
        }
        if ((seenMask & 128) == 0) {
            this.background = null;
        } else {
            this.background = background;
        }
        this.links = (seenMask & 256) == 0 ? new Links(null, null, null, null, null, 31) : links;
    }

    public EpgLiveItem(long start, long end, String title, String subtitle, String description, String ageLimit, String category, String background, Links links) {
        // Only title and links are checked; the five other strings may be null.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(links, "links");
        this.start = start;
        this.end = end;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.ageLimit = ageLimit;
        this.category = category;
        this.background = background;
        this.links = links;
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value
    public EpgLiveItem(long start, long end, String title, String subtitle, String description, String ageLimit, String category, String background, Links links, int defaultsMask) {
        // Some tests here are written with the ternary branches swapped, but every branch yields
        // the default when its bit is set. For example, defaultsMask 0x104 makes title "" and
        // links the default Links, and passes the other arguments through.
        this((defaultsMask & 1) != 0 ? 0L : start, (defaultsMask & 2) == 0 ? end : 0L, (defaultsMask & 4) != 0 ? "" : title, (defaultsMask & 8) != 0 ? "" : subtitle,
                (defaultsMask & 0x10) == 0 ? description : "", (defaultsMask & 0x20) != 0 ? null : ageLimit, (defaultsMask & 0x40) != 0 ? null : category, (defaultsMask & 0x80) != 0 ? null : background,
                (defaultsMask & 0x100) != 0 ? new Links(null, null, null, null, null, 31) : links);
    }

    public final String getAgeLimit() {
        return this.ageLimit;
    }

    public final String getBackground() {
        return this.background;
    }

    public final String getCategory() {
        return this.category;
    }

    /**
     * Returns 0 because the written contents hold only longs, strings and the Links body.
     */
    public int describeContents() {
        return 0;
    }

    public final String getDescription() {
        return this.description;
    }

    /**
     * All nine fields take part. The strings are compared with the null-safe areEqual, and links
     * uses Links.equals.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpgLiveItem)) {
            return false;
        }
        EpgLiveItem epgLiveItem = (EpgLiveItem) obj;
        return this.start == epgLiveItem.start && this.end == epgLiveItem.end && Intrinsics.areEqual(this.title, epgLiveItem.title) && Intrinsics.areEqual(this.subtitle, epgLiveItem.subtitle) && Intrinsics.areEqual(this.description, epgLiveItem.description) && Intrinsics.areEqual(this.ageLimit, epgLiveItem.ageLimit) && Intrinsics.areEqual(this.category, epgLiveItem.category) && Intrinsics.areEqual(this.background, epgLiveItem.background) && Intrinsics.areEqual(this.links, epgLiveItem.links);
    }

    public final long getEnd() {
        return this.end;
    }

    public final Links getLinks() {
        return this.links;
    }

    public final long getStart() {
        return this.start;
    }

    public int hashCode() {
        // start and end combine as start hash * 31 + end hash, then multiply by 31 before the
        // helper adds title. For start 1 and end 2 that gives (1 * 31 + 2) * 31 = 1023.
        int hash = shared.support.Outlined.hashStep(this.title, (Long.hashCode(this.end) + (Long.hashCode(this.start) * 31)) * 31, 31);
        String subtitle = this.subtitle;
        int backgroundHash = 0;
        // Each nullable string adds its hash, or 0 when null, then the total multiplies by 31.
        // Links is added last with no multiplier.
        int hashCode = (hash + (subtitle == null ? 0 : subtitle.hashCode())) * 31;
        String description = this.description;
        int hashCode2 = (hashCode + (description == null ? 0 : description.hashCode())) * 31;
        String ageLimit = this.ageLimit;
        int hashCode3 = (hashCode2 + (ageLimit == null ? 0 : ageLimit.hashCode())) * 31;
        String category = this.category;
        int hashCode4 = (hashCode3 + (category == null ? 0 : category.hashCode())) * 31;
        String background = this.background;
        if (background != null) {
            backgroundHash = background.hashCode();
        }
        return this.links.hashCode() + ((hashCode4 + backgroundHash) * 31);
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public String toString() {
        // The label for ageLimit is printed as "age=", not by its field name.
        StringBuilder builder = shared.support.Outlined.newStringBuilder("EpgLiveItem(start=");
        builder.append(this.start);
        builder.append(", end=");
        builder.append(this.end);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", subtitle=");
        builder.append((Object) this.subtitle);
        builder.append(", description=");
        builder.append((Object) this.description);
        builder.append(", age=");
        builder.append((Object) this.ageLimit);
        builder.append(", category=");
        builder.append((Object) this.category);
        builder.append(", background=");
        builder.append((Object) this.background);
        builder.append(", links=");
        builder.append(this.links);
        builder.append(')');
        return builder.toString();
    }

    /**
     * The write order must stay in step with ParcelCreator.createFromParcel. flags is passed
     * unchanged to Links.writeToParcel.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeLong(this.start);
        parcel.writeLong(this.end);
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.description);
        parcel.writeString(this.ageLimit);
        parcel.writeString(this.category);
        parcel.writeString(this.background);
        this.links.writeToParcel(parcel, flags);
    }
}
