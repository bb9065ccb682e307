/*
 * Holds one content entry as an immutable value that kotlinx.serialization can decode and encode,
 * that Android can pass as a Parcelable, and that implements FragmentListItem. Decoding runs
 * through the nested serializer, which gathers element values and a bitmask of the keys it met,
 * then calls the bitmask constructor to fill defaults for the rest. Parcel writing here and
 * reading in StartVodItemCreator must use the same field order and the same presence flags. The
 * two image URL getters choose a poster path and hand it to PosterUrlBuilder.
 */
package tv.evrodor.kartinatv.vod.start.dto;

import android.os.Parcel;
import android.os.Parcelable;

import kotlinx.serialization.internal.PluginExceptionsKt;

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
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import shared.outline.common.helpers.OutlineHelpers;

import tv.evrodor.kartinatv.base.fragment.FragmentListItem;
import tv.evrodor.kartinatv.util.images.PosterUrlBuilder;

/**
 * Field order is the same in equals, hashCode, toString, writeToParcel, the creator and the
 * serializer indices (uid, title, description, items, genres, detailsUrl, trailerUrl, year,
 * duration, ratingImdb, ratingKp, vertical, horizontal); a new field must be added at the matching
 * spot in each of them.
 */
@Serializable
public final class StartVodItem implements Parcelable, FragmentListItem {
    /**
     * May be null: neither the primary constructor nor the decoder rejects a null here.
     */
    private final String description;

    /**
     * Read from and written to the serialized key "url", not "detailsUrl".
     */
    private final String detailsUrl;

    private final Long duration;

    /**
     * Serialized under the key "background"; null when that key is absent.
     */
    private final StartImage horizontal;

    private final List<StartEpisode> items;

    private final List<StartGenre> genres;

    /**
     * Serialized as "rating_imdb"; becomes 0 when the key is absent but stays null when the key
     * holds an explicit null.
     */
    private final Float ratingImdb;

    private final Float ratingKp;

    private final String title;

    /**
     * Serialized under the key "trailer_src".
     */
    private final String trailerUrl;

    private final String uid;

    private final StartImage vertical;

    /**
     * Becomes 0 when the key is absent and null when it is explicitly null; encoding leaves out 0
     * unless defaults are requested.
     */
    private final Integer year;

    /**
     * Android finds a static field named CREATOR to rebuild parcelled instances, and this one
     * hands the reading to StartVodItemCreator.
     */
    public static final Parcelable.Creator<StartVodItem> CREATOR = new StartVodItemCreator();

