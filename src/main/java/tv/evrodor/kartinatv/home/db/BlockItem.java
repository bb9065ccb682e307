/*
 * Holds one item of a home-screen block, such as a title with its texts, genres, images, links,
 * rating, live EPG entry and a playback position. The item moves between Android components
 * through Parcel and to and from structured formats through kotlinx.serialization. The Parcel path
 * pairs writeToParcel with BlockItemCreator.createFromParcel, which must read fields in the same
 * order they were written. The serialization path pairs $serializer.serialize with deserialize:
 * absent elements are tracked in a bitmask and filled with defaults by the mask-taking
 * constructor. getPoster and getCover choose an image URL from the background and EPG fields by
 * fixed fallback orders.
 */
package tv.evrodor.kartinatv.home.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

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
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import tv.evrodor.kartinatv.base.dto.Links;
import tv.evrodor.kartinatv.tv.dto.EpgLiveItem;

/**
 * Immutable value type with fifteen fields; equals, hashCode and toString cover all fifteen, so
 * two items decoded from the same data compare equal.
 */
@Serializable
public final class BlockItem implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; it delegates
     * to BlockItemCreator below.
     */
    public static final Parcelable.Creator<BlockItem> CREATOR = new BlockItemCreator();

    /**
     * Serialized under the element name "id"; defaults to "" when absent from the input, and the
     * public constructor rejects null.
     */
    private final String id;

    private final String title;

    /**
     * Unlike title, this may be null: the public constructor does not check it and the serializer
     * treats it as a nullable string.
     */
    private final String description;

    /**
     * Mutable list exposed directly by getGenres, so changes made by a caller are seen by this
     * item and affect equals and hashCode.
     */
    private final ArrayList<String> genres;

    /**
     * Nullable; decoding fills in 0 when the element is absent, but an explicit null in the input
     * stays null.
     */
    private final Integer duration;

    private final Integer year;

    /**
     * Serialized under the element name "_links", not "links"; never null.
     */
    private final Links links;

    /**
     * Nullable source of the horizontal and vertical image URLs that getPoster and getCover choose
     * between.
     */
    private final Background backgrounds;

    private final String type;

    private final String origin;

    private final String logo;

    private final Rating rating;

    /**
     * Never null; getPoster reads its background without a null check on the item itself.
     */
    private final EpgLiveItem epg;

    /**
     * Serialized as "timestamp" and exposed through getTimestamp; 0 means absent in the input.
     */
    private final long timeStamp;

    private final long position;

    // Used by the generated serializer: each bit of seen marks a field that was present in the input,
    // missing fields take their defaults.
    public BlockItem(int seen, String id, String title, String description, ArrayList genres, Integer duration, Integer year, Links links, Background backgrounds, String type, String origin, String logo, Rating rating, EpgLiveItem epg, long timeStamp, long position) {
        // Every element is registered as optional, so the required-field mask is 0 and this check
        // cannot throw for any input.
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
        }
        // Each field takes the decoded value only when its bit is set; for example seen = 3 (bits
        // 1 and 2) keeps id and title from the input and fills every other field with its default.
        this.id = (seen & 1) == 0 ? "" : id;
        this.title = (seen & 2) == 0 ? "" : title;
        this.description = (seen & 4) == 0 ? "" : description;
        // A fresh empty list is built per item, so decoded items never share one default list
        // instance.
        this.genres = (seen & 8) == 0 ? new ArrayList<String>() : genres;
        this.duration = (seen & 16) == 0 ? Integer.valueOf(0) : duration;
        this.year = (seen & 32) == 0 ? null : year;
        // This default Links value is the same one serialize compares against, so an item built
        // from an input without "_links" writes no "_links" element back.
        this.links = (seen & 64) == 0 ? new Links(null, null, null, null, null, 31) : links;
        this.backgrounds = (seen & 128) == 0 ? null : backgrounds;
        this.type = (seen & 256) == 0 ? "" : type;
        this.origin = (seen & 512) == 0 ? "" : origin;
        this.logo = (seen & 1024) == 0 ? "" : logo;
        this.rating = (seen & 2048) == 0 ? null : rating;
        // Matches the EpgLiveItem default that serialize compares against, so a missing "epg"
        // element round-trips as absent.
        this.epg = (seen & 4096) == 0 ? new EpgLiveItem(0L, 0L, null, null, null, null, null, null, null, 511) : epg;
        this.timeStamp = (seen & 8192) == 0 ? 0L : timeStamp;
        this.position = (seen & 16384) == 0 ? 0L : position;
    }

    public final Integer getYear() {
        return this.year;
    }

    public final Background getBackgrounds() {
        return this.backgrounds;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Integer getDuration() {
        return this.duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BlockItem)) {
            return false;
        }
        BlockItem blockItem = (BlockItem) other;
        // The two longs are compared by value; every other field goes through equals, so genres
        // lists compare by content.
        if (!Intrinsics.areEqual(this.id, blockItem.id) || !Intrinsics.areEqual(this.title, blockItem.title) || !Intrinsics.areEqual(this.description, blockItem.description) || !Intrinsics.areEqual(this.genres, blockItem.genres) || !Intrinsics.areEqual(this.duration, blockItem.duration) || !Intrinsics.areEqual(this.year, blockItem.year) || !Intrinsics.areEqual(this.links, blockItem.links) || !Intrinsics.areEqual(this.backgrounds, blockItem.backgrounds) || !Intrinsics.areEqual(this.type, blockItem.type) || !Intrinsics.areEqual(this.origin, blockItem.origin) || !Intrinsics.areEqual(this.logo, blockItem.logo) || !Intrinsics.areEqual(this.rating, blockItem.rating) || !Intrinsics.areEqual(this.epg, blockItem.epg) || this.timeStamp != blockItem.timeStamp || this.position != blockItem.position) {
            return false;
        }
        return true;
    }

    public final EpgLiveItem getEpg() {
        return this.epg;
    }

    @Override
    public int hashCode() {
        int hashCode = this.id.hashCode() * 31;
        int withTitle = (this.title.hashCode() + hashCode) * 31;
        // Nullable fields contribute 0 when null; the non-null fields are hashed directly.
        String description = this.description;
        int withGenres = (this.genres.hashCode() + ((withTitle + (description == null ? 0 : description.hashCode())) * 31)) * 31;
        Integer duration = this.duration;
        int withDuration = (withGenres + (duration == null ? 0 : duration.hashCode())) * 31;
        Integer year = this.year;
        int withLinks = (this.links.hashCode() + ((withDuration + (year == null ? 0 : year.hashCode())) * 31)) * 31;
        Background background = this.backgrounds;
        int withBackground = (withLinks + (background == null ? 0 : background.hashCode())) * 31;
        int withType = (this.type.hashCode() + withBackground) * 31;
        int withOrigin = (this.origin.hashCode() + withType) * 31;
        int withLogo = (this.logo.hashCode() + withOrigin) * 31;
        Rating rating = this.rating;
        int withRating = (withLogo + (rating != null ? rating.hashCode() : 0)) * 31;
        int withEpg = (this.epg.hashCode() + withRating) * 31;
        int withTimeStamp = (Long.hashCode(this.timeStamp) + withEpg) * 31;
        return Long.hashCode(this.position) + withTimeStamp;
    }

    public final ArrayList<String> getGenres() {
        return this.genres;
    }

    /**
     * Picks a landscape image by priority: a non-empty horizontal background, then a non-empty EPG
     * background, then a non-empty vertical background, else "". For example, with horizontal ""
     * and an EPG background "a.jpg", the empty horizontal is skipped and "a.jpg" is returned.
     */
    public final String getPoster() {
        String horizontalBackground;
        Background background = this.backgrounds;
        String vertical = null;
        if (background != null) {
            horizontalBackground = background.getHorizontal();
        } else {
            horizontalBackground = null;
        }
        String poster = "";
        if (horizontalBackground != null) {
            // An empty string counts the same as null here, so the chain falls through to the next
            // source.
            String horizontal = horizontalBackground.length() > 0 ? horizontalBackground : null;
            if (horizontal != null) {
                return horizontal;
            }
        }
        // epg is never null, so only its background needs a null check.
        String epgBackground = this.epg.getBackground();
        if (epgBackground != null) {
            String nonEmptyEpgBackground = epgBackground.length() > 0 ? epgBackground : null;
            if (nonEmptyEpgBackground != null) {
                return nonEmptyEpgBackground;
            }
        }
        // Reached only when neither the horizontal nor the EPG background gave a non-empty value.
        Background background3 = this.backgrounds;
        if (background3 != null) {
            vertical = background3.getVertical();
        }
        if (vertical != null) {
            String nonEmptyVertical = vertical.length() > 0 ? vertical : null;
            if (nonEmptyVertical != null) {
                poster = nonEmptyVertical;
            }
        }
        return poster;
    }

    public final String getId() {
        return this.id;
    }

    public final Links getLinks() {
        return this.links;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final String getOrigin() {
        return this.origin;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("BlockItem(id=");
        builder.append(this.id);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", genres=");
        builder.append(this.genres);
        builder.append(", duration=");
        builder.append(this.duration);
        builder.append(", year=");
        builder.append(this.year);
        builder.append(", links=");
        builder.append(this.links);
        builder.append(", background=");
        builder.append(this.backgrounds);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", origin=");
        builder.append(this.origin);
        builder.append(", logo=");
        builder.append(this.logo);
        builder.append(", rating=");
        builder.append(this.rating);
        builder.append(", epg=");
        builder.append(this.epg);
        builder.append(", timeStamp=");
        builder.append(this.timeStamp);
        builder.append(", position=");
        builder.append(this.position);
        builder.append(')');
        return builder.toString();
    }

    public final long getPosition() {
        return this.position;
    }

    /**
     * Picks a portrait image: the vertical background when it is not null, else the horizontal
     * one, else "". Unlike getPoster, an empty vertical string is returned as is and the EPG
     * background is never consulted.
     */
    public final String getCover() {
        String vertical;
        Background background = this.backgrounds;
        String horizontal = null;
        if (background != null) {
            vertical = background.getVertical();
        } else {
            vertical = null;
        }
        if (vertical != null) {
            return vertical;
        }
        Background background2 = this.backgrounds;
        if (background2 != null) {
            horizontal = background2.getHorizontal();
        }
        return horizontal == null ? "" : horizontal;
    }

    public final Rating getRating() {
        return this.rating;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeStringList(this.genres);
        Integer duration = this.duration;
        // Each nullable value is preceded by an int flag, 0 for null and 1 for present, followed
        // by the value only when the flag is 1.
        if (duration == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(duration.intValue());
        }
        Integer year = this.year;
        if (year == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(year.intValue());
        }
        // links and epg are never null, so they are written with no presence flag.
        this.links.writeToParcel(parcel, flags);
        Background background = this.backgrounds;
        if (background == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            background.writeToParcel(parcel, flags);
        }
        parcel.writeString(this.type);
        parcel.writeString(this.origin);
        parcel.writeString(this.logo);
        Rating rating = this.rating;
        if (rating == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            rating.writeToParcel(parcel, flags);
        }
        this.epg.writeToParcel(parcel, flags);
        // The two longs end the record; createFromParcel reads them last.
        parcel.writeLong(this.timeStamp);
        parcel.writeLong(this.position);
    }

    public final long getTimestamp() {
        return this.timeStamp;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Reverses writeToParcel field by field, so its read order is tied to that method's write
     * order.
     */
    public static final class BlockItemCreator implements Parcelable.Creator<BlockItem> {
        @Override // android.os.Parcelable.Creator
        public BlockItem createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String id = parcel.readString();
            String title = parcel.readString();
            String description = parcel.readString();
            ArrayList<String> genres = parcel.createStringArrayList();
            // Reads the presence flag first; the second readInt runs only when the flag is
            // non-zero, which keeps the parcel position in step with the writer.
            Integer duration = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
            Integer year = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
            // No flag is read for links or epg because writeToParcel writes them unconditionally.
            Links links = Links.CREATOR.createFromParcel(parcel);
            Background background = parcel.readInt() == 0 ? null : Background.CREATOR.createFromParcel(parcel);
            String type = parcel.readString();
            String origin = parcel.readString();
            String logo = parcel.readString();
            Rating rating = parcel.readInt() == 0 ? null : Rating.CREATOR.createFromParcel(parcel);
            EpgLiveItem epg = EpgLiveItem.CREATOR.createFromParcel(parcel);
            long timeStamp = parcel.readLong();
            long position = parcel.readLong();
            // Goes through the checking constructor, so the non-null rules on id, title, genres,
            // links, type, origin, logo and epg apply to parcel data too.
            return new BlockItem(id, title, description, genres, duration, year, links, background, type, origin, logo, rating, epg, timeStamp, position);
        }

        @Override // android.os.Parcelable.Creator
        public BlockItem[] newArray(int size) {
            return new BlockItem[size];
        }
    }

    /**
     * Fields checked here must be non-null; description, duration, year, backgrounds and rating
     * may be null and are stored as given.
     */
    public BlockItem(String id, String title, String description, ArrayList<String> genres, Integer duration, Integer year, Links links, Background backgrounds, String type, String origin, String logo, Rating rating, EpgLiveItem epg, long timeStamp, long position) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(genres, "genres");
        Intrinsics.checkNotNullParameter(links, "links");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(logo, "logo");
        Intrinsics.checkNotNullParameter(epg, "epg");
        this.id = id;
        this.title = title;
        this.description = description;
        this.genres = genres;
        this.duration = duration;
        this.year = year;
        this.links = links;
        this.backgrounds = backgrounds;
        this.type = type;
        this.origin = origin;
        this.logo = logo;
        this.rating = rating;
        this.epg = epg;
        this.timeStamp = timeStamp;
        this.position = position;
    }

    /**
     * Single shared serializer for BlockItem; its descriptor lists the fifteen elements in the
     * index order used by deserialize, serialize and childSerializers.
     */
    public static final class $serializer implements GeneratedSerializer<BlockItem> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        static {
            // Fifteen elements, each added with the optional flag set to true, so any of them may
            // be missing from the input.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.home.db.BlockItem", INSTANCE, 15);
            pluginGeneratedSerialDescriptor.addElement("id", true);
            pluginGeneratedSerialDescriptor.addElement("title", true);
            pluginGeneratedSerialDescriptor.addElement("description", true);
            pluginGeneratedSerialDescriptor.addElement("genres", true);
            pluginGeneratedSerialDescriptor.addElement("duration", true);
            pluginGeneratedSerialDescriptor.addElement("year", true);
            // Element index 6 is named "_links" in the serialized form while the field is links;
            // formats match on this name.
            pluginGeneratedSerialDescriptor.addElement("_links", true);
            pluginGeneratedSerialDescriptor.addElement("backgrounds", true);
            pluginGeneratedSerialDescriptor.addElement("type", true);
            pluginGeneratedSerialDescriptor.addElement("origin", true);
            pluginGeneratedSerialDescriptor.addElement("logo", true);
            pluginGeneratedSerialDescriptor.addElement("rating", true);
            pluginGeneratedSerialDescriptor.addElement("epg", true);
            // Index 13 is named "timestamp", lowercase, while the field is timeStamp.
            pluginGeneratedSerialDescriptor.addElement("timestamp", true);
            pluginGeneratedSerialDescriptor.addElement("position", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override // kotlinx.serialization.KSerializer
        public BlockItem deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            String id;
            String title;
            String description;
            ArrayList<String> genres;
            Integer duration;
            Integer year;
            Links links;
            Background background;
            String type;
            String origin;
            String logo;
            Rating rating;
            EpgLiveItem epgLiveItem;
            long timeStamp;
            long position;
            int seen;
            // When the format promises every element in index order, all fifteen are read directly
            // with no index lookups.
            if (input.decodeSequentially()) {
                id = input.decodeStringElement(serialDescriptor, 0);
                title = input.decodeStringElement(serialDescriptor, 1);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                description = (String) input.decodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, null);
                // A new ArrayListSerializer wrapping StringSerializer is created for the genres
                // element on each call.
                genres = (ArrayList<String>) input.decodeSerializableElement(serialDescriptor, 3, new ArrayListSerializer(stringSerializer), null);
                IntSerializer intSerializer = IntSerializer.INSTANCE;
                duration = (Integer) input.decodeNullableSerializableElement(serialDescriptor, 4, intSerializer, null);
                year = (Integer) input.decodeNullableSerializableElement(serialDescriptor, 5, intSerializer, null);
                links = (Links) input.decodeSerializableElement(serialDescriptor, 6, Links.$serializer.INSTANCE, null);
                background = (Background) input.decodeNullableSerializableElement(serialDescriptor, 7, Background.$serializer.INSTANCE, null);
                type = input.decodeStringElement(serialDescriptor, 8);
                origin = input.decodeStringElement(serialDescriptor, 9);
                logo = input.decodeStringElement(serialDescriptor, 10);
                rating = (Rating) input.decodeNullableSerializableElement(serialDescriptor, 11, Rating.$serializer.INSTANCE, null);
                epgLiveItem = (EpgLiveItem) input.decodeSerializableElement(serialDescriptor, 12, EpgLiveItem.$serializer.INSTANCE, null);
                timeStamp = input.decodeLongElement(serialDescriptor, 13);
                position = input.decodeLongElement(serialDescriptor, 14);
                // 32767 has its lowest fifteen bits set, one per element, so the constructor keeps
                // every decoded value and applies no defaults.
                seen = 32767;
            } else {
                id = null;
                title = null;
                description = null;
                genres = null;
                duration = null;
                year = null;
                links = null;
                background = null;
                type = null;
                origin = null;
                logo = null;
                rating = null;
                epgLiveItem = null;
                timeStamp = 0L;
                position = 0L;
                seen = 0;
                // Otherwise elements may arrive in any order or be missing, so each one is read by
                // the index the decoder reports until it signals the end.
                boolean reading = true;
                while (reading) {
                    int decodeElementIndex = input.decodeElementIndex(serialDescriptor);
                    switch (decodeElementIndex) {
                        // -1 is the decoder's end-of-structure index, which ends the loop.
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            id = input.decodeStringElement(serialDescriptor, 0);
                            // Each case sets the bit 1 << index for its element, e.g. index 5
                            // (year) sets 32, matching the tests in the mask-taking constructor.
                            seen |= 1;
                            break;
                        case 1:
                            title = input.decodeStringElement(serialDescriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            // The value decoded so far is passed as the previous value, so a
                            // repeated element is decoded again with that value given to the
                            // decoder.
                            description = (String) input.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, description);
                            seen |= 4;
                            break;
                        case 3:
                            genres = (ArrayList<String>) input.decodeSerializableElement(serialDescriptor, 3, new ArrayListSerializer(StringSerializer.INSTANCE), genres);
                            seen |= 8;
                            break;
                        case 4:
                            duration = (Integer) input.decodeNullableSerializableElement(serialDescriptor, 4, IntSerializer.INSTANCE, duration);
                            seen |= 16;
                            break;
                        case 5:
                            year = (Integer) input.decodeNullableSerializableElement(serialDescriptor, 5, IntSerializer.INSTANCE, year);
                            seen |= 32;
                            break;
                        case 6:
                            links = (Links) input.decodeSerializableElement(serialDescriptor, 6, Links.$serializer.INSTANCE, links);
                            seen |= 64;
                            break;
                        case 7:
                            background = (Background) input.decodeNullableSerializableElement(serialDescriptor, 7, Background.$serializer.INSTANCE, background);
                            seen |= 128;
                            break;
                        case 8:
                            type = input.decodeStringElement(serialDescriptor, 8);
                            seen |= 256;
                            break;
                        case 9:
                            origin = input.decodeStringElement(serialDescriptor, 9);
                            seen |= 512;
                            break;
                        case 10:
                            logo = input.decodeStringElement(serialDescriptor, 10);
                            seen |= 1024;
                            break;
                        case 11:
                            rating = (Rating) input.decodeNullableSerializableElement(serialDescriptor, 11, Rating.$serializer.INSTANCE, rating);
                            seen |= 2048;
                            break;
                        case 12:
                            epgLiveItem = (EpgLiveItem) input.decodeSerializableElement(serialDescriptor, 12, EpgLiveItem.$serializer.INSTANCE, epgLiveItem);
                            seen |= 4096;
                            break;
                        case 13:
                            timeStamp = input.decodeLongElement(serialDescriptor, 13);
                            seen |= 8192;
                            break;
                        case 14:
                            position = input.decodeLongElement(serialDescriptor, 14);
                            seen |= 16384;
                            break;
                        // Any index outside 0 to 14 is rejected with UnknownFieldException instead
                        // of being skipped.
                        default:
                            throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }
            input.endStructure(serialDescriptor);
            // All locals still null or 0 here belong to elements whose bits are clear, so the
            // constructor replaces them with defaults.
            return new BlockItem(seen, id, title, description, genres, duration, year, links, background, type, origin, logo, rating, epgLiveItem, timeStamp, position);
        }

        @Override // kotlinx.serialization.KSerializer
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override // kotlinx.serialization.KSerializer
        public void serialize(Encoder encoder, BlockItem blockItem) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(blockItem, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            if (!Intrinsics.areEqual(blockItem.getId(), "") || output.shouldEncodeElementDefault(serialDescriptor, 0)) {
                output.encodeStringElement(serialDescriptor, 0, blockItem.getId());
            }
            if (!Intrinsics.areEqual(blockItem.getTitle(), "") || output.shouldEncodeElementDefault(serialDescriptor, 1)) {
                output.encodeStringElement(serialDescriptor, 1, blockItem.getTitle());
            }
            // The default compared here is "", so a null description differs from it and is
            // written as an explicit null.
            if (!Intrinsics.areEqual(blockItem.getDescription(), "") || output.shouldEncodeElementDefault(serialDescriptor, 2)) {
                output.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, blockItem.getDescription());
            }
            // Compared by content against an empty list, so an empty genres list is left out and a
            // list with any entry is written.
            if (!Intrinsics.areEqual(blockItem.getGenres(), new ArrayList()) || output.shouldEncodeElementDefault(serialDescriptor, 3)) {
                output.encodeSerializableElement(serialDescriptor, 3, new ArrayListSerializer(StringSerializer.INSTANCE), blockItem.getGenres());
            }
            Integer duration = blockItem.getDuration();
            // 0 is the default; a null duration is always written as an explicit null, which
            // decoding keeps as null instead of turning it into 0.
            if (duration == null || duration.intValue() != 0 || output.shouldEncodeElementDefault(serialDescriptor, 4)) {
                output.encodeNullableSerializableElement(serialDescriptor, 4, IntSerializer.INSTANCE, blockItem.getDuration());
            }
            // year, backgrounds and rating default to null, so they are written whenever they hold
            // a value.
            if (blockItem.getYear() != null || output.shouldEncodeElementDefault(serialDescriptor, 5)) {
                output.encodeNullableSerializableElement(serialDescriptor, 5, IntSerializer.INSTANCE, blockItem.getYear());
            }
            Links links = blockItem.getLinks();
            // Compared against the same default Links value that the mask-taking constructor fills
            // in.
            if (!Intrinsics.areEqual(links, new Links(null, null, null, null, null, 31)) || output.shouldEncodeElementDefault(serialDescriptor, 6)) {
                output.encodeSerializableElement(serialDescriptor, 6, Links.$serializer.INSTANCE, blockItem.getLinks());
            }
            if (blockItem.getBackgrounds() != null || output.shouldEncodeElementDefault(serialDescriptor, 7)) {
                output.encodeNullableSerializableElement(serialDescriptor, 7, Background.$serializer.INSTANCE, blockItem.getBackgrounds());
            }
            if (!Intrinsics.areEqual(blockItem.getType(), "") || output.shouldEncodeElementDefault(serialDescriptor, 8)) {
                output.encodeStringElement(serialDescriptor, 8, blockItem.getType());
            }
            if (!Intrinsics.areEqual(blockItem.getOrigin(), "") || output.shouldEncodeElementDefault(serialDescriptor, 9)) {
                output.encodeStringElement(serialDescriptor, 9, blockItem.getOrigin());
            }
            if (!Intrinsics.areEqual(blockItem.getLogo(), "") || output.shouldEncodeElementDefault(serialDescriptor, 10)) {
                output.encodeStringElement(serialDescriptor, 10, blockItem.getLogo());
            }
            if (blockItem.getRating() != null || output.shouldEncodeElementDefault(serialDescriptor, 11)) {
                output.encodeNullableSerializableElement(serialDescriptor, 11, Rating.$serializer.INSTANCE, blockItem.getRating());
            }
            // Compared against the EpgLiveItem default used by the mask-taking constructor.
            if (!Intrinsics.areEqual(blockItem.getEpg(), new EpgLiveItem(0L, 0L, null, null, null, null, null, null, null, 511)) || output.shouldEncodeElementDefault(serialDescriptor, 12)) {
                output.encodeSerializableElement(serialDescriptor, 12, EpgLiveItem.$serializer.INSTANCE, blockItem.getEpg());
            }
            long timestamp = blockItem.getTimestamp();
            // 0 is treated as absent for both long elements, so a stored timestamp or position of
            // 0 is skipped unless defaults are requested.
            if (timestamp != 0L || output.shouldEncodeElementDefault(serialDescriptor, 13)) {
                output.encodeLongElement(serialDescriptor, 13, blockItem.getTimestamp());
            }
            long position = blockItem.getPosition();
            if (position != 0L || output.shouldEncodeElementDefault(serialDescriptor, 14)) {
                output.encodeLongElement(serialDescriptor, 14, blockItem.getPosition());
            }
            output.endStructure(serialDescriptor);
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            KSerializer<?>[] kSerializerArr = new KSerializer[15];
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            kSerializerArr[0] = stringSerializer;
            kSerializerArr[1] = stringSerializer;
            kSerializerArr[2] = new NullableSerializer(stringSerializer);
            kSerializerArr[3] = new ArrayListSerializer(stringSerializer);
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            kSerializerArr[4] = new NullableSerializer(intSerializer);
            kSerializerArr[5] = new NullableSerializer(intSerializer);
            kSerializerArr[6] = Links.$serializer.INSTANCE;
            kSerializerArr[7] = new NullableSerializer(Background.$serializer.INSTANCE);
            kSerializerArr[8] = stringSerializer;
            kSerializerArr[9] = stringSerializer;
            kSerializerArr[10] = stringSerializer;
            kSerializerArr[11] = new NullableSerializer(Rating.$serializer.INSTANCE);
            kSerializerArr[12] = EpgLiveItem.$serializer.INSTANCE;
            LongSerializer longSerializer = LongSerializer.INSTANCE;
            // Both long elements share one LongSerializer instance; filling index 14 before 13
            // does not change the array's contents.
            kSerializerArr[14] = longSerializer;
            kSerializerArr[13] = longSerializer;
            return kSerializerArr;
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            // BlockItem has no type parameters, so this returns the shared value held in PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
