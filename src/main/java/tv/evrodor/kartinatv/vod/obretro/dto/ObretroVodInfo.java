/*
 * Holds the detailed record of one video item (ids, texts, ratings, people, seasons, related
 * items, track lists and flags) in final fields, and moves it both through an Android Parcel and
 * through kotlinx.serialization. The nested Creator rebuilds an instance by reading the Parcel in
 * exactly the order writeToParcel writes it, so the two methods must change together. The
 * $serializer maps 22 indexed optional elements onto the fields. Decoding records which elements
 * arrived in a bit mask, and a dedicated constructor fills every absent field with its default.
 * Encoding skips any field still equal to that default unless the format asks for defaults. A
 * second constructor uses the same bit layout, with bit n standing for the nth field, so callers
 * can pick defaults.
 */
package tv.evrodor.kartinatv.vod.obretro.dto;

import android.os.Parcel;
import android.os.Parcelable;

import kotlinx.serialization.internal.PluginExceptionsKt;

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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Five fields may hold null: ratingAge, year, duration, ratingImdb and ratingKp. They are the only
 * constructor parameters without a null check, and the only elements the serializer wraps in
 * NullableSerializer. Every other reference field must be non-null.
 */
@Serializable
public final class ObretroVodInfo implements Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel, so it must stay
     * public, static and named exactly CREATOR.
     */
    public static final Parcelable.Creator<ObretroVodInfo> CREATOR = new Creator();
    private final List<String> audioList;
    private final List<Integer> categories;
    private final String country;
    private final String description;
    /**
     * Unlike the other optional values, duration defaults to null rather than to an empty string
     * or zero. In a Parcel it is stored as a 0/1 presence int, followed by the value only when the
     * int is 1.
     */
    private final Integer duration;
    /**
     * This is declared as ArrayList, unlike the other list fields. Its default is a fresh empty
     * ArrayList rather than the shared EmptyList.
     */
    private final ArrayList<String> genre;
    private final List<Integer> genres;
    /**
     * Zero is the value used when the input has no id, and hasId treats zero as having no id.
     */
    private final int id;
    private final ObretroImage image;
    private final boolean isAvailable;
    private final boolean isFavorite;
    private final boolean isSeries;
    private final List<Person> persons;
    private final String ratingAge;
    private final String ratingImdb;
    private final String ratingKp;
    private final List<ObretroVodItem> related;
    private final List<ObretroSeason> seasons;
    private final List<String> subtitles;
    private final String title;
    private final int trailerId;
    private final String year;

    /**
     * Reads instances back in the field order fixed by writeToParcel. Any reordering, added field
     * or changed encoding on one side breaks the other and misaligns every later read.
     */
    public static final class Creator implements Parcelable.Creator {
        /**
         * Each list is read as an int count followed by that many elements, built into a list
         * presized to the count. Every read goes through the public constructor, so a null title,
         * country or description coming out of the Parcel makes the null checks throw.
         */
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            int id = parcel.readInt();
            String title = parcel.readString();
            // The image's own creator reads its section of the Parcel in place, so it must consume
            // exactly what ObretroImage.writeToParcel wrote, or the country read next is
            // misaligned.
            ObretroImage image = ObretroImage.CREATOR.createFromParcel(parcel);
            String country = parcel.readString();
            // The loop stops when i equals categoryCount. A count of 0 yields an empty list and
            // reads no further ints for this field.
            int categoryCount = parcel.readInt();
            ArrayList<Integer> categories = new ArrayList<>(categoryCount);
            int i = 0;
            while (i != categoryCount) {
                categories.add(Integer.valueOf(parcel.readInt()));
                i++;
            }
            String ratingAge = parcel.readString();
            String year = parcel.readString();
            // The first int is a presence flag. A 0 means null, and the second int is then never
            // read. Any other value means the following int is the duration: a flag of 1 followed
            // by 90 gives Integer 90.
            Integer duration = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
            String ratingImdb = parcel.readString();
            String ratingKp = parcel.readString();
            String description = parcel.readString();
            int trailerId = parcel.readInt();
            int personCount = parcel.readInt();
            ArrayList<Person> persons = new ArrayList<>(personCount);
            for (int j = 0; j != personCount; j++) {
                persons.add(Person.CREATOR.createFromParcel(parcel));
            }
            int seasonCount = parcel.readInt();
            ArrayList<ObretroSeason> seasons = new ArrayList<>(seasonCount);
            for (int j = 0; j != seasonCount; j++) {
                seasons.add(ObretroSeason.CREATOR.createFromParcel(parcel));
            }
            // This mirrors writeStringList in writeToParcel, which stores the size and the strings
            // together, so no separate count is read here.
            ArrayList<String> subtitles = parcel.createStringArrayList();
            int relatedCount = parcel.readInt();
            ArrayList<ObretroVodItem> related = new ArrayList<>(relatedCount);
            for (int j = 0; j != relatedCount; j++) {
                related.add(ObretroVodItem.CREATOR.createFromParcel(parcel));
            }
            int genreCount = parcel.readInt();
            ArrayList<Integer> genres = new ArrayList<>(genreCount);
            int k = 0;
            while (k != genreCount) {
                genres.add(Integer.valueOf(parcel.readInt()));
                k++;
            }
            // genre and audioList are both string lists read back in the order they were written:
            // genre first, then audioList.
            ArrayList<String> genre = parcel.createStringArrayList();
            ArrayList<String> audioList = parcel.createStringArrayList();
            // Booleans travel as ints: writeToParcel writes 1 or 0, and any non-zero value reads
            // back as true.
            boolean isAvailable = parcel.readInt() != 0;
            boolean isFavorite = parcel.readInt() != 0;
            boolean isSeries = parcel.readInt() != 0;
            // The public constructor runs here, so its null checks also apply to Parcel input.
            return new ObretroVodInfo(id, title, image, country, categories, ratingAge, year, duration, ratingImdb, ratingKp, description, trailerId, persons, seasons, subtitles, related, genres, genre, audioList, isAvailable, isFavorite, isSeries);
        }

        /**
         * Lets the Parcel machinery allocate a typed array of the requested size. The array slots
         * start out null.
         */
        @Override
        public final Object[] newArray(int size) {
            return new ObretroVodInfo[size];
        }
    }

    /**
     * Keeps every reference as given, without copying. A list passed in, including the mutable
     * genre ArrayList, is therefore shared with the caller. checkNotNullParameter throws at once
     * for a null non-nullable argument, so a bad value never reaches a field.
     */
    public ObretroVodInfo(int id, String title, ObretroImage image, String country, List<Integer> categories, String ratingAge, String year, Integer duration, String ratingImdb, String ratingKp, String description, int trailerId, List<Person> persons, List<ObretroSeason> seasons, List<String> subtitles, List<ObretroVodItem> related, List<Integer> genres, ArrayList<String> genre, List<String> audioList, boolean isAvailable, boolean isFavorite, boolean isSeries) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(persons, "persons");
        Intrinsics.checkNotNullParameter(seasons, "seasons");
        Intrinsics.checkNotNullParameter(subtitles, "subtitles");
        Intrinsics.checkNotNullParameter(related, "related");
        Intrinsics.checkNotNullParameter(genres, "genres");
        Intrinsics.checkNotNullParameter(genre, "genre");
        Intrinsics.checkNotNullParameter(audioList, "audioList");
        this.id = id;
        this.title = title;
        this.image = image;
        this.country = country;
        this.categories = categories;
        this.ratingAge = ratingAge;
        this.year = year;
        this.duration = duration;
        this.ratingImdb = ratingImdb;
        this.ratingKp = ratingKp;
        this.description = description;
        this.trailerId = trailerId;
        this.persons = persons;
        this.seasons = seasons;
        this.subtitles = subtitles;
        this.related = related;
        this.genres = genres;
        this.genre = genre;
        this.audioList = audioList;
        this.isAvailable = isAvailable;
        this.isFavorite = isFavorite;
        this.isSeries = isSeries;
    }

    // Bits set in defaults select the default value for the matching parameter.
    public ObretroVodInfo(int id, String title, ObretroImage image, String country, List categories, String ratingAge, String year, Integer duration, String ratingImdb, String ratingKp, String description, int trailerId, List persons, List seasons, List subtitles, List related, List genres, ArrayList genre, List audioList, boolean isAvailable, boolean isFavorite, boolean isSeries, int defaults) {
        // Bit n of defaults replaces the nth argument with its default before the primary
        // constructor runs. For example, defaults = 2 | 128 = 130 turns title into "" and duration
        // into null, while every other argument passes through unchanged. Because the primary
        // constructor does the work, its null checks still apply to any argument whose bit is
        // clear.
        this((defaults & 1) != 0 ? 0 : id, (defaults & 2) != 0 ? "" : title, (defaults & 4) != 0 ? new ObretroImage(null, null, null, null, null, null, null, null, 255) : image, (defaults & 8) != 0 ? "" : country, (defaults & 16) != 0 ? EmptyList.INSTANCE : categories, (defaults & 32) != 0 ? "" : ratingAge, (defaults & 64) != 0 ? "" : year, (defaults & 128) != 0 ? null : duration, (defaults & 256) != 0 ? "" : ratingImdb, (defaults & 512) != 0 ? "" : ratingKp, (defaults & 1024) != 0 ? "" : description, (defaults & 2048) != 0 ? 0 : trailerId, (defaults & 4096) != 0 ? EmptyList.INSTANCE : persons, (defaults & 8192) != 0 ? EmptyList.INSTANCE : seasons, (defaults & 16384) != 0 ? EmptyList.INSTANCE : subtitles, (defaults & 32768) != 0 ? EmptyList.INSTANCE : related, (defaults & 65536) != 0 ? EmptyList.INSTANCE : genres, (defaults & 131072) != 0 ? new ArrayList() : genre, (defaults & 262144) != 0 ? EmptyList.INSTANCE : audioList, (defaults & 524288) != 0 ? false : isAvailable, (defaults & 1048576) != 0 ? false : isFavorite, (defaults & 2097152) != 0 ? false : isSeries);
        int durationDefault = defaults & 128;
    }

    // Used by the serializer; bits in seen mark the fields that were present in the input.
    public ObretroVodInfo(int seen, int id, String title, ObretroImage image, String country, List<Integer> categories, String ratingAge, String year, Integer duration, String ratingImdb, String ratingKp, String description, int trailerId, List<Person> persons, List<ObretroSeason> seasons, List<String> subtitles, List<ObretroVodItem> related, List<Integer> genres, ArrayList<String> genre, List<String> audioList, boolean isAvailable, boolean isFavorite, boolean isSeries) {
        // No field is required, so this check never fails.
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // seen uses the same layout as the descriptor indices, with bit i set when element i was
        // decoded. For input holding only id and title, seen is 1 | 2 = 3: those two values are
        // kept and every later field takes its default. Values for absent elements arrive as null
        // or zero and are never stored.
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
        // An absent image becomes an empty ObretroImage of the same form that serialize compares
        // against, so decoding and then re-encoding leaves the element out again.
        if ((seen & 4) == 0) {
            this.image = new ObretroImage(null, null, null, null, null, null, null, null, 255);
        } else {
            this.image = image;
        }
        if ((seen & 8) == 0) {
            this.country = "";
        } else {
            this.country = country;
        }
        // Absent list elements share the single EmptyList instance. That is only harmless because
        // nothing in this class writes into these lists.
        if ((seen & 16) == 0) {
            this.categories = EmptyList.INSTANCE;
        } else {
            this.categories = categories;
        }
        if ((seen & 32) == 0) {
            this.ratingAge = "";
        } else {
            this.ratingAge = ratingAge;
        }
        if ((seen & 64) == 0) {
            this.year = "";
        } else {
            this.year = year;
        }
        if ((seen & 128) == 0) {
            this.duration = null;
        } else {
            this.duration = duration;
        }
        if ((seen & 256) == 0) {
            this.ratingImdb = "";
        } else {
            this.ratingImdb = ratingImdb;
        }
        if ((seen & 512) == 0) {
            this.ratingKp = "";
        } else {
            this.ratingKp = ratingKp;
        }
        if ((seen & 1024) == 0) {
            this.description = "";
        } else {
            this.description = description;
        }
        if ((seen & 2048) == 0) {
            this.trailerId = 0;
        } else {
            this.trailerId = trailerId;
        }
        if ((seen & 4096) == 0) {
            this.persons = EmptyList.INSTANCE;
        } else {
            this.persons = persons;
        }
        if ((seen & 8192) == 0) {
            this.seasons = EmptyList.INSTANCE;
        } else {
            this.seasons = seasons;
        }
        if ((seen & 16384) == 0) {
            this.subtitles = EmptyList.INSTANCE;
        } else {
            this.subtitles = subtitles;
        }
        if ((32768 & seen) == 0) {
            this.related = EmptyList.INSTANCE;
        } else {
            this.related = related;
        }
        if ((65536 & seen) == 0) {
            this.genres = EmptyList.INSTANCE;
        } else {
            this.genres = genres;
        }
        // The genre field is typed ArrayList, so it cannot hold EmptyList and gets a new empty
        // ArrayList for each instance instead.
        if ((131072 & seen) == 0) {
            this.genre = new ArrayList<>();
        } else {
            this.genre = genre;
        }
        if ((262144 & seen) == 0) {
            this.audioList = EmptyList.INSTANCE;
        } else {
            this.audioList = audioList;
        }
        if ((524288 & seen) == 0) {
            this.isAvailable = false;
        } else {
            this.isAvailable = isAvailable;
        }
        if ((1048576 & seen) == 0) {
            this.isFavorite = false;
        } else {
            this.isFavorite = isFavorite;
        }
        if ((seen & 2097152) == 0) {
            this.isSeries = false;
        } else {
            this.isSeries = isSeries;
        }
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getTrailerId() {
        return this.trailerId;
    }

    public final String getYear() {
        return this.year;
    }

    public final boolean isAvailable() {
        return this.isAvailable;
    }

    public final boolean isFavorite() {
        return this.isFavorite;
    }

    /**
     * Reports whether id differs from 0, the value given to an id that is absent from decoded
     * input or left to its default.
     */
    public final boolean hasId() {
        return this.id != 0;
    }

    public final boolean isSeries() {
        return this.isSeries;
    }

    public final List<String> getAudioList() {
        return this.audioList;
    }

    public final List<Integer> getCategories() {
        return this.categories;
    }

    public final String getCountry() {
        return this.country;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no special Parcel contents flag
     * applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares all 22 fields in declaration order and stops at the first difference. Nullable
     * fields go through Intrinsics.areEqual, which treats two nulls as equal. Lists and the image
     * compare by their own equals, so two instances holding equal but distinct lists are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ObretroVodInfo)) {
            return false;
        }
        ObretroVodInfo obretroVodInfo = (ObretroVodInfo) obj;
        if (this.id != obretroVodInfo.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, obretroVodInfo.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.image, obretroVodInfo.image)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.country, obretroVodInfo.country)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categories, obretroVodInfo.categories)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ratingAge, obretroVodInfo.ratingAge)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.year, obretroVodInfo.year)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.duration, obretroVodInfo.duration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ratingImdb, obretroVodInfo.ratingImdb)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ratingKp, obretroVodInfo.ratingKp)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, obretroVodInfo.description)) {
            return false;
        }
        if (this.trailerId != obretroVodInfo.trailerId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.persons, obretroVodInfo.persons)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seasons, obretroVodInfo.seasons)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subtitles, obretroVodInfo.subtitles)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.related, obretroVodInfo.related)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.genres, obretroVodInfo.genres)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.genre, obretroVodInfo.genre)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.audioList, obretroVodInfo.audioList)) {
            return false;
        }
        if (this.isAvailable != obretroVodInfo.isAvailable) {
            return false;
        }
        if (this.isFavorite != obretroVodInfo.isFavorite) {
            return false;
        }
        if (this.isSeries != obretroVodInfo.isSeries) {
            return false;
        }
        return true;
    }

    public final String getDescription() {
        return this.description;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order equals compares them, multiplying the running result by 31
        // between steps. A null nullable string or duration adds 0, and each boolean adds 1 or 0.
        // Since equals checks every field that feeds this hash, equal objects always hash alike.
        int result = (this.image.hashCode() + shared.support.Outlined.hashStep(this.title, this.id * 31, 31)) * 31;
        String ratingAge = this.ratingAge;
        result = (shared.support.Outlined.hashStep(this.categories, shared.support.Outlined.hashStep(this.country, result, 31), 31) + (ratingAge == null ? 0 : ratingAge.hashCode())) * 31;
        String year = this.year;
        result = (result + (year == null ? 0 : year.hashCode())) * 31;
        Integer duration = this.duration;
        result = (result + (duration == null ? 0 : duration.hashCode())) * 31;
        String ratingImdb = this.ratingImdb;
        result = (result + (ratingImdb == null ? 0 : ratingImdb.hashCode())) * 31;
        String ratingKp = this.ratingKp;
        result = (result + (ratingKp == null ? 0 : ratingKp.hashCode())) * 31;
        result = (shared.support.Outlined.hashStep(this.description, result, 31) + this.trailerId) * 31;
        result = shared.support.Outlined.hashStep(this.persons, result, 31);
        result = shared.support.Outlined.hashStep(this.seasons, result, 31);
        result = shared.support.Outlined.hashStep(this.subtitles, result, 31);
        result = shared.support.Outlined.hashStep(this.related, result, 31);
        result = shared.support.Outlined.hashStep(this.genres, result, 31);
        result = (this.genre.hashCode() + result) * 31;
        result = shared.support.Outlined.hashStep(this.audioList, result, 31);
        result = (result + (this.isAvailable ? 1 : 0)) * 31;
        result = (result + (this.isFavorite ? 1 : 0)) * 31;
        return result + (this.isSeries ? 1 : 0);
    }

    public final Integer getDuration() {
        return this.duration;
    }

    /**
     * Returns the stored ArrayList itself, not a copy. A caller that modifies it also changes this
     * object's equals and hashCode results.
     */
    public final ArrayList<String> getGenre() {
        return this.genre;
    }

    public final List<Integer> getGenres() {
        return this.genres;
    }

    public final int getId() {
        return this.id;
    }

    public final ObretroImage getImage() {
        return this.image;
    }

    public final List<Person> getPersons() {
        return this.persons;
    }

    /**
     * Lists every field as name=value in declaration order. Lists, nested objects and nulls print
     * through their own string forms.
     */
    @Override
    public String toString() {
        StringBuilder builder = shared.support.Outlined.newStringBuilder("ObretroVodInfo(id=");
        builder.append(this.id);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", image=");
        builder.append(this.image);
        builder.append(", country=");
        builder.append(this.country);
        builder.append(", categories=");
        builder.append(this.categories);
        builder.append(", ratingAge=");
        builder.append(this.ratingAge);
        builder.append(", year=");
        builder.append(this.year);
        builder.append(", duration=");
        builder.append(this.duration);
        builder.append(", ratingImdb=");
        builder.append(this.ratingImdb);
        builder.append(", ratingKp=");
        builder.append(this.ratingKp);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", trailerId=");
        builder.append(this.trailerId);
        builder.append(", persons=");
        builder.append(this.persons);
        builder.append(", seasons=");
        builder.append(this.seasons);
        builder.append(", subtitles=");
        builder.append(this.subtitles);
        builder.append(", related=");
        builder.append(this.related);
        builder.append(", genres=");
        builder.append(this.genres);
        builder.append(", genre=");
        builder.append(this.genre);
        builder.append(", audioList=");
        builder.append(this.audioList);
        builder.append(", isAvailable=");
        builder.append(this.isAvailable);
        builder.append(", isFavorite=");
        builder.append(this.isFavorite);
        builder.append(", isSeries=");
        builder.append(this.isSeries);
        builder.append(')');
        return builder.toString();
    }

    public final String getRatingAge() {
        return this.ratingAge;
    }

    public final String getRatingImdb() {
        return this.ratingImdb;
    }

    public final String getRatingKp() {
        return this.ratingKp;
    }

    /**
     * Writes the fields in the exact order that Creator.createFromParcel reads them. Lists of ints
     * and of Parcelables are read back as a count followed by the elements, so the helper output
     * must follow that count-first layout. A null title, country or description is still written
     * here, but it makes the constructor throw when read back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeInt(this.id);
        parcel.writeString(this.title);
        this.image.writeToParcel(parcel, flags);
        parcel.writeString(this.country);
        // Each category is unboxed through Number.intValue because the iterator is untyped. The
        // Creator reads these back as plain ints.
        Iterator categoryIterator = shared.support.Outlined.writeSizeAndIterate(this.categories, parcel);
        while (categoryIterator.hasNext()) {
            parcel.writeInt(((Number) categoryIterator.next()).intValue());
        }
        parcel.writeString(this.ratingAge);
        parcel.writeString(this.year);
        // The 0/1 flag comes first so the reader knows whether a value int follows. A null
        // duration takes one int in the Parcel, and a present one takes two.
        Integer duration = this.duration;
        if (duration == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(duration.intValue());
        }
        parcel.writeString(this.ratingImdb);
        parcel.writeString(this.ratingKp);
        parcel.writeString(this.description);
        parcel.writeInt(this.trailerId);
        // Persons, seasons and related items are each written by their own writeToParcel with the
        // same flags. Their Creators must read back exactly that layout.
        Iterator personIterator = shared.support.Outlined.writeSizeAndIterate(this.persons, parcel);
        while (personIterator.hasNext()) {
            ((Person) personIterator.next()).writeToParcel(parcel, flags);
        }
        Iterator seasonIterator = shared.support.Outlined.writeSizeAndIterate(this.seasons, parcel);
        while (seasonIterator.hasNext()) {
            ((ObretroSeason) seasonIterator.next()).writeToParcel(parcel, flags);
        }
        // subtitles, genre and audioList use writeStringList, which the Creator pairs with
        // createStringArrayList.
        parcel.writeStringList(this.subtitles);
        Iterator relatedIterator = shared.support.Outlined.writeSizeAndIterate(this.related, parcel);
        while (relatedIterator.hasNext()) {
            ((ObretroVodItem) relatedIterator.next()).writeToParcel(parcel, flags);
        }
        Iterator genreIterator = shared.support.Outlined.writeSizeAndIterate(this.genres, parcel);
        while (genreIterator.hasNext()) {
            parcel.writeInt(((Number) genreIterator.next()).intValue());
        }
        parcel.writeStringList(this.genre);
        parcel.writeStringList(this.audioList);
        // Booleans are stored as 1 or 0 in the order isAvailable, isFavorite, isSeries. The
        // Creator reads them in that same order.
        parcel.writeInt(this.isAvailable ? 1 : 0);
        parcel.writeInt(this.isFavorite ? 1 : 0);
        parcel.writeInt(this.isSeries ? 1 : 0);
    }

    public final List<ObretroVodItem> getRelated() {
        return this.related;
    }

    public final List<ObretroSeason> getSeasons() {
        return this.seasons;
    }

    public final List<String> getSubtitles() {
        return this.subtitles;
    }

    /**
     * Serializer for kotlinx.serialization, exposed as the INSTANCE singleton. Element indices 0
     * to 21 follow the field order, and bit i in the seen mask stands for index i. The descriptor,
     * childSerializers, both decode paths and serialize must all keep that same index order.
     */
    public static final class $serializer implements GeneratedSerializer<ObretroVodInfo> {
        public static final SerialDescriptor descriptor;
        public static final $serializer INSTANCE = new $serializer();

        static {
            // The descriptor declares 22 elements, matching the 22 bits used in the seen mask. All
            // are added as optional, so no element is ever required in the input.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfo", INSTANCE, 22);
            serialDescriptor.addElement("id", true);
            serialDescriptor.addElement("title", true);
            serialDescriptor.addElement("image", true);
            serialDescriptor.addElement("country", true);
            serialDescriptor.addElement("categories", true);
            // Several serial names differ from the field names: ratingAge is age_limit, persons is
            // people, seasons is season_list, related is recommended_videos, and audioList is
            // audio_list. Renaming a field does not change its serial name, but changing a string
            // here breaks matching with existing input.
            serialDescriptor.addElement("age_limit", true);
            serialDescriptor.addElement("year", true);
            serialDescriptor.addElement("duration", true);
            serialDescriptor.addElement("rating_imdb", true);
            serialDescriptor.addElement("rating_kinopoisk", true);
            serialDescriptor.addElement("description", true);
            serialDescriptor.addElement("trailer_id", true);
            serialDescriptor.addElement("people", true);
            serialDescriptor.addElement("season_list", true);
            serialDescriptor.addElement("subtitles", true);
            serialDescriptor.addElement("recommended_videos", true);
            serialDescriptor.addElement("genres", true);
            serialDescriptor.addElement("genre", true);
            serialDescriptor.addElement("audio_list", true);
            serialDescriptor.addElement("is_available", true);
            serialDescriptor.addElement("is_favorite", true);
            serialDescriptor.addElement("is_series", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Lists one serializer per element index. Positions 5 to 9 (ratingAge, year, duration,
            // ratingImdb, ratingKp) accept null. Every list uses ArrayListSerializer, so decoded
            // lists are ArrayLists, and that is what makes the later cast of genre to ArrayList
            // succeed.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, ObretroImage.Companion.serializer(), StringSerializer.INSTANCE, new ArrayListSerializer(IntSerializer.INSTANCE), new NullableSerializer(StringSerializer.INSTANCE), new NullableSerializer(StringSerializer.INSTANCE), new NullableSerializer(IntSerializer.INSTANCE), new NullableSerializer(StringSerializer.INSTANCE), new NullableSerializer(StringSerializer.INSTANCE), StringSerializer.INSTANCE, IntSerializer.INSTANCE, new ArrayListSerializer(Person.Companion.serializer()), new ArrayListSerializer(ObretroSeason.Companion.serializer()), new ArrayListSerializer(StringSerializer.INSTANCE), new ArrayListSerializer(ObretroVodItem.Companion.serializer()), new ArrayListSerializer(IntSerializer.INSTANCE), new ArrayListSerializer(StringSerializer.INSTANCE), new ArrayListSerializer(StringSerializer.INSTANCE), BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE};
        }

        /**
         * Builds the object in one of two ways. In sequential mode, offered by the decoder when
         * elements arrive in order, it reads all 22 elements by index. Otherwise it loops, asking
         * for the next element index until none remain. Either way the values and the seen mask go
         * to the mask constructor, which supplies defaults for anything unseen.
         */
        @Override
        public ObretroVodInfo deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int seen = 0;
            int id;
            String title;
            Object image;
            String country;
            Object categories;
            Object ratingAge;
            Object year;
            Object duration;
            Object ratingImdb;
            Object ratingKp;
            String description;
            int trailerId;
            Object persons;
            Object seasons;
            Object subtitles;
            Object related;
            Object genres;
            Object genre;
            Object audioList;
            boolean isAvailable;
            boolean isFavorite;
            boolean isSeries;
            // In this path every element is read at its index with no previous value, so all 22
            // must be present in order.
            if (input.decodeSequentially()) {
                id = input.decodeIntElement(descriptor, 0);
                title = input.decodeStringElement(descriptor, 1);
                image = input.decodeSerializableElement(descriptor, 2, ObretroImage.Companion.serializer(), null);
                country = input.decodeStringElement(descriptor, 3);
                IntSerializer intSerializer = IntSerializer.INSTANCE;
                categories = input.decodeSerializableElement(descriptor, 4, new ArrayListSerializer(intSerializer), null);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                ratingAge = input.decodeNullableSerializableElement(descriptor, 5, stringSerializer, null);
                year = input.decodeNullableSerializableElement(descriptor, 6, stringSerializer, null);
                duration = input.decodeNullableSerializableElement(descriptor, 7, intSerializer, null);
                ratingImdb = input.decodeNullableSerializableElement(descriptor, 8, stringSerializer, null);
                ratingKp = input.decodeNullableSerializableElement(descriptor, 9, stringSerializer, null);
                description = input.decodeStringElement(descriptor, 10);
                trailerId = input.decodeIntElement(descriptor, 11);
                persons = input.decodeSerializableElement(descriptor, 12, new ArrayListSerializer(Person.Companion.serializer()), null);
                seasons = input.decodeSerializableElement(descriptor, 13, new ArrayListSerializer(ObretroSeason.Companion.serializer()), null);
                subtitles = input.decodeSerializableElement(descriptor, 14, new ArrayListSerializer(stringSerializer), null);
                related = input.decodeSerializableElement(descriptor, 15, new ArrayListSerializer(ObretroVodItem.Companion.serializer()), null);
                genres = input.decodeSerializableElement(descriptor, 16, new ArrayListSerializer(intSerializer), null);
                genre = input.decodeSerializableElement(descriptor, 17, new ArrayListSerializer(stringSerializer), null);
                audioList = input.decodeSerializableElement(descriptor, 18, new ArrayListSerializer(stringSerializer), null);
                isAvailable = input.decodeBooleanElement(descriptor, 19);
                isFavorite = input.decodeBooleanElement(descriptor, 20);
                isSeries = input.decodeBooleanElement(descriptor, 21);
                // 4194303 equals 2^22 − 1, so all 22 bits are set. The mask constructor then keeps
                // every decoded value and supplies no default.
                seen = 4194303;
            } else {
                // These starting values are placeholders. A field that never shows up keeps its
                // placeholder but also leaves its seen bit clear, so the constructor replaces it
                // with the real default.
                id = 0;
                title = null;
                image = null;
                country = null;
                categories = null;
                ratingAge = null;
                year = null;
                duration = null;
                ratingImdb = null;
                ratingKp = null;
                description = null;
                trailerId = 0;
                persons = null;
                seasons = null;
                subtitles = null;
                related = null;
                genres = null;
                genre = null;
                audioList = null;
                isAvailable = false;
                isFavorite = false;
                isSeries = false;
                boolean reading = true;
                while (reading) {
                    // The decoder may return indices in any order, and possibly the same index
                    // more than once. Each case overwrites the stored value and sets that
                    // element's bit.
                    int decodeElementIndex = input.decodeElementIndex(descriptor);
                    switch (decodeElementIndex) {
                        // An index of -1 marks the end of the structure and stops the loop.
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            id = input.decodeIntElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            title = input.decodeStringElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            // The value read so far is passed as the previous value, so a repeated
                            // element is decoded with the earlier result at hand rather than from
                            // scratch.
                            image = input.decodeSerializableElement(descriptor, 2, ObretroImage.Companion.serializer(), image);
                            seen |= 4;
                            break;
                        case 3:
                            country = input.decodeStringElement(descriptor, 3);
                            seen |= 8;
                            break;
                        case 4:
                            categories = input.decodeSerializableElement(descriptor, 4, new ArrayListSerializer(IntSerializer.INSTANCE), categories);
                            seen |= 16;
                            break;
                        case 5:
                            ratingAge = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, ratingAge);
                            seen |= 32;
                            break;
                        case 6:
                            year = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, year);
                            seen |= 64;
                            break;
                        case 7:
                            duration = input.decodeNullableSerializableElement(descriptor, 7, IntSerializer.INSTANCE, duration);
                            seen |= 128;
                            break;
                        case 8:
                            ratingImdb = input.decodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE, ratingImdb);
                            seen |= 256;
                            break;
                        case 9:
                            ratingKp = input.decodeNullableSerializableElement(descriptor, 9, StringSerializer.INSTANCE, ratingKp);
                            seen |= 512;
                            break;
                        case 10:
                            description = input.decodeStringElement(descriptor, 10);
                            seen |= 1024;
                            break;
                        case 11:
                            trailerId = input.decodeIntElement(descriptor, 11);
                            seen |= 2048;
                            break;
                        case 12:
                            persons = input.decodeSerializableElement(descriptor, 12, new ArrayListSerializer(Person.Companion.serializer()), persons);
                            seen |= 4096;
                            break;
                        case 13:
                            seasons = input.decodeSerializableElement(descriptor, 13, new ArrayListSerializer(ObretroSeason.Companion.serializer()), seasons);
                            seen |= 8192;
                            break;
                        case 14:
                            subtitles = input.decodeSerializableElement(descriptor, 14, new ArrayListSerializer(StringSerializer.INSTANCE), subtitles);
                            seen |= 16384;
                            break;
                        case 15:
                            related = input.decodeSerializableElement(descriptor, 15, new ArrayListSerializer(ObretroVodItem.Companion.serializer()), related);
                            seen |= 32768;
                            break;
                        case 16:
                            genres = input.decodeSerializableElement(descriptor, 16, new ArrayListSerializer(IntSerializer.INSTANCE), genres);
                            seen |= 65536;
                            break;
                        case 17:
                            genre = input.decodeSerializableElement(descriptor, 17, new ArrayListSerializer(StringSerializer.INSTANCE), genre);
                            seen |= 131072;
                            break;
                        case 18:
                            audioList = input.decodeSerializableElement(descriptor, 18, new ArrayListSerializer(StringSerializer.INSTANCE), audioList);
                            seen |= 262144;
                            break;
                        case 19:
                            isAvailable = input.decodeBooleanElement(descriptor, 19);
                            seen |= 524288;
                            break;
                        case 20:
                            isFavorite = input.decodeBooleanElement(descriptor, 20);
                            seen |= 1048576;
                            break;
                        case 21:
                            isSeries = input.decodeBooleanElement(descriptor, 21);
                            seen |= 2097152;
                            break;
                        // An index outside 0 to 21 raises UnknownFieldException with that index,
                        // so the whole decode fails instead of silently dropping the element.
                        default:
                            throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }
            // endStructure must follow the last element read, for both paths, before the object is
            // built.
            input.endStructure(descriptor);
            // The untyped locals are cast to the constructor's parameter types. A value of the
            // wrong type would fail here with a ClassCastException, but the element serializers
            // produce the matching types.
            return new ObretroVodInfo(seen, id, title, (ObretroImage) image, country, (List) categories, (String) ratingAge, (String) year, (Integer) duration, (String) ratingImdb, (String) ratingKp, description, trailerId, (List) persons, (List) seasons, (List) subtitles, (List) related, (List) genres, (ArrayList) genre, (List) audioList, isAvailable, isFavorite, isSeries);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * Writes each element only when its value differs from the default, or when
         * shouldEncodeElementDefault asks for defaults too. An instance holding only defaults can
         * therefore encode as an empty structure. The default checked for each element must match
         * the one the mask constructor supplies, or a round trip changes values.
         */
        @Override
        public void serialize(Encoder encoder, ObretroVodInfo obretroVodInfo) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(obretroVodInfo, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            if (obretroVodInfo.getId() != 0 || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeIntElement(descriptor, 0, obretroVodInfo.getId());
            }
            if (!Intrinsics.areEqual(obretroVodInfo.getTitle(), "") || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeStringElement(descriptor, 1, obretroVodInfo.getTitle());
            }
            // Compared with equals against a freshly built empty image, so any image equal to that
            // empty one counts as a default and is left out.
            if (!Intrinsics.areEqual(obretroVodInfo.getImage(), new ObretroImage(null, null, null, null, null, null, null, null, 255)) || output.shouldEncodeElementDefault(descriptor, 2)) {
                output.encodeSerializableElement(descriptor, 2, ObretroImage.Companion.serializer(), obretroVodInfo.getImage());
            }
            if (!Intrinsics.areEqual(obretroVodInfo.getCountry(), "") || output.shouldEncodeElementDefault(descriptor, 3)) {
                output.encodeStringElement(descriptor, 3, obretroVodInfo.getCountry());
            }
            // List equality is by contents, so any empty list, not only the EmptyList instance,
            // counts as the default here and is omitted.
            if (!Intrinsics.areEqual(obretroVodInfo.getCategories(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(descriptor, 4)) {
                output.encodeSerializableElement(descriptor, 4, new ArrayListSerializer(IntSerializer.INSTANCE), obretroVodInfo.getCategories());
            }
            // The default checked here is "", so a null ratingAge counts as non-default and is
            // written out as an explicit null. The same holds for year, ratingImdb and ratingKp.
            if (!Intrinsics.areEqual(obretroVodInfo.getRatingAge(), "") || output.shouldEncodeElementDefault(descriptor, 5)) {
                output.encodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, obretroVodInfo.getRatingAge());
            }
            if (!Intrinsics.areEqual(obretroVodInfo.getYear(), "") || output.shouldEncodeElementDefault(descriptor, 6)) {
                output.encodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, obretroVodInfo.getYear());
            }
            // For duration the default is null, so any present value, including 0, is written.
            if (obretroVodInfo.getDuration() != null || output.shouldEncodeElementDefault(descriptor, 7)) {
                output.encodeNullableSerializableElement(descriptor, 7, IntSerializer.INSTANCE, obretroVodInfo.getDuration());
            }
            if (!Intrinsics.areEqual(obretroVodInfo.getRatingImdb(), "") || output.shouldEncodeElementDefault(descriptor, 8)) {
                output.encodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE, obretroVodInfo.getRatingImdb());
            }
            if (!Intrinsics.areEqual(obretroVodInfo.getRatingKp(), "") || output.shouldEncodeElementDefault(descriptor, 9)) {
                output.encodeNullableSerializableElement(descriptor, 9, StringSerializer.INSTANCE, obretroVodInfo.getRatingKp());
            }
            if (!Intrinsics.areEqual(obretroVodInfo.getDescription(), "") || output.shouldEncodeElementDefault(descriptor, 10)) {
                output.encodeStringElement(descriptor, 10, obretroVodInfo.getDescription());
            }
            if (obretroVodInfo.getTrailerId() != 0 || output.shouldEncodeElementDefault(descriptor, 11)) {
                output.encodeIntElement(descriptor, 11, obretroVodInfo.getTrailerId());
            }
            if (!Intrinsics.areEqual(obretroVodInfo.getPersons(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(descriptor, 12)) {
                output.encodeSerializableElement(descriptor, 12, new ArrayListSerializer(Person.Companion.serializer()), obretroVodInfo.getPersons());
            }
            if (!Intrinsics.areEqual(obretroVodInfo.getSeasons(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(descriptor, 13)) {
                output.encodeSerializableElement(descriptor, 13, new ArrayListSerializer(ObretroSeason.Companion.serializer()), obretroVodInfo.getSeasons());
            }
            if (!Intrinsics.areEqual(obretroVodInfo.getSubtitles(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(descriptor, 14)) {
                output.encodeSerializableElement(descriptor, 14, new ArrayListSerializer(StringSerializer.INSTANCE), obretroVodInfo.getSubtitles());
            }
            if (!Intrinsics.areEqual(obretroVodInfo.getRelated(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(descriptor, 15)) {
                output.encodeSerializableElement(descriptor, 15, new ArrayListSerializer(ObretroVodItem.Companion.serializer()), obretroVodInfo.getRelated());
            }
            if (!Intrinsics.areEqual(obretroVodInfo.getGenres(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(descriptor, 16)) {
                output.encodeSerializableElement(descriptor, 16, new ArrayListSerializer(IntSerializer.INSTANCE), obretroVodInfo.getGenres());
            }
            // Compared with a new empty ArrayList, so an empty genre list is omitted just as the
            // other empty lists are.
            if (!Intrinsics.areEqual(obretroVodInfo.getGenre(), new ArrayList<>()) || output.shouldEncodeElementDefault(descriptor, 17)) {
                output.encodeSerializableElement(descriptor, 17, new ArrayListSerializer(StringSerializer.INSTANCE), obretroVodInfo.getGenre());
            }
            if (!Intrinsics.areEqual(obretroVodInfo.getAudioList(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(descriptor, 18)) {
                output.encodeSerializableElement(descriptor, 18, new ArrayListSerializer(StringSerializer.INSTANCE), obretroVodInfo.getAudioList());
            }
            // false is the default for the three flags, so each flag is written only when true
            // unless the format asks for defaults.
            if (obretroVodInfo.isAvailable() || output.shouldEncodeElementDefault(descriptor, 19)) {
                output.encodeBooleanElement(descriptor, 19, obretroVodInfo.isAvailable());
            }
            if (obretroVodInfo.isFavorite() || output.shouldEncodeElementDefault(descriptor, 20)) {
                output.encodeBooleanElement(descriptor, 20, obretroVodInfo.isFavorite());
            }
            if (obretroVodInfo.isSeries() || output.shouldEncodeElementDefault(descriptor, 21)) {
                output.encodeBooleanElement(descriptor, 21, obretroVodInfo.isSeries());
            }
            // Closes the structure after the last element, whether any elements were written or
            // not.
            output.endStructure(descriptor);
        }

        /**
         * Returns the shared empty array because the class has no type parameters that would need
         * serializers of their own.
         */
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