    /**
     * 0 declares that the parcelled form holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartVodItem)) {
            return false;
        }
        StartVodItem startVodItem = (StartVodItem) obj;
        // Compares all 13 fields with Intrinsics.areEqual, which accepts null on either side;
        // lists compare by List equality, so an EmptyList equals any other empty list.
        if (!Intrinsics.areEqual(this.uid, startVodItem.uid) || !Intrinsics.areEqual(this.title, startVodItem.title) || !Intrinsics.areEqual(this.description, startVodItem.description) || !Intrinsics.areEqual(this.items, startVodItem.items) || !Intrinsics.areEqual(this.genres, startVodItem.genres) || !Intrinsics.areEqual(this.detailsUrl, startVodItem.detailsUrl) || !Intrinsics.areEqual(this.trailerUrl, startVodItem.trailerUrl) || !Intrinsics.areEqual(this.year, startVodItem.year) || !Intrinsics.areEqual(this.duration, startVodItem.duration) || !Intrinsics.areEqual(this.ratingImdb, startVodItem.ratingImdb) || !Intrinsics.areEqual(this.ratingKp, startVodItem.ratingKp) || !Intrinsics.areEqual(this.vertical, startVodItem.vertical) || !Intrinsics.areEqual(this.horizontal, startVodItem.horizontal)) {
            return false;
        }
        return true;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getDetailsUrl() {
        return this.detailsUrl;
    }

    public final Long getDuration() {
        return this.duration;
    }

    public final StartImage getHorizontal() {
        return this.horizontal;
    }

    // Uses the 1.5x image and falls back to the 1x one when it is missing or empty.
    public final String getHorizontalImageUrl() {
        String path;
        String image1x;
        // horizontal is null when the input had no "background" key, so both lookups guard against
        // it.
        StartImage startImage = this.horizontal;
        if (startImage == null) {
            path = null;
        } else {
            path = startImage.getImage15x();
        }
        String empty = "";
        // An empty 1.5x path counts as missing, so image15x "" with image1x "p.jpg" yields
        // "p.jpg".
        if (!((path == null || path.length() == 0) ? false : true)) {
            path = null;
        }
        if (path == null) {
            StartImage fallbackImage = this.horizontal;
            if (fallbackImage == null) {
                image1x = null;
            } else {
                image1x = fallbackImage.getImage1x();
            }
            if (!((image1x == null || image1x.length() == 0) ? false : true)) {
                image1x = null;
            }
            // When neither path is usable, an empty path goes to build instead of null.
            if (image1x == null) {
                path = empty;
            } else {
                path = image1x;
            }
        }
        return PosterUrlBuilder.INSTANCE.build(path);
    }

    public final List<StartEpisode> getItems() {
        return this.items;
    }

    public final List<StartGenre> getGenres() {
        return this.genres;
    }

    public final Float getRatingImdb() {
        return this.ratingImdb;
    }

    public final Float getRatingKp() {
        return this.ratingKp;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTrailerUrl() {
        return this.trailerUrl;
    }

    public final String getUid() {
        return this.uid;
    }

    public final StartImage getVertical() {
        return this.vertical;
    }

    // Uses the 1.5x image and falls back to the 1x one when it is missing or empty.
    public final String getVerticalImageUrl() {
        String path;
        String image1x;
        // Same selection as the horizontal getter, applied to vertical; keep both in step when
        // changing the fallback.
        StartImage startImage = this.vertical;
        if (startImage == null) {
            path = null;
        } else {
            path = startImage.getImage15x();
        }
        String empty = "";
        if (!((path == null || path.length() == 0) ? false : true)) {
            path = null;
        }
        if (path == null) {
            StartImage fallbackImage = this.vertical;
            if (fallbackImage == null) {
                image1x = null;
            } else {
                image1x = fallbackImage.getImage1x();
            }
            if (!((image1x == null || image1x.length() == 0) ? false : true)) {
                image1x = null;
            }
            if (image1x == null) {
                path = empty;
            } else {
                path = image1x;
            }
        }
        return PosterUrlBuilder.INSTANCE.build(path);
    }

    public final Integer getYear() {
        return this.year;
    }

    public int hashCode() {
        // Folds in the same 13 fields as equals, so equal items hash equally. uid is dereferenced
        // directly because both constructors leave it non-null: the primary one checks it and the
        // bitmask one substitutes an empty string.
        int result = OutlineHelpers.combineStringHash(this.title, this.uid.hashCode() * 31, 31);
        // A null field adds 0 before the running total is multiplied by 31.
        result = (result + (this.description == null ? 0 : this.description.hashCode())) * 31;
        result = OutlineHelpers.combineListHash(this.items, result, 31);
        result = OutlineHelpers.combineListHash(this.genres, result, 31);
        result = OutlineHelpers.combineStringHash(this.detailsUrl, result, 31);
        result = (result + (this.trailerUrl == null ? 0 : this.trailerUrl.hashCode())) * 31;
        result = (result + (this.year == null ? 0 : this.year.hashCode())) * 31;
        result = (result + (this.duration == null ? 0 : this.duration.hashCode())) * 31;
        result = (result + (this.ratingImdb == null ? 0 : this.ratingImdb.hashCode())) * 31;
        result = (result + (this.ratingKp == null ? 0 : this.ratingKp.hashCode())) * 31;
        result = (result + (this.vertical == null ? 0 : this.vertical.hashCode())) * 31;
        return result + (this.horizontal == null ? 0 : this.horizontal.hashCode());
    }

    /**
     * False for an item decoded without a "uid" key, because the bitmask constructor then stores
     * an empty uid.
     */
    public final boolean hasUid() {
        return this.uid.length() > 0;
    }

