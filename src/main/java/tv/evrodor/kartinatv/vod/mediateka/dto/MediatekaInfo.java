/*
 * Holds the detail record of a mediateka title (genres, seasons, related items, rating, directors
 * and cast) on top of the fields inherited from BaseMediatekaItem. It moves that record between
 * kotlinx.serialization formats and Android parcels. The nested $serializer reads the 14 named
 * elements in any order and records which ones it saw in a bitmask. It hands that mask to the
 * first constructor so that absent elements take their defaults, and on output it skips elements
 * that still equal those defaults unless the format asks for them. writeToParcel and Creator must
 * agree on field order, and together they carry only the six fields declared in this class.
 */
package tv.evrodor.kartinatv.vod.mediateka.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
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
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import tv.evrodor.kartinatv.base.dto.Links;
import tv.evrodor.kartinatv.home.db.Rating;

/**
 * Instances cannot change once built, since all six fields are final. Each of the three
 * constructors sets them, and two of those replace absent values with an empty list, a fresh
 * ArrayList for genres, or a default Rating.
 */
@Serializable
public final class MediatekaInfo extends BaseMediatekaItem {

    /**
     * Android finds the parcel factory through this field, and the factory rebuilds instances
     * through the six-argument constructor, never the mask-taking ones.
     */
    public static final Parcelable.Creator<MediatekaInfo> CREATOR = new Creator();

    /**
     * genres is the only list held as an ArrayList, matching the ArrayListSerializer and
     * createStringArrayList that fill it. Its default is a new ArrayList, not the shared EmptyList
     * used by the other lists.
     */
    private final ArrayList<String> genres;
    private final List<MediatekaSeason> seasons;
    private final List<MediatekaItem> related;
    private final Rating rating;
    private final List<String> directors;
    private final List<String> cast;

    // Bits of seen mark the fields present in the decoded input; missing ones get their defaults.
    public MediatekaInfo(int seen, String id, MediatekaTextItem title, MediatekaTextItem description, Posters posters, Integer year, Integer duration, Integer ageLimit, Links links, ArrayList genres, List seasons, List related, Rating rating, List directors, List cast) {
        // The same mask goes to the super constructor. deserialize sets its bits 0x1 through 0x80
        // for the inherited elements, from id through _links, while this constructor reads only
        // bits 0x100 through 0x2000.
        super(seen, id, title, description, posters, year, duration, ageLimit, links);
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, MediatekaInfo.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Example: input holding only id and genres yields seen = 0x1 | 0x100 = 0x101. genres is
        // then kept as decoded, while seasons, related, rating, directors and cast fall back to
        // the defaults below.
        this.genres = (seen & 0x100) == 0 ? new ArrayList() : genres;
        this.seasons = (seen & 0x200) == 0 ? EmptyList.INSTANCE : seasons;
        this.related = (seen & 0x400) == 0 ? EmptyList.INSTANCE : related;
        // This default Rating is the same value serialize compares against when deciding whether
        // to omit element 11. The two must stay in step, or a decoded-then-encoded record would
        // change shape.
        this.rating = (seen & 0x800) == 0 ? new Rating((Float) null, (Float) null, 3) : rating;
        this.directors = (seen & 0x1000) == 0 ? EmptyList.INSTANCE : directors;
        this.cast = (seen & 0x2000) == 0 ? EmptyList.INSTANCE : cast;
    }

    /**
     * These static accessors read the inherited title, description and posters for the serializer,
     * which uses them when writing elements 1 to 3.
     */
    public static final MediatekaTextItem descriptionOf(MediatekaInfo info) {
        return info.description;
    }

    public static final Posters postersOf(MediatekaInfo info) {
        return info.posters;
    }

    public static final MediatekaTextItem titleOf(MediatekaInfo info) {
        return info.title;
    }

    public final Rating getRating() {
        return this.rating;
    }

    public final List<MediatekaItem> getRelated() {
        return this.related;
    }

