/*
 * Holds one search result for a scheduled program: its id, origin, texts, posters, genre and
 * country lists, start and end times, optional rating, year and age limit, a type, channel info
 * and links. The class carries two separate wire forms. The first is the Android Parcel form,
 * which writeToParcel writes and ParcelCreator reads back in the same field order. The second is a
 * kotlinx.serialization form, which $serializer maps to 16 named elements and tracks with a
 * bitmask of the elements it saw. The masked constructor fills in defaults for absent elements,
 * and serialize leaves out values that equal those defaults unless the encoder asks for them.
 */
package tv.evrodor.kartinatv.search.dto;

import android.os.Parcel;
import android.os.Parcelable;

import common.util.serial.support.SerialUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import tv.evrodor.kartinatv.base.dto.Links;
import tv.evrodor.kartinatv.home.db.Rating;
import tv.evrodor.kartinatv.vod.mediateka.dto.Posters;
import tv.evrodor.kartinatv.util.images.PosterUrlBuilder;

import common.text.hash.support.Strings;

@Serializable
public final class SearchEpgItem implements Parcelable {
    /**
     * Android uses this creator to rebuild instances from a Parcel, so it must read exactly the
     * sequence that writeToParcel writes.
     */
    public static final Parcelable.Creator<SearchEpgItem> CREATOR = new ParcelCreator();
    private final int itemId;
    private final String origin;
    private final String title;
    private final String subtitle;
    private final String description;
    private final Posters posters;
    private final ArrayList<String> genres;
    private final ArrayList<String> countries;
    private final long startTime;
    private final long endTime;
    private final Rating rating;
    private final String year;
    private final String ageLimit;
    private final String type;
    private final EpgChannelInfo channel;
    private final Links links;

    /**
     * Reads fields in the same order writeToParcel writes them. Inserting, removing or reordering
     * a read on only one side shifts every later read onto the wrong bytes.
     */
    private static final class ParcelCreator implements Parcelable.Creator<SearchEpgItem> {
        @Override
        public SearchEpgItem createFromParcel(Parcel parcel) {
            int itemId = parcel.readInt();
            String origin = parcel.readString();
            String title = parcel.readString();
            String subtitle = parcel.readString();
            String description = parcel.readString();
            Posters posters = Posters.CREATOR.createFromParcel(parcel);
            // The raw ArrayList types come from createStringArrayList and are passed straight into
            // the typed constructor.
            ArrayList genres = parcel.createStringArrayList();
            ArrayList countries = parcel.createStringArrayList();
            long startTime = parcel.readLong();
            long endTime = parcel.readLong();
            // Rating is preceded by an int flag. A 0 means null and no Rating data follows, and
            // any other value means a Rating payload comes next. This mirrors the 0/1 flag in
            // writeToParcel.
            Rating rating = parcel.readInt() == 0 ? null : Rating.CREATOR.createFromParcel(parcel);
            // Java evaluates arguments left to right, so the three readString calls consume year,
            // ageLimit and type in that order, followed by channel and links. Reordering these
            // arguments would silently swap the values.
            return new SearchEpgItem(itemId, origin, title, subtitle, description, posters, genres, countries, startTime, endTime, rating, parcel.readString(), parcel.readString(), parcel.readString(), EpgChannelInfo.CREATOR.createFromParcel(parcel), Links.CREATOR.createFromParcel(parcel));
        }

        @Override
        public SearchEpgItem[] newArray(int size) {
            return new SearchEpgItem[size];
        }
    }