    public String toString() {
        // Prints fields in declaration order; lists and images appear through their own toString.
        StringBuilder builder = OutlineHelpers.newStringBuilder("StartVodItem(uid=");
        builder.append(this.uid);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", items=");
        builder.append(this.items);
        builder.append(", genres=");
        builder.append(this.genres);
        builder.append(", detailsUrl=");
        builder.append(this.detailsUrl);
        builder.append(", trailerUrl=");
        builder.append(this.trailerUrl);
        builder.append(", year=");
        builder.append(this.year);
        builder.append(", duration=");
        builder.append(this.duration);
        builder.append(", ratingImdb=");
        builder.append(this.ratingImdb);
        builder.append(", ratingKp=");
        builder.append(this.ratingKp);
        builder.append(", vertical=");
        builder.append(this.vertical);
        builder.append(", horizontal=");
        builder.append(this.horizontal);
        builder.append(')');
        return builder.toString();
    }

    /**
     * Layout: three strings; the episode list and then the genre list, each as a count followed by
     * its elements; two strings; then, for each nullable field, an int flag (0 for null, 1 for
     * present) followed by the value only when present. StartVodItemCreator reads in exactly this
     * order, so reordering either side corrupts every field read after the change.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        // Rejects a null parcel, reporting the parameter name "out".
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.uid);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        // The creator reads a count int before the elements, so this helper has to write the list
        // size first; each episode then writes itself with the same flags.
        Iterator episodes = OutlineHelpers.writeSizeAndIterate(this.items, parcel);
        while (episodes.hasNext()) {
            ((StartEpisode) episodes.next()).writeToParcel(parcel, flags);
        }
        Iterator genreIterator = OutlineHelpers.writeSizeAndIterate(this.genres, parcel);
        while (genreIterator.hasNext()) {
            ((StartGenre) genreIterator.next()).writeToParcel(parcel, flags);
        }
        parcel.writeString(this.detailsUrl);
        parcel.writeString(this.trailerUrl);
        // For example, year 2020 is written as the ints 1 and 2020, while a null year is a single
        // 0.
        Integer year = this.year;
        if (year == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(year);
        }
        Long duration = this.duration;
        if (duration == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(duration);
        }
        Float ratingImdb = this.ratingImdb;
        if (ratingImdb == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeFloat(ratingImdb);
        }
        Float ratingKp = this.ratingKp;
        if (ratingKp == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeFloat(ratingKp);
        }
        // Images are nested parcelables, written inline after their flag so the creator can
        // rebuild them with StartImage.CREATOR.
        StartImage verticalImage = this.vertical;
        if (verticalImage == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            verticalImage.writeToParcel(parcel, flags);
        }
        StartImage horizontalImage = this.horizontal;
        if (horizontalImage == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            horizontalImage.writeToParcel(parcel, flags);
        }
    }

    // Used by the generated serializer; each bit of seen marks a field that was present in the input.
    public StartVodItem(int seen, String uid, String title, String description, List items, List genres, String detailsUrl, String trailerUrl, Integer year, Long duration, Float ratingImdb, Float ratingKp, StartImage vertical, StartImage horizontal) {
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // A missing field takes a default: strings become empty, lists EmptyList, year and
        // duration 0, ratings 0f, images null. A field present with an explicit null keeps null.
        // For example, seen = 3 (only uid and title) leaves description "", items empty and year
        // 0.
        String empty = "";
        // Bit n matches descriptor index n: 1 uid, 2 title, 4 description, 8 items, 16 genres, 32
        // url, up to 4096 for background.
        if ((seen & 1) == 0) {
            this.uid = empty;
        } else {
            this.uid = uid;
        }
        if ((seen & 2) == 0) {
            this.title = empty;
        } else {
            this.title = title;
        }
        if ((seen & 4) == 0) {
            this.description = empty;
        } else {
            this.description = description;
        }
        this.items = (seen & 8) == 0 ? EmptyList.INSTANCE : items;
        this.genres = (seen & 16) == 0 ? EmptyList.INSTANCE : genres;
        if ((seen & 32) == 0) {
            this.detailsUrl = empty;
        } else {
            this.detailsUrl = detailsUrl;
        }
        if ((seen & 64) == 0) {
            this.trailerUrl = empty;
        } else {
            this.trailerUrl = trailerUrl;
        }
        this.year = (seen & 128) == 0 ? Integer.valueOf(0) : year;
        this.duration = (seen & 256) == 0 ? Long.valueOf(0L) : duration;
        this.ratingImdb = (seen & 512) == 0 ? Float.valueOf(0) : ratingImdb;
        this.ratingKp = (seen & 1024) == 0 ? Float.valueOf(0) : ratingKp;
        if ((seen & 2048) == 0) {
            this.vertical = null;
        } else {
            this.vertical = vertical;
        }
        if ((seen & 4096) == 0) {
            this.horizontal = null;
        } else {
            this.horizontal = horizontal;
        }
    }

    /**
     * Checks only uid, title, items, genres and detailsUrl for null, so the other fields may be
     * null. The lists are stored as passed. StartVodItemCreator builds items through this
     * constructor.
     */
    public StartVodItem(String uid, String title, String description, List<StartEpisode> items, List<StartGenre> genres, String detailsUrl, String trailerUrl, Integer year, Long duration, Float ratingImdb, Float ratingKp, StartImage vertical, StartImage horizontal) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(genres, "genres");
        Intrinsics.checkNotNullParameter(detailsUrl, "detailsUrl");
        this.uid = uid;
        this.title = title;
        this.description = description;
        this.items = items;
        this.genres = genres;
        this.detailsUrl = detailsUrl;
        this.trailerUrl = trailerUrl;
        this.year = year;
        this.duration = duration;
        this.ratingImdb = ratingImdb;
        this.ratingKp = ratingKp;
        this.vertical = vertical;
        this.horizontal = horizontal;
    }

    /**
     * Singleton kotlinx.serialization serializer whose descriptor is built once in the static
     * block.
     */
    public static final class $serializer implements GeneratedSerializer<StartVodItem> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Declares 13 elements; their index order fixes the switch cases in deserialize and
            // the bit positions in the bitmask constructor.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.start.dto.StartVodItem", serializer, 13);
            // The true flag marks each element optional, so decoding accepts any key missing and
            // the bitmask constructor fills in its default.
            generatedDescriptor.addElement("uid", true);
            generatedDescriptor.addElement("title", true);
            generatedDescriptor.addElement("description", true);
            generatedDescriptor.addElement("items", true);
            generatedDescriptor.addElement("genres", true);
            // Serialized names differ from the field names here and at trailer_src and background;
            // changing a name changes the accepted input.
            generatedDescriptor.addElement("url", true);
            generatedDescriptor.addElement("trailer_src", true);
            generatedDescriptor.addElement("year", true);
            generatedDescriptor.addElement("duration", true);
            generatedDescriptor.addElement("rating_imdb", true);
            generatedDescriptor.addElement("rating_kp", true);
            generatedDescriptor.addElement("vertical", true);
            generatedDescriptor.addElement("background", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        /**
         * Order matches the descriptor indices; uid, title and url use the non-nullable string
         * serializer, unlike description and trailer_src.
         */
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            FloatSerializer floatSerializer = FloatSerializer.INSTANCE;
            StartImage.$serializer imageSerializer = StartImage.$serializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, new NullableSerializer(stringSerializer), new ArrayListSerializer(StartEpisode.$serializer.INSTANCE), new ArrayListSerializer(StartGenre.$serializer.INSTANCE), stringSerializer, new NullableSerializer(stringSerializer), new NullableSerializer(IntSerializer.INSTANCE), new NullableSerializer(LongSerializer.INSTANCE), new NullableSerializer(floatSerializer), new NullableSerializer(floatSerializer), new NullableSerializer(imageSerializer), new NullableSerializer(imageSerializer)};
        }

        @Override
        public StartVodItem deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String uid = null;
            String title;
            String description;
            List items;
            List genres;
            String detailsUrl;
            String trailerUrl;
            Integer year;
            Long duration;
            Float ratingImdb;
            Float ratingKp;
            StartImage vertical;
            StartImage horizontal;
            int seen;
            // decodeSequentially is true only when the format delivers every element in index
            // order, so all 13 are read and seen is set to 8191, which is binary 1111111111111
            // with all 13 bits set.
            if (input.decodeSequentially()) {
                uid = input.decodeStringElement(descriptor, 0);
                title = input.decodeStringElement(descriptor, 1);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                description = (String) input.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null);
                items = (List) input.decodeSerializableElement(descriptor, 3, new ArrayListSerializer(StartEpisode.$serializer.INSTANCE), null);
                genres = (List) input.decodeSerializableElement(descriptor, 4, new ArrayListSerializer(StartGenre.$serializer.INSTANCE), null);
                detailsUrl = input.decodeStringElement(descriptor, 5);
                trailerUrl = (String) input.decodeNullableSerializableElement(descriptor, 6, stringSerializer, null);
                year = (Integer) input.decodeNullableSerializableElement(descriptor, 7, IntSerializer.INSTANCE, null);
                duration = (Long) input.decodeNullableSerializableElement(descriptor, 8, LongSerializer.INSTANCE, null);
                FloatSerializer floatSerializer = FloatSerializer.INSTANCE;
                ratingImdb = (Float) input.decodeNullableSerializableElement(descriptor, 9, floatSerializer, null);
                ratingKp = (Float) input.decodeNullableSerializableElement(descriptor, 10, floatSerializer, null);
                StartImage.$serializer imageSerializer = StartImage.$serializer.INSTANCE;
                vertical = (StartImage) input.decodeNullableSerializableElement(descriptor, 11, imageSerializer, null);
                horizontal = (StartImage) input.decodeNullableSerializableElement(descriptor, 12, imageSerializer, null);
                seen = 8191;
            } else {
                // Otherwise reads indices until -1, the library's end marker, OR-ing each index's
                // bit into seen. A repeated key is decoded again with the earlier value passed as
                // the previous value.
                title = null;
                description = null;
                items = null;
                genres = null;
                detailsUrl = null;
                trailerUrl = null;
                year = null;
                duration = null;
                ratingImdb = null;
                ratingKp = null;
                vertical = null;
                horizontal = null;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            uid = input.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            title = input.decodeStringElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            description = (String) input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, description);
                            seen |= 4;
                            break;
                        case 3:
                            items = (List) input.decodeSerializableElement(descriptor, 3, new ArrayListSerializer(StartEpisode.$serializer.INSTANCE), items);
                            seen |= 8;
                            break;
                        case 4:
                            genres = (List) input.decodeSerializableElement(descriptor, 4, new ArrayListSerializer(StartGenre.$serializer.INSTANCE), genres);
                            seen |= 16;
                            break;
                        case 5:
                            detailsUrl = input.decodeStringElement(descriptor, 5);
                            seen |= 32;
                            break;
                        case 6:
                            trailerUrl = (String) input.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, trailerUrl);
                            seen |= 64;
                            break;
                        case 7:
                            year = (Integer) input.decodeNullableSerializableElement(descriptor, 7, IntSerializer.INSTANCE, year);
                            seen |= 128;
                            break;
                        case 8:
                            duration = (Long) input.decodeNullableSerializableElement(descriptor, 8, LongSerializer.INSTANCE, duration);
                            seen |= 256;
                            break;
                        case 9:
                            ratingImdb = (Float) input.decodeNullableSerializableElement(descriptor, 9, FloatSerializer.INSTANCE, ratingImdb);
                            seen |= 512;
                            break;
                        case 10:
                            ratingKp = (Float) input.decodeNullableSerializableElement(descriptor, 10, FloatSerializer.INSTANCE, ratingKp);
                            seen |= 1024;
                            break;
                        case 11:
                            vertical = (StartImage) input.decodeNullableSerializableElement(descriptor, 11, StartImage.$serializer.INSTANCE, vertical);
                            seen |= 2048;
                            break;
                        case 12:
                            horizontal = (StartImage) input.decodeNullableSerializableElement(descriptor, 12, StartImage.$serializer.INSTANCE, horizontal);
                            seen |= 4096;
                            break;
                        // An index outside 0 to 12 stops decoding with UnknownFieldException.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // The structure is closed only after every element has been read, before the item is
            // built.
            input.endStructure(descriptor);
            // Passing seen lets the constructor tell absent keys from keys that held null.
            return new StartVodItem(seen, uid, title, description, items, genres, detailsUrl, trailerUrl, year, duration, ratingImdb, ratingKp, vertical, horizontal);
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, StartVodItem startVodItem) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(startVodItem, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            if (!Intrinsics.areEqual(startVodItem.uid, "") || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeStringElement(descriptor, 0, startVodItem.uid);
            }
            if (!Intrinsics.areEqual(startVodItem.title, "") || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeStringElement(descriptor, 1, startVodItem.title);
            }
            // A null description is not equal to "", so it is written as an explicit null and
            // decodes back to null rather than "".
            if (!Intrinsics.areEqual(startVodItem.description, "") || output.shouldEncodeElementDefault(descriptor, 2)) {
                output.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, startVodItem.description);
            }
            if (!Intrinsics.areEqual(startVodItem.items, EmptyList.INSTANCE) || output.shouldEncodeElementDefault(descriptor, 3)) {
                output.encodeSerializableElement(descriptor, 3, new ArrayListSerializer(StartEpisode.$serializer.INSTANCE), startVodItem.items);
            }
            if (!Intrinsics.areEqual(startVodItem.genres, EmptyList.INSTANCE) || output.shouldEncodeElementDefault(descriptor, 4)) {
                output.encodeSerializableElement(descriptor, 4, new ArrayListSerializer(StartGenre.$serializer.INSTANCE), startVodItem.genres);
            }
            if (!Intrinsics.areEqual(startVodItem.detailsUrl, "") || output.shouldEncodeElementDefault(descriptor, 5)) {
                output.encodeStringElement(descriptor, 5, startVodItem.detailsUrl);
            }
            if (!Intrinsics.areEqual(startVodItem.trailerUrl, "") || output.shouldEncodeElementDefault(descriptor, 6)) {
                output.encodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, startVodItem.trailerUrl);
            }
            Integer year = startVodItem.year;
            // A null year is always written; a year of 0 is left out unless defaults are requested
            // and decodes back to 0.
            if (year == null || year.intValue() != 0 || output.shouldEncodeElementDefault(descriptor, 7)) {
                output.encodeNullableSerializableElement(descriptor, 7, IntSerializer.INSTANCE, startVodItem.year);
            }
            Long duration = startVodItem.duration;
            if (duration == null || duration.longValue() != 0 || output.shouldEncodeElementDefault(descriptor, 8)) {
                output.encodeNullableSerializableElement(descriptor, 8, LongSerializer.INSTANCE, startVodItem.duration);
            }
            if (!Intrinsics.areEqual(startVodItem.ratingImdb, Float.valueOf(0.0f)) || output.shouldEncodeElementDefault(descriptor, 9)) {
                output.encodeNullableSerializableElement(descriptor, 9, FloatSerializer.INSTANCE, startVodItem.ratingImdb);
            }
            if (!Intrinsics.areEqual(startVodItem.ratingKp, Float.valueOf(0.0f)) || output.shouldEncodeElementDefault(descriptor, 10)) {
                output.encodeNullableSerializableElement(descriptor, 10, FloatSerializer.INSTANCE, startVodItem.ratingKp);
            }
            StartImage verticalImage = startVodItem.vertical;
            // Images are written only when non-null, unless defaults are requested.
            if (verticalImage != null || output.shouldEncodeElementDefault(descriptor, 11)) {
                output.encodeNullableSerializableElement(descriptor, 11, StartImage.$serializer.INSTANCE, verticalImage);
            }
            StartImage horizontalImage = startVodItem.horizontal;
            if (horizontalImage != null || output.shouldEncodeElementDefault(descriptor, 12)) {
                output.encodeNullableSerializableElement(descriptor, 12, StartImage.$serializer.INSTANCE, horizontalImage);
            }
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