    public final List<MediatekaSeason> getSeasons() {
        return this.seasons;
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
        if (!(other instanceof MediatekaInfo)) {
            return false;
        }
        MediatekaInfo mediatekaInfo = (MediatekaInfo) other;
        if (!Intrinsics.areEqual(this.genres, mediatekaInfo.genres)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seasons, mediatekaInfo.seasons)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.related, mediatekaInfo.related)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rating, mediatekaInfo.rating)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.directors, mediatekaInfo.directors)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cast, mediatekaInfo.cast)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the six field hashes with the usual multiplier 31, computing ((((genres*31 +
        // seasons)*31 + related)*31 + rating)*31 + directors)*31 + cast in wrapping int
        // arithmetic. It uses the same fields as equals, so equal objects hash alike. It calls
        // hashCode on every field directly, so each field must be non-null here.
        return this.cast.hashCode() + (this.directors.hashCode() + (this.rating.hashCode() + (this.related.hashCode() + (this.seasons.hashCode() + this.genres.hashCode() * 31) * 31) * 31) * 31) * 31;
    }

    @Override
    public String toString() {
        // The text lists only the six fields of this class, in the same order as equals and
        // hashCode.
        StringBuilder sb = new StringBuilder("MediatekaInfo(genres=");
        sb.append(this.genres);
        sb.append(", seasons=");
        sb.append(this.seasons);
        sb.append(", related=");
        sb.append(this.related);
        sb.append(", rating=");
        sb.append(this.rating);
        sb.append(", directors=");
        sb.append(this.directors);
        sb.append(", cast=");
        sb.append(this.cast);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here (genres, seasons, related, rating, directors, cast) is exactly the
        // read order in Creator.createFromParcel. Reordering either side alone would misread every
        // later field.
        out.writeStringList(this.genres);
        // Each object list is written as a count followed by its elements. The reader needs that
        // count to know how many elements to rebuild, because the elements carry no end marker.
        out.writeInt(this.seasons.size());
        Iterator<MediatekaSeason> seasonIterator = this.seasons.iterator();
        while (seasonIterator.hasNext()) {
            seasonIterator.next().writeToParcel(out, flags);
        }
        out.writeInt(this.related.size());
        Iterator<MediatekaItem> relatedIterator = this.related.iterator();
        while (relatedIterator.hasNext()) {
            relatedIterator.next().writeToParcel(out, flags);
        }
        // rating is written inline with no presence marker, so Creator always reads one Rating
        // back at this position.
        this.rating.writeToParcel(out, flags);
        out.writeStringList(this.directors);
        out.writeStringList(this.cast);
    }

    /**
     * The given references are stored as they are, with no defaults applied. Callers that want
     * defaults use the mask constructor instead.
     */
    public MediatekaInfo(ArrayList<String> genres, List<MediatekaSeason> seasons, List<MediatekaItem> related, Rating rating, List<String> directors, List<String> cast) {
        this.genres = genres;
        this.seasons = seasons;
        this.related = related;
        this.rating = rating;
        this.directors = directors;
        this.cast = cast;
    }

    public final List<String> getCast() {
        return this.cast;
    }

    public final List<String> getDirectors() {
        return this.directors;
    }

    public final ArrayList<String> getGenres() {
        return this.genres;
    }

    // Bits of mask select the arguments that take their default values.
    public MediatekaInfo(ArrayList genres, List seasons, List related, Rating rating, List directors, List cast, int mask) {
        // Each mask bit replaces one argument, in parameter order: 1 genres, 2 seasons, 4 related,
        // 8 rating, 16 directors, 32 cast. For example, mask 40 (8 + 32) keeps the given genres,
        // seasons, related and directors but uses the default Rating and an empty cast.
        this((mask & 1) != 0 ? new ArrayList() : genres, (mask & 2) != 0 ? EmptyList.INSTANCE : seasons, (mask & 4) != 0 ? EmptyList.INSTANCE : related, (mask & 8) != 0 ? new Rating((Float) null, (Float) null, 3) : rating, (mask & 16) != 0 ? EmptyList.INSTANCE : directors, (mask & 32) != 0 ? EmptyList.INSTANCE : cast);
    }

    /**
     * Android calls this factory to turn a parcel back into a MediatekaInfo or to allocate arrays
     * of them.
     */
    public static final class Creator implements Parcelable.Creator<MediatekaInfo> {

        @Override
        public MediatekaInfo createFromParcel(Parcel parcel) {
            // Reads the fields back in writeToParcel order. String lists come back as new
            // ArrayLists, and object lists are pre-sized from the count that precedes them.
            ArrayList<String> genres = parcel.createStringArrayList();
            int seasonCount = parcel.readInt();
            ArrayList<MediatekaSeason> seasons = new ArrayList<>(seasonCount);
            // Runs seasonCount times, and each pass lets MediatekaSeason.CREATOR consume one
            // season's worth of the parcel.
            for (int index = 0; index != seasonCount; index++) {
                seasons.add(MediatekaSeason.CREATOR.createFromParcel(parcel));
            }
            int relatedCount = parcel.readInt();
            ArrayList<MediatekaItem> related = new ArrayList<>(relatedCount);
            for (int index = 0; index != relatedCount; index++) {
                related.add(MediatekaItem.CREATOR.createFromParcel(parcel));
            }
            // Reads the one Rating that writeToParcel always writes at this position.
            Rating rating = Rating.CREATOR.createFromParcel(parcel);
            ArrayList<String> directors = parcel.createStringArrayList();
            ArrayList<String> cast = parcel.createStringArrayList();
            return new MediatekaInfo(genres, seasons, related, rating, directors, cast);
        }

        @Override
        public MediatekaInfo[] newArray(int size) {
            // Returns an array whose slots are all null, for the platform to fill.
            return new MediatekaInfo[size];
        }
    }

    /**
     * Stateless singleton that kotlinx.serialization uses for this class. Decoding rebuilds
     * objects through the seen-mask constructor, and encoding omits elements that equal their
     * defaults.
     */
    public static final class $serializer implements GeneratedSerializer<MediatekaInfo> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // The descriptor has 14 elements, and each is added with the optional flag set. Input
            // may therefore leave any of them out, and deserialize's seen mask then leaves that
            // field to its default.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaInfo", INSTANCE, 14);
            serialDescriptor.addElement("id", true);
            serialDescriptor.addElement("title", true);
            serialDescriptor.addElement("description", true);
            serialDescriptor.addElement("posters", true);
            serialDescriptor.addElement("year", true);
            serialDescriptor.addElement("duration", true);
            serialDescriptor.addElement("age_limit", true);
            // The serial names are the keys in the encoded form, so links appears as _links and
            // ageLimit as age_limit.
            serialDescriptor.addElement("_links", true);
            serialDescriptor.addElement("genres", true);
            serialDescriptor.addElement("seasons", true);
            serialDescriptor.addElement("related", true);
            serialDescriptor.addElement("rating", true);
            serialDescriptor.addElement("directors", true);
            // The cast field is stored under the key actors, not cast.
            serialDescriptor.addElement("actors", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Array positions must match the descriptor's element indexes, 0 through 13.
            KSerializer[] serializers = new KSerializer[14];
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[0] = stringSerializer;
            // title and description share one serializer instance at indexes 1 and 2.
            serializers[2] = serializers[1] = MediatekaTextItem.$serializer.INSTANCE;
            serializers[3] = Posters.$serializer.INSTANCE;
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            // year, duration and age_limit are wrapped as nullable, matching
            // decodeNullableSerializableElement in deserialize and the null checks in serialize.
            serializers[4] = new NullableSerializer<>(intSerializer);
            serializers[5] = new NullableSerializer<>(intSerializer);
            serializers[6] = new NullableSerializer<>(intSerializer);
            serializers[7] = Links.$serializer.INSTANCE;
            serializers[8] = new ArrayListSerializer<>(stringSerializer);
            serializers[9] = new ArrayListSerializer<>(MediatekaSeason.$serializer.INSTANCE);
            serializers[10] = new ArrayListSerializer<>(MediatekaItem.$serializer.INSTANCE);
            serializers[11] = Rating.$serializer.INSTANCE;
            serializers[12] = new ArrayListSerializer<>(stringSerializer);
            serializers[13] = new ArrayListSerializer<>(stringSerializer);
            return serializers;
        }

        @Override
        public MediatekaInfo deserialize(Decoder decoder) {
            // Reads one structure, collects each element into a local variable, then builds the
            // object once through the seen-mask constructor.
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String id;
            MediatekaTextItem title;
            MediatekaTextItem description;
            Posters posters;
            Integer year;
            Integer duration;
            Integer ageLimit;
            Links links;
            List genres;
            List seasons;
            List related;
            Rating rating;
            List directors;
            List cast;
            int seen;
            // In sequential mode the format promises every element in index order, so all 14 are
            // read in turn without asking for indexes.
            if (input.decodeSequentially()) {
                id = input.decodeStringElement(descriptor, 0);
                title = input.decodeSerializableElement(descriptor, 1, MediatekaTextItem.$serializer.INSTANCE, null);
                description = input.decodeSerializableElement(descriptor, 2, MediatekaTextItem.$serializer.INSTANCE, null);
                posters = input.decodeSerializableElement(descriptor, 3, Posters.$serializer.INSTANCE, null);
                year = input.decodeNullableSerializableElement(descriptor, 4, IntSerializer.INSTANCE, null);
                duration = input.decodeNullableSerializableElement(descriptor, 5, IntSerializer.INSTANCE, null);
                ageLimit = input.decodeNullableSerializableElement(descriptor, 6, IntSerializer.INSTANCE, null);
                links = input.decodeSerializableElement(descriptor, 7, Links.$serializer.INSTANCE, null);
                genres = input.decodeSerializableElement(descriptor, 8, new ArrayListSerializer<>(StringSerializer.INSTANCE), null);
                seasons = input.decodeSerializableElement(descriptor, 9, new ArrayListSerializer<>(MediatekaSeason.$serializer.INSTANCE), null);
                related = input.decodeSerializableElement(descriptor, 10, new ArrayListSerializer<>(MediatekaItem.$serializer.INSTANCE), null);
                rating = input.decodeSerializableElement(descriptor, 11, Rating.$serializer.INSTANCE, null);
                directors = input.decodeSerializableElement(descriptor, 12, new ArrayListSerializer<>(StringSerializer.INSTANCE), null);
                cast = input.decodeSerializableElement(descriptor, 13, new ArrayListSerializer<>(StringSerializer.INSTANCE), null);
                // 16383 is 0x3FFF, all 14 low bits set, so the constructor treats every element as
                // present.
                seen = 16383;
            } else {
                // Locals start as null and the mask at 0. Any element that never arrives leaves
                // its bit clear, and the constructor then ignores the null and uses the default.
                id = null;
                title = null;
                description = null;
                posters = null;
                year = null;
                duration = null;
                ageLimit = null;
                links = null;
                genres = null;
                seasons = null;
                related = null;
                rating = null;
                directors = null;
                cast = null;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // decodeElementIndex returns the descriptor index of the next element found in
                    // the input, so elements may arrive in any order.
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        // -1 means the structure has no more elements and ends the loop.
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            id = input.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            // The value decoded so far is passed back in as the previous value. If
                            // a key repeats, the later occurrence is decoded with that value
                            // available, and the bit is simply set again.
                            title = input.decodeSerializableElement(descriptor, 1, MediatekaTextItem.$serializer.INSTANCE, title);
                            seen |= 2;
                            break;
                        case 2:
                            description = input.decodeSerializableElement(descriptor, 2, MediatekaTextItem.$serializer.INSTANCE, description);
                            seen |= 4;
                            break;
                        case 3:
                            posters = input.decodeSerializableElement(descriptor, 3, Posters.$serializer.INSTANCE, posters);
                            seen |= 8;
                            break;
                        case 4:
                            year = input.decodeNullableSerializableElement(descriptor, 4, IntSerializer.INSTANCE, year);
                            seen |= 0x10;
                            break;
                        case 5:
                            duration = input.decodeNullableSerializableElement(descriptor, 5, IntSerializer.INSTANCE, duration);
                            seen |= 0x20;
                            break;
                        case 6:
                            ageLimit = input.decodeNullableSerializableElement(descriptor, 6, IntSerializer.INSTANCE, ageLimit);
                            seen |= 0x40;
                            break;
                        case 7:
                            links = input.decodeSerializableElement(descriptor, 7, Links.$serializer.INSTANCE, links);
                            seen |= 0x80;
                            break;
                        case 8:
                            genres = input.decodeSerializableElement(descriptor, 8, new ArrayListSerializer<>(StringSerializer.INSTANCE), genres);
                            seen |= 0x100;
                            break;
                        case 9:
                            seasons = input.decodeSerializableElement(descriptor, 9, new ArrayListSerializer<>(MediatekaSeason.$serializer.INSTANCE), seasons);
                            seen |= 0x200;
                            break;
                        case 10:
                            related = input.decodeSerializableElement(descriptor, 10, new ArrayListSerializer<>(MediatekaItem.$serializer.INSTANCE), related);
                            seen |= 0x400;
                            break;
                        case 11:
                            rating = input.decodeSerializableElement(descriptor, 11, Rating.$serializer.INSTANCE, rating);
                            seen |= 0x800;
                            break;
                        case 12:
                            directors = input.decodeSerializableElement(descriptor, 12, new ArrayListSerializer<>(StringSerializer.INSTANCE), directors);
                            seen |= 0x1000;
                            break;
                        case 13:
                            cast = input.decodeSerializableElement(descriptor, 13, new ArrayListSerializer<>(StringSerializer.INSTANCE), cast);
                            seen |= 0x2000;
                            break;
                        default:
                            // Any index outside 0 to 13 aborts decoding with
                            // UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // Closes the structure before the object is built, so the decoder has consumed the
            // whole structure even when construction uses defaults.
            input.endStructure(descriptor);
            // genres is cast to ArrayList because ArrayListSerializer produced it. If genres was
            // never seen it stays null, and the constructor replaces it because bit 0x100 is
            // clear.
            return new MediatekaInfo(seen, id, title, description, posters, year, duration, ageLimit, links, (ArrayList) genres, seasons, related, rating, directors, cast);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, MediatekaInfo value) {
            // Writes the elements in descriptor order inside one structure, and must call
            // endStructure after the last one.
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Each element below is written only when it differs from its default or when the
            // format's shouldEncodeElementDefault asks for defaults. Omitted elements come back as
            // those same defaults on decode, through the seen mask.
            if (!Intrinsics.areEqual(value.getId(), "") || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeStringElement(descriptor, 0, value.getId());
            }
            // A fresh default MediatekaTextItem is built for each check and compared with equals,
            // so only the value matters, not its identity.
            if (!Intrinsics.areEqual(MediatekaInfo.titleOf(value), new MediatekaTextItem(null, null, null, null, 15)) || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeSerializableElement(descriptor, 1, MediatekaTextItem.$serializer.INSTANCE, MediatekaInfo.titleOf(value));
            }
            if (!Intrinsics.areEqual(MediatekaInfo.descriptionOf(value), new MediatekaTextItem(null, null, null, null, 15)) || output.shouldEncodeElementDefault(descriptor, 2)) {
                output.encodeSerializableElement(descriptor, 2, MediatekaTextItem.$serializer.INSTANCE, MediatekaInfo.descriptionOf(value));
            }
            if (!Intrinsics.areEqual(MediatekaInfo.postersOf(value), new Posters(null, null, null, 7)) || output.shouldEncodeElementDefault(descriptor, 3)) {
                output.encodeSerializableElement(descriptor, 3, Posters.$serializer.INSTANCE, MediatekaInfo.postersOf(value));
            }
            // Nullable ints count as default when null, so null years, durations and age limits
            // are left out unless defaults are requested.
            if (value.getYear() != null || output.shouldEncodeElementDefault(descriptor, 4)) {
                output.encodeNullableSerializableElement(descriptor, 4, IntSerializer.INSTANCE, value.getYear());
            }
            if (value.getDuration() != null || output.shouldEncodeElementDefault(descriptor, 5)) {
                output.encodeNullableSerializableElement(descriptor, 5, IntSerializer.INSTANCE, value.getDuration());
            }
            if (value.getAgeLimit() != null || output.shouldEncodeElementDefault(descriptor, 6)) {
                output.encodeNullableSerializableElement(descriptor, 6, IntSerializer.INSTANCE, value.getAgeLimit());
            }
            if (!Intrinsics.areEqual(value.getLinks(), new Links(null, null, null, null, null, 31)) || output.shouldEncodeElementDefault(descriptor, 7)) {
                output.encodeSerializableElement(descriptor, 7, Links.$serializer.INSTANCE, value.getLinks());
            }
            // The comparison uses List equality, so any empty genres list counts as the default
            // and is omitted.
            if (!Intrinsics.areEqual(value.getGenres(), new ArrayList<>()) || output.shouldEncodeElementDefault(descriptor, 8)) {
                output.encodeSerializableElement(descriptor, 8, new ArrayListSerializer<>(StringSerializer.INSTANCE), value.getGenres());
            }
            // The comparisons against the shared EmptyList also go through List equality. An empty
            // ArrayList produced by decoding or parcelling therefore counts as default too.
            EmptyList emptyList = EmptyList.INSTANCE;
            if (!Intrinsics.areEqual(value.getSeasons(), emptyList) || output.shouldEncodeElementDefault(descriptor, 9)) {
                output.encodeSerializableElement(descriptor, 9, new ArrayListSerializer(MediatekaSeason.$serializer.INSTANCE), value.getSeasons());
            }
            if (!Intrinsics.areEqual(value.getRelated(), emptyList) || output.shouldEncodeElementDefault(descriptor, 10)) {
                output.encodeSerializableElement(descriptor, 10, new ArrayListSerializer(MediatekaItem.$serializer.INSTANCE), value.getRelated());
            }
            // Compared against the same default Rating that the constructors install when rating
            // is absent.
            if (!Intrinsics.areEqual(value.getRating(), new Rating((Float) null, (Float) null, 3)) || output.shouldEncodeElementDefault(descriptor, 11)) {
                output.encodeSerializableElement(descriptor, 11, Rating.$serializer.INSTANCE, value.getRating());
            }
            if (!Intrinsics.areEqual(value.getDirectors(), emptyList) || output.shouldEncodeElementDefault(descriptor, 12)) {
                output.encodeSerializableElement(descriptor, 12, new ArrayListSerializer(StringSerializer.INSTANCE), value.getDirectors());
            }
            if (!Intrinsics.areEqual(value.getCast(), emptyList) || output.shouldEncodeElementDefault(descriptor, 13)) {
                // cast is written under index 13, whose serial name is actors.
                output.encodeSerializableElement(descriptor, 13, new ArrayListSerializer(StringSerializer.INSTANCE), value.getCast());
            }
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // MediatekaInfo has no type parameters, so no type-parameter serializers are supplied.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