    // Used by the generated serializer: a field whose bit is not set in seenFields gets its default value.
    public SearchEpgItem(int seenFields, int itemId, String origin, String title, String subtitle, String description, Posters posters, ArrayList genres, ArrayList countries, long startTime, long endTime, Rating rating, String year, String ageLimit, String type, EpgChannelInfo channel, Links links) {
        if ((seenFields & 0) != 0) {
            SerialUtils.throwMissingFieldException(seenFields, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Each descriptor index i maps to bit 1 << i in seenFields. For example, an input holding
        // only "id" and "title" gives seenFields = 1 | 4 = 5. itemId and title then take the
        // decoded values, while origin, subtitle, description and type become "" and the lists
        // become empty.
        if ((seenFields & 1) == 0) {
            this.itemId = 0;
        } else {
            this.itemId = itemId;
        }
        if ((seenFields & 2) == 0) {
            this.origin = "";
        } else {
            this.origin = origin;
        }
        if ((seenFields & 4) == 0) {
            this.title = "";
        } else {
            this.title = title;
        }
        if ((seenFields & 8) == 0) {
            this.subtitle = "";
        } else {
            this.subtitle = subtitle;
        }
        if ((seenFields & 0x10) == 0) {
            this.description = "";
        } else {
            this.description = description;
        }
        if ((seenFields & 0x20) == 0) {
            // This default must equal the Posters instance that serialize compares against. That
            // way an omitted default decodes back to an equal object. The meaning of the last
            // argument is not shown here.
            this.posters = new Posters(null, null, null, 7);
        } else {
            this.posters = posters;
        }
        if ((seenFields & 0x40) == 0) {
            // A new list is made per instance, so absent genre lists are never shared between
            // items.
            this.genres = new ArrayList<>();
        } else {
            this.genres = genres;
        }
        if ((seenFields & 0x80) == 0) {
            this.countries = new ArrayList<>();
        } else {
            this.countries = countries;
        }
        if ((seenFields & 0x100) == 0) {
            this.startTime = 0L;
        } else {
            this.startTime = startTime;
        }
        if ((seenFields & 0x200) == 0) {
            this.endTime = 0L;
        } else {
            this.endTime = endTime;
        }
        if ((seenFields & 0x400) == 0) {
            // Rating, year and ageLimit default to null, not to an empty value. This matches
            // serialize, which omits these three only when they are null.
            this.rating = null;
        } else {
            this.rating = rating;
        }
        if ((seenFields & 0x800) == 0) {
            this.year = null;
        } else {
            this.year = year;
        }
        if ((seenFields & 0x1000) == 0) {
            this.ageLimit = null;
        } else {
            this.ageLimit = ageLimit;
        }
        if ((seenFields & 0x2000) == 0) {
            // type defaults to "" and is never null on this path. Its serializer is non-nullable,
            // so a decoded value is also a non-null string.
            this.type = "";
        } else {
            this.type = type;
        }
        if ((seenFields & 0x4000) == 0) {
            // This default channel must equal the one serialize builds for comparison, or a
            // default channel would always be written out.
            this.channel = new EpgChannelInfo(null, null, 3);
        } else {
            this.channel = channel;
        }
        if ((seenFields & 0x8000) == 0) {
            // The same pairing applies here: serialize compares links against an identical default
            // Links instance.
            this.links = new Links(null, null, null, null, null, 31);
        } else {
            this.links = links;
        }
    }

    /**
     * Stores the arguments as given, with no defaults and no null checks. posters, channel and
     * links are later dereferenced by writeToParcel, hashCode, getPosterUrl and the channel
     * getters, so callers must pass non-null objects for these.
     */
    public SearchEpgItem(int itemId, String origin, String title, String subtitle, String description, Posters posters, ArrayList<String> genres, ArrayList<String> countries, long startTime, long endTime, Rating rating, String year, String ageLimit, String type, EpgChannelInfo channel, Links links) {
        this.itemId = itemId;
        this.origin = origin;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.posters = posters;
        this.genres = genres;
        this.countries = countries;
        this.startTime = startTime;
        this.endTime = endTime;
        this.rating = rating;
        this.year = year;
        this.ageLimit = ageLimit;
        this.type = type;
        this.channel = channel;
        this.links = links;
    }

    /**
     * This static accessor and getPosters below give the serializer access to the posters and
     * channel fields, which have no instance getters.
     */
    public static final EpgChannelInfo getChannel(SearchEpgItem item) {
        return item.channel;
    }

    public static final Posters getPosters(SearchEpgItem item) {
        return item.posters;
    }

    public final int getItemId() {
        return this.itemId;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getDescription() {
        return this.description;
    }

    public final ArrayList<String> getGenres() {
        return this.genres;
    }

    public final ArrayList<String> getCountries() {
        return this.countries;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    /**
     * Returned unchanged from the input. Zero is the default, and serialize omits it unless
     * defaults are requested.
     */
    public final long getStartTime() {
        return this.startTime;
    }

    public final Rating getRating() {
        return this.rating;
    }

    public final String getYear() {
        return this.year;
    }

    public final String getAgeLimit() {
        return this.ageLimit;
    }

    @Override
    public String toString() {
        // Copies each field into a local before building. The labels "id", "start", "end" and
        // "age" differ from the field names.
        int id = this.itemId;
        String origin = this.origin;
        String title = this.title;
        String subtitle = this.subtitle;
        String description = this.description;
        Posters posters = this.posters;
        ArrayList<String> genres = this.genres;
        ArrayList<String> countries = this.countries;
        long start = this.startTime;
        long end = this.endTime;
        Rating rating = this.rating;
        String year = this.year;
        String age = this.ageLimit;
        String type = this.type;
        EpgChannelInfo channel = this.channel;
        Links links = this.links;
        StringBuilder sb = Strings.newStringBuilder("SearchEpgItem(id=");
        sb.append(id);
        sb.append(", origin=");
        sb.append(origin);
        sb.append(", title=");
        sb.append(title);
        sb.append(", subtitle=");
        sb.append(subtitle);
        sb.append(", description=");
        sb.append(description);
        sb.append(", posters=");
        sb.append(posters);
        sb.append(", genres=");
        sb.append(genres);
        sb.append(", countries=");
        sb.append(countries);
        sb.append(", start=");
        sb.append(start);
        sb.append(", end=");
        sb.append(end);
        sb.append(", rating=");
        sb.append(rating);
        sb.append(", year=");
        sb.append(year);
        sb.append(", age=");
        sb.append(age);
        sb.append(", type=");
        sb.append(type);
        sb.append(", channel=");
        sb.append(channel);
        sb.append(", links=");
        sb.append(links);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here is the contract ParcelCreator.createFromParcel depends on.
        parcel.writeInt(this.itemId);
        parcel.writeString(this.origin);
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.description);
        // Posters, channel and links are written inline with no presence flag, so they must be
        // non-null. The reader always expects their payloads at these positions.
        this.posters.writeToParcel(parcel, flags);
        // Genres and countries are written with writeStringList, and ParcelCreator reads them back
        // with createStringArrayList.
        parcel.writeStringList(this.genres);
        parcel.writeStringList(this.countries);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        Rating rating = this.rating;
        // Writes a 0 marker for a missing rating and a 1 marker followed by the Rating payload
        // otherwise. Only rating gets this treatment among the nested objects.
        if (rating == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            rating.writeToParcel(parcel, flags);
        }
        // year and ageLimit may be null here. Parcel.writeString accepts null, and readString
        // returns null for it.
        parcel.writeString(this.year);
        parcel.writeString(this.ageLimit);
        parcel.writeString(this.type);
        this.channel.writeToParcel(parcel, flags);
        this.links.writeToParcel(parcel, flags);
    }

    /**
     * Converts SearchEpgItem to and from the kotlinx.serialization element form. A single shared
     * INSTANCE and descriptor are created in the static block.
     */
    public static final class $serializer implements GeneratedSerializer<SearchEpgItem> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Declares 16 elements whose order sets both the indices used in deserialize and
            // serialize and the seenFields bits. Passing true marks every element optional, so any
            // key may be absent from the input.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.search.dto.SearchEpgItem", serializer, 16);
            pluginGeneratedSerialDescriptor.addElement("id", true);
            pluginGeneratedSerialDescriptor.addElement("origin", true);
            pluginGeneratedSerialDescriptor.addElement("title", true);
            pluginGeneratedSerialDescriptor.addElement("subtitle", true);
            pluginGeneratedSerialDescriptor.addElement("description", true);
            pluginGeneratedSerialDescriptor.addElement("posters", true);
            pluginGeneratedSerialDescriptor.addElement("genres", true);
            pluginGeneratedSerialDescriptor.addElement("countries", true);
            pluginGeneratedSerialDescriptor.addElement("start", true);
            pluginGeneratedSerialDescriptor.addElement("end", true);
            pluginGeneratedSerialDescriptor.addElement("rating", true);
            pluginGeneratedSerialDescriptor.addElement("year", true);
            // The wire keys "age_limit" and "_links" differ from the field names. Renaming these
            // strings changes the accepted input format.
            pluginGeneratedSerialDescriptor.addElement("age_limit", true);
            pluginGeneratedSerialDescriptor.addElement("type", true);
            pluginGeneratedSerialDescriptor.addElement("channel", true);
            pluginGeneratedSerialDescriptor.addElement("_links", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The serializers are listed in element index order. Nullable wrappers cover subtitle,
            // description, rating, year and ageLimit, while origin, title and type use the plain
            // non-null string serializer.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{IntSerializer.INSTANCE, stringSerializer, stringSerializer, new NullableSerializer(stringSerializer), new NullableSerializer(stringSerializer), Posters.$serializer.INSTANCE, new ArrayListSerializer(stringSerializer), new ArrayListSerializer(stringSerializer), LongSerializer.INSTANCE, LongSerializer.INSTANCE, new NullableSerializer(Rating.$serializer.INSTANCE), new NullableSerializer(stringSerializer), new NullableSerializer(stringSerializer), stringSerializer, EpgChannelInfo.$serializer.INSTANCE, Links.$serializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public SearchEpgItem deserialize(Decoder decoder) {
            // Reads elements into locals, collects a bitmask of the ones seen, then hands
            // everything to the masked constructor for defaulting.
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder structure = decoder.beginStructure(serialDescriptor);
            int seenFields;
            int itemId;
            String origin;
            String title;
            String subtitle;
            String description;
            Posters posters;
            Object genres;
            Object countries;
            long startTime;
            long endTime;
            Rating rating;
            String year;
            String ageLimit;
            String type;
            EpgChannelInfo channel;
            Links links;
            // In sequential mode the decoder supplies every element in index order. Each element
            // is read once, and seenFields is set to 65535, which is all 16 bits, so no defaults
            // apply.
            if (structure.decodeSequentially()) {
                itemId = structure.decodeIntElement(serialDescriptor, 0);
                origin = structure.decodeStringElement(serialDescriptor, 1);
                title = structure.decodeStringElement(serialDescriptor, 2);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                // The last argument is the previous value. Here it is null because nothing has
                // been decoded yet.
                subtitle = structure.decodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, null);
                description = structure.decodeNullableSerializableElement(serialDescriptor, 4, stringSerializer, null);
                posters = structure.decodeSerializableElement(serialDescriptor, 5, Posters.$serializer.INSTANCE, null);
                genres = structure.decodeSerializableElement(serialDescriptor, 6, new ArrayListSerializer(stringSerializer), null);
                countries = structure.decodeSerializableElement(serialDescriptor, 7, new ArrayListSerializer(stringSerializer), null);
                startTime = structure.decodeLongElement(serialDescriptor, 8);
                endTime = structure.decodeLongElement(serialDescriptor, 9);
                rating = structure.decodeNullableSerializableElement(serialDescriptor, 10, Rating.$serializer.INSTANCE, null);
                year = structure.decodeNullableSerializableElement(serialDescriptor, 11, stringSerializer, null);
                ageLimit = structure.decodeNullableSerializableElement(serialDescriptor, 12, stringSerializer, null);
                type = structure.decodeStringElement(serialDescriptor, 13);
                channel = structure.decodeSerializableElement(serialDescriptor, 14, EpgChannelInfo.$serializer.INSTANCE, null);
                links = structure.decodeSerializableElement(serialDescriptor, 15, Links.$serializer.INSTANCE, null);
                seenFields = 65535;
            } else {
                // Every local starts as null or zero. Values left unread stay that way, and the
                // constructor replaces them with defaults because their bits stay clear.
                subtitle = null;
                posters = null;
                description = null;
                links = null;
                ageLimit = null;
                year = null;
                rating = null;
                genres = null;
                channel = null;
                countries = null;
                type = null;
                startTime = 0L;
                endTime = 0L;
                seenFields = 0;
                boolean reading = true;
                origin = null;
                title = null;
                itemId = 0;
                // Elements may arrive in any order. The loop asks for the next index until the
                // decoder reports the end.
                while (reading) {
                    int decodeElementIndex = structure.decodeElementIndex(serialDescriptor);
                    switch (decodeElementIndex) {
                        // An index of -1 means the structure has no more elements.
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            itemId = structure.decodeIntElement(serialDescriptor, 0);
                            // Setting the bit marks itemId as present. A decoded 0 is kept as 0
                            // and treated as seen rather than defaulted.
                            seenFields |= 1;
                            break;
                        case 1:
                            origin = structure.decodeStringElement(serialDescriptor, 1);
                            seenFields |= 2;
                            break;
                        case 2:
                            title = structure.decodeStringElement(serialDescriptor, 2);
                            seenFields |= 4;
                            break;
                        case 3:
                            // The value decoded so far is passed in as the previous value. If a
                            // key repeats, the later occurrence overwrites the local.
                            subtitle = structure.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, subtitle);
                            seenFields |= 8;
                            break;
                        case 4:
                            description = structure.decodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, description);
                            seenFields |= 0x10;
                            break;
                        case 5:
                            posters = structure.decodeSerializableElement(serialDescriptor, 5, Posters.$serializer.INSTANCE, posters);
                            seenFields |= 0x20;
                            break;
                        case 6:
                            genres = structure.decodeSerializableElement(serialDescriptor, 6, new ArrayListSerializer(StringSerializer.INSTANCE), genres);
                            seenFields |= 0x40;
                            break;
                        case 7:
                            countries = structure.decodeSerializableElement(serialDescriptor, 7, new ArrayListSerializer(StringSerializer.INSTANCE), countries);
                            seenFields |= 0x80;
                            break;
                        case 8:
                            startTime = structure.decodeLongElement(serialDescriptor, 8);
                            seenFields |= 0x100;
                            break;
                        case 9:
                            endTime = structure.decodeLongElement(serialDescriptor, 9);
                            seenFields |= 0x200;
                            break;
                        case 10:
                            rating = structure.decodeNullableSerializableElement(serialDescriptor, 10, Rating.$serializer.INSTANCE, rating);
                            seenFields |= 0x400;
                            break;
                        case 11:
                            year = structure.decodeNullableSerializableElement(serialDescriptor, 11, StringSerializer.INSTANCE, year);
                            seenFields |= 0x800;
                            break;
                        case 12:
                            ageLimit = structure.decodeNullableSerializableElement(serialDescriptor, 12, StringSerializer.INSTANCE, ageLimit);
                            seenFields |= 0x1000;
                            break;
                        case 13:
                            // type is decoded as a non-null string, unlike subtitle and
                            // description, which may be null.
                            type = structure.decodeStringElement(serialDescriptor, 13);
                            seenFields |= 0x2000;
                            break;
                        case 14:
                            channel = structure.decodeSerializableElement(serialDescriptor, 14, EpgChannelInfo.$serializer.INSTANCE, channel);
                            seenFields |= 0x4000;
                            break;
                        case 15:
                            links = structure.decodeSerializableElement(serialDescriptor, 15, Links.$serializer.INSTANCE, links);
                            seenFields |= 0x8000;
                            break;
                        // Any index outside 0 to 15 throws UnknownFieldException and ends
                        // decoding.
                        default:
                            throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }
            // Closes the structure before constructing the object, so the decoder has consumed the
            // whole element.
            structure.endStructure(serialDescriptor);
            // genres and countries were held as Object and are cast back to ArrayList for the
            // constructor.
            return new SearchEpgItem(seenFields, itemId, origin, title, subtitle, description, posters, (ArrayList) genres, (ArrayList) countries, startTime, endTime, rating, year, ageLimit, type, channel, links);
        }

        @Override
        public void serialize(Encoder encoder, SearchEpgItem searchEpgItem) {
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder structure = encoder.beginStructure(serialDescriptor);
            // Example: an itemId of 0 is omitted unless defaults are requested. Decoding then
            // finds bit 1 clear and sets itemId back to 0.
            if ((searchEpgItem.getItemId() != 0) || structure.shouldEncodeElementDefault(serialDescriptor, 0)) {
                structure.encodeIntElement(serialDescriptor, 0, searchEpgItem.getItemId());
            }
            if ((!Intrinsics.areEqual(searchEpgItem.getOrigin(), "")) || structure.shouldEncodeElementDefault(serialDescriptor, 1)) {
                structure.encodeStringElement(serialDescriptor, 1, searchEpgItem.getOrigin());
            }
            if ((!Intrinsics.areEqual(searchEpgItem.getTitle(), "")) || structure.shouldEncodeElementDefault(serialDescriptor, 2)) {
                structure.encodeStringElement(serialDescriptor, 2, searchEpgItem.getTitle());
            }
            // subtitle is compared with "", its constructor default. A null subtitle is not equal
            // to "", so it is written as an explicit null.
            if ((!Intrinsics.areEqual(searchEpgItem.getSubtitle(), "")) || structure.shouldEncodeElementDefault(serialDescriptor, 3)) {
                structure.encodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, searchEpgItem.getSubtitle());
            }
            if ((!Intrinsics.areEqual(searchEpgItem.getDescription(), "")) || structure.shouldEncodeElementDefault(serialDescriptor, 4)) {
                structure.encodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, searchEpgItem.getDescription());
            }
            // A fresh default Posters is built and compared through equals, not by reference.
            if ((!Intrinsics.areEqual(SearchEpgItem.getPosters(searchEpgItem), new Posters(null, null, null, 7))) || structure.shouldEncodeElementDefault(serialDescriptor, 5)) {
                structure.encodeSerializableElement(serialDescriptor, 5, Posters.$serializer.INSTANCE, SearchEpgItem.getPosters(searchEpgItem));
            }
            // An empty genre list equals a new ArrayList, so empty lists are omitted by default.
            if ((!Intrinsics.areEqual(searchEpgItem.getGenres(), new ArrayList())) || structure.shouldEncodeElementDefault(serialDescriptor, 6)) {
                structure.encodeSerializableElement(serialDescriptor, 6, new ArrayListSerializer(StringSerializer.INSTANCE), searchEpgItem.getGenres());
            }
            if ((!Intrinsics.areEqual(searchEpgItem.getCountries(), new ArrayList())) || structure.shouldEncodeElementDefault(serialDescriptor, 7)) {
                structure.encodeSerializableElement(serialDescriptor, 7, new ArrayListSerializer(StringSerializer.INSTANCE), searchEpgItem.getCountries());
            }
            if ((searchEpgItem.getStartTime() != 0) || structure.shouldEncodeElementDefault(serialDescriptor, 8)) {
                structure.encodeLongElement(serialDescriptor, 8, searchEpgItem.getStartTime());
            }
            if ((searchEpgItem.getEndTime() != 0) || structure.shouldEncodeElementDefault(serialDescriptor, 9)) {
                structure.encodeLongElement(serialDescriptor, 9, searchEpgItem.getEndTime());
            }
            // Rating, year and ageLimit default to null, so these three are skipped only when they
            // are null.
            if ((searchEpgItem.getRating() != null) || structure.shouldEncodeElementDefault(serialDescriptor, 10)) {
                structure.encodeNullableSerializableElement(serialDescriptor, 10, Rating.$serializer.INSTANCE, searchEpgItem.getRating());
            }
            if ((searchEpgItem.getYear() != null) || structure.shouldEncodeElementDefault(serialDescriptor, 11)) {
                structure.encodeNullableSerializableElement(serialDescriptor, 11, StringSerializer.INSTANCE, searchEpgItem.getYear());
            }
            if ((searchEpgItem.getAgeLimit() != null) || structure.shouldEncodeElementDefault(serialDescriptor, 12)) {
                structure.encodeNullableSerializableElement(serialDescriptor, 12, StringSerializer.INSTANCE, searchEpgItem.getAgeLimit());
            }
            if ((!Intrinsics.areEqual(searchEpgItem.getType(), "")) || structure.shouldEncodeElementDefault(serialDescriptor, 13)) {
                structure.encodeStringElement(serialDescriptor, 13, searchEpgItem.getType());
            }
            // The comparison uses the same default EpgChannelInfo arguments as the masked
            // constructor.
            if ((!Intrinsics.areEqual(SearchEpgItem.getChannel(searchEpgItem), new EpgChannelInfo(null, null, 3))) || structure.shouldEncodeElementDefault(serialDescriptor, 14)) {
                structure.encodeSerializableElement(serialDescriptor, 14, EpgChannelInfo.$serializer.INSTANCE, SearchEpgItem.getChannel(searchEpgItem));
            }
            if ((!Intrinsics.areEqual(searchEpgItem.getLinks(), new Links(null, null, null, null, null, 31))) || structure.shouldEncodeElementDefault(serialDescriptor, 15)) {
                structure.encodeSerializableElement(serialDescriptor, 15, Links.$serializer.INSTANCE, searchEpgItem.getLinks());
            }
            // Ends the structure after all 16 optional writes. The order of the writes follows the
            // element indices.
            structure.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // SearchEpgItem has no type parameters, so this returns an empty array.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public final String getType() {
        return this.type;
    }

    public final String getChannelName() {
        // Delegates to the channel object, which must be non-null. This holds for instances built
        // by the masked constructor.
        return this.channel.getName();
    }

    public final String getChannelTitle() {
        EpgChannelInfo epgChannelInfo = this.channel;
        return epgChannelInfo.getTitle();
    }

    public final Links getLinks() {
        return this.links;
    }

    // Uses the first non-empty poster: 16:9, then 4:3, then 2:3.
    public final String getPosterUrl() {
        // Each candidate is skipped when it is null or empty. For example, if 16x9 is "" and 4x3
        // is null while 2x3 is "p.jpg", the method builds from "p.jpg".
        String image = this.posters.getImage16x9();
        if (image == null || image.length() == 0) {
            image = this.posters.getImage4x3();
            if (image == null || image.length() == 0) {
                image = this.posters.getImage2x3();
                // An empty 2x3 is turned into null, so the builder gets null rather than "" when
                // no poster has a value. A null 2x3 is passed through as null.
                if (image != null && image.length() == 0) {
                    image = null;
                }
            }
        }
        // The chosen image, possibly null, is handed to PosterUrlBuilder to form the returned URL.
        return PosterUrlBuilder.INSTANCE.build(image);
    }

    @Override
    public int hashCode() {
        // Folds fields in the same order equals checks them, multiplying by 31 between steps, and
        // nullable fields add 0 when null. Every field that equals compares is included, so equal
        // objects produce equal hashes.
        int result = Strings.hashCombine(this.origin, this.itemId * 31, 31);
        result = Strings.hashCombine(this.title, result, 31);
        result = (result + (this.subtitle == null ? 0 : this.subtitle.hashCode())) * 31;
        result = (result + (this.description == null ? 0 : this.description.hashCode())) * 31;
        result = (this.posters.hashCode() + result) * 31;
        result = (this.genres.hashCode() + result) * 31;
        result = (this.countries.hashCode() + result) * 31;
        // The times go through Long.hashCode so that both halves of each 64-bit value affect the
        // result.
        result = (Long.hashCode(this.startTime) + result) * 31;
        result = (Long.hashCode(this.endTime) + result) * 31;
        result = (result + (this.rating == null ? 0 : this.rating.hashCode())) * 31;
        result = (result + (this.year == null ? 0 : this.year.hashCode())) * 31;
        result = (result + (this.ageLimit == null ? 0 : this.ageLimit.hashCode())) * 31;
        result = Strings.hashCombine(this.type, result, 31);
        result = (this.channel.hashCode() + result) * 31;
        // links is added last without a final multiply, which ends the chain.
        return this.links.hashCode() + result;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares all 16 fields and returns false at the first difference. Null-aware equality is
        // used for the nullable and object fields.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchEpgItem)) {
            return false;
        }
        SearchEpgItem searchEpgItem = (SearchEpgItem) obj;
        if (this.itemId != searchEpgItem.itemId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.origin, searchEpgItem.origin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, searchEpgItem.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subtitle, searchEpgItem.subtitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, searchEpgItem.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.posters, searchEpgItem.posters)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.genres, searchEpgItem.genres)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.countries, searchEpgItem.countries)) {
            return false;
        }
        // The two times and rating are checked together, and the remaining five fields are checked
        // only when all three match.
        if (this.startTime == searchEpgItem.startTime && this.endTime == searchEpgItem.endTime && Intrinsics.areEqual(this.rating, searchEpgItem.rating)) {
            return Intrinsics.areEqual(this.year, searchEpgItem.year) && Intrinsics.areEqual(this.ageLimit, searchEpgItem.ageLimit) && Intrinsics.areEqual(this.type, searchEpgItem.type) && Intrinsics.areEqual(this.channel, searchEpgItem.channel) && Intrinsics.areEqual(this.links, searchEpgItem.links);
        }
        return false;
    }
}
