/*
 * Holds one title's details (text fields, people and genre lists, seasons, two ratings and three
 * optional images) and moves them through two channels: kotlinx.serialization for keyed input and
 * output, and Android's Parcel for handing the object between components. The nested $serializer
 * decodes elements by index into locals and records each element it sees as a bit in a mask. It
 * then passes the values and the mask to the mask constructor, which fills every absent element
 * with a default. Encoding skips any element still equal to that default. writeToParcel writes
 * fields in a fixed order, with 0/1 presence flags before nullable values, and StartVodInfoCreator
 * must read them back in exactly that order. Two URL getters each pick a 1.5x or 1x image path and
 * pass it to PosterUrlBuilder.
 */
package tv.evrodor.kartinatv.vod.start.dto;

import android.os.Parcel;
import android.os.Parcelable;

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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import tv.evrodor.kartinatv.util.images.PosterUrlBuilder;

/**
 * All fields are final and set once in a constructor. equals, hashCode and toString each cover all
 * 21 fields, so two instances decoded from the same input compare equal.
 */
@Serializable
public final class StartVodInfo implements Parcelable {
    /**
     * This is the only list field that may be null. The constructor does not check it, the
     * serializer wraps it in NullableSerializer, and the parcel form writes a presence flag before
     * it so that null and an empty list stay distinct.
     */
    private final List<StartContent> additionalContent;
    /**
     * Null when the input has no background key or an explicit null; getImageUrl then falls back
     * to an empty path.
     */
    private final StartImage background;
    private final List<StartCast> cast;
    private final String description;
    private final List<StartDirector> directors;
    /**
     * Kept as a string, not a number: it is read with decodeStringElement and defaults to "" when
     * the key is absent.
     */
    private final String durationMinutes;
    private final List<StartGenre> genres;
    private final StartImage horizontal;
    /**
     * Defaults to false when absent, and serialize writes it only when true unless the encoder
     * asks for defaults.
     */
    private final boolean isPreview;
    private final String playbackOptions;
    private final String progress;
    private final String ratingAge;
    /**
     * Both ratings are nullable. They become 0.0 when the key is absent on decode and null only
     * when the input carries an explicit null. The parcel form keeps null apart from 0.0 with a
     * presence flag.
     */
    private final Float ratingImdb;
    private final Float ratingKp;
    /**
     * Read from the key start_release_date. It is "" when the key is absent and null only if the
     * input holds null.
     */
    private final String releaseDate;
    /**
     * Read from the input key items, not seasons.
     */
    private final List<StartVodItem> seasons;
    private final String title;
    /**
     * Read from the input key trailer_src.
     */
    private final String trailer;
    private final String uid;
    private final StartImage vertical;
    /**
     * Follows the same rule as the ratings: 0 when the key is absent on decode, null only for an
     * explicit null.
     */
    private final Integer year;
    /**
     * Android looks up this public static field to rebuild instances; StartVodInfoCreator reads
     * values in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<StartVodInfo> CREATOR = new StartVodInfoCreator();

    /**
     * Used by the parcel creator and direct callers. Intrinsics.checkNotNullParameter throws if a
     * non-nullable argument is null, while additionalContent, year, releaseDate, both ratings and
     * the three images may be null. Lists are stored as passed in.
     */
    public StartVodInfo(String uid, String title, List<StartContent> additionalContent, String durationMinutes, List<StartCast> cast, List<StartDirector> directors, Integer year, String description, List<StartGenre> genres, boolean isPreview, String releaseDate, List<StartVodItem> seasons, String playbackOptions, String progress, String ratingAge, Float ratingImdb, Float ratingKp, String trailer, StartImage background, StartImage horizontal, StartImage vertical) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(durationMinutes, "durationMinutes");
        Intrinsics.checkNotNullParameter(cast, "cast");
        Intrinsics.checkNotNullParameter(directors, "directors");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(genres, "genres");
        Intrinsics.checkNotNullParameter(seasons, "seasons");
        Intrinsics.checkNotNullParameter(playbackOptions, "playbackOptions");
        Intrinsics.checkNotNullParameter(progress, "progress");
        Intrinsics.checkNotNullParameter(ratingAge, "ratingAge");
        Intrinsics.checkNotNullParameter(trailer, "trailer");
        this.uid = uid;
        this.title = title;
        this.additionalContent = additionalContent;
        this.durationMinutes = durationMinutes;
        this.cast = cast;
        this.directors = directors;
        this.year = year;
        this.description = description;
        this.genres = genres;
        this.isPreview = isPreview;
        this.releaseDate = releaseDate;
        this.seasons = seasons;
        this.playbackOptions = playbackOptions;
        this.progress = progress;
        this.ratingAge = ratingAge;
        this.ratingImdb = ratingImdb;
        this.ratingKp = ratingKp;
        this.trailer = trailer;
        this.background = background;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    // Used by the serializer: each bit of seen1 marks a field present in the input; missing fields get defaults.
    public StartVodInfo(int seen1, String uid, String title, List additionalContent, String durationMinutes, List cast, List directors, Integer year, String description, List genres, boolean isPreview, String releaseDate, List seasons, String playbackOptions, String progress, String ratingAge, Float ratingImdb, Float ratingKp, String trailer, StartImage background, StartImage horizontal, StartImage vertical) {
        if ((seen1 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 0, StartVodInfo.$serializer.INSTANCE.getDescriptor());
            throw null;
        }

        // Bit positions follow the descriptor's element indices: bit 0 (1) is uid, bit 1 (2) is
        // title, and so on up to bit 20 (1048576) for vertical. Changing the element order means
        // changing these masks, the deserialize switch and childSerializers together.
        if ((seen1 & 1) == 0) {
            this.uid = "";
        } else {
            this.uid = uid;
        }

        if ((seen1 & 2) == 0) {
            this.title = "";
        } else {
            this.title = title;
        }

        // Missing lists become Kotlin's EmptyList singleton, the same value serialize compares
        // against when deciding whether to skip the element.
        if ((seen1 & 4) == 0) {
            this.additionalContent = EmptyList.INSTANCE;
        } else {
            this.additionalContent = additionalContent;
        }

        if ((seen1 & 8) == 0) {
            this.durationMinutes = "";
        } else {
            this.durationMinutes = durationMinutes;
        }

        if ((seen1 & 16) == 0) {
            this.cast = EmptyList.INSTANCE;
        } else {
            this.cast = cast;
        }

        if ((seen1 & 32) == 0) {
            this.directors = EmptyList.INSTANCE;
        } else {
            this.directors = directors;
        }

        // Example: input holding only "uid" gives seen1 = 1, so year becomes 0 here. Input with
        // "year": null sets bit 64 and keeps the null.
        if ((seen1 & 64) == 0) {
            this.year = Integer.valueOf(0);
        } else {
            this.year = year;
        }

        if ((seen1 & 128) == 0) {
            this.description = "";
        } else {
            this.description = description;
        }

        if ((seen1 & 256) == 0) {
            this.genres = EmptyList.INSTANCE;
        } else {
            this.genres = genres;
        }

        // isPreview is a primitive, so the absent case needs false here; it can never be null.
        if ((seen1 & 512) == 0) {
            this.isPreview = false;
        } else {
            this.isPreview = isPreview;
        }

        if ((seen1 & 1024) == 0) {
            this.releaseDate = "";
        } else {
            this.releaseDate = releaseDate;
        }

        if ((seen1 & 2048) == 0) {
            this.seasons = EmptyList.INSTANCE;
        } else {
            this.seasons = seasons;
        }

        if ((seen1 & 4096) == 0) {
            this.playbackOptions = "";
        } else {
            this.playbackOptions = playbackOptions;
        }

        if ((seen1 & 8192) == 0) {
            this.progress = "";
        } else {
            this.progress = progress;
        }

        if ((seen1 & 0x4000) == 0) {
            this.ratingAge = "";
        } else {
            this.ratingAge = ratingAge;
        }

        // Rating defaults are 0.0F, matching the Float.valueOf(0.0F) comparison in serialize, so a
        // decode-encode round trip omits them again.
        if ((seen1 & 0x8000) == 0) {
            this.ratingImdb = Float.valueOf(0.0F);
        } else {
            this.ratingImdb = ratingImdb;
        }

        if ((65536 & seen1) == 0) {
            this.ratingKp = Float.valueOf(0.0F);
        } else {
            this.ratingKp = ratingKp;
        }

        if ((131072 & seen1) == 0) {
            this.trailer = "";
        } else {
            this.trailer = trailer;
        }

        // Absent images stay null; the URL getters then fall back to an empty path.
        if ((262144 & seen1) == 0) {
            this.background = null;
        } else {
            this.background = background;
        }

        if ((524288 & seen1) == 0) {
            this.horizontal = null;
        } else {
            this.horizontal = horizontal;
        }

        if ((seen1 & 1048576) == 0) {
            this.vertical = null;
        } else {
            this.vertical = vertical;
        }
    }

    /**
     * 0 means the parcel form carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public final String getDescription() {
        return this.description;
    }

    public final List<StartGenre> getGenres() {
        return this.genres;
    }

    public final boolean isPreview() {
        return this.isPreview;
    }

    public final String getReleaseDate() {
        return this.releaseDate;
    }

    public final List<StartVodItem> getSeasons() {
        return this.seasons;
    }

    public final String getPlaybackOptions() {
        return this.playbackOptions;
    }

    public final String getProgress() {
        return this.progress;
    }

    public final String getRatingAge() {
        return this.ratingAge;
    }

    public final Float getRatingImdb() {
        return this.ratingImdb;
    }

    public final Float getRatingKp() {
        return this.ratingKp;
    }

    public final StartImage getBackground() {
        return this.background;
    }

    public final StartImage getHorizontal() {
        return this.horizontal;
    }

    // Prefers the 1.5x background image, falls back to the 1x one, then to an empty path.
    public final String getImageUrl() {
        // Both lookups guard against a null background. Example: image15x "" and image1x "p.jpg"
        // fail the first length check, so the second lookup picks "p.jpg".
        String path = this.background == null ? null : this.background.getImage15x();
        if (path == null || path.length() == 0) {
            path = this.background == null ? null : this.background.getImage1x();
            if (path == null || path.length() == 0) {
                path = "";
            }
        }

        // The chosen path, possibly "", goes to PosterUrlBuilder.build and its result is returned
        // as is; nothing is cached, so each call builds again.
        return PosterUrlBuilder.INSTANCE.build(path);
    }

    public final StartImage getVertical() {
        return this.vertical;
    }

    // Prefers the 1.5x vertical image, falls back to the 1x one, then to an empty path.
    public final String getVerticalUrl() {
        // Same selection as getImageUrl, but over the vertical image; a null vertical skips both
        // lookups and reaches build with "".
        String path = this.vertical == null ? null : this.vertical.getImage15x();
        if (path == null || path.length() == 0) {
            path = this.vertical == null ? null : this.vertical.getImage1x();
            if (path == null || path.length() == 0) {
                path = "";
            }
        }

        return PosterUrlBuilder.INSTANCE.build(path);
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTrailer() {
        return this.trailer;
    }

    public final String getDurationMinutes() {
        return this.durationMinutes;
    }

    public final Integer getYear() {
        return this.year;
    }

    public final List<StartContent> getAdditionalContent() {
        return this.additionalContent;
    }

    public final List<StartCast> getCast() {
        return this.cast;
    }

    public final List<StartDirector> getDirectors() {
        return this.directors;
    }

    public final String getUid() {
        return this.uid;
    }

    /**
     * uid cannot be null after either constructor, because it is checked in one and defaulted to
     * "" in the other, so length() never hits null. The result is false for decoded input that
     * lacked the uid key or held an empty string.
     */
    public final boolean hasUid() {
        return this.uid.length() > 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof StartVodInfo)) {
            return false;
        } else {
            StartVodInfo info = (StartVodInfo) other;
            if (!Intrinsics.areEqual(this.uid, info.uid)) {
                return false;
            } else if (!Intrinsics.areEqual(this.title, info.title)) {
                return false;
            } else if (!Intrinsics.areEqual(this.additionalContent, info.additionalContent)) {
                return false;
            } else if (!Intrinsics.areEqual(this.durationMinutes, info.durationMinutes)) {
                return false;
            } else if (!Intrinsics.areEqual(this.cast, info.cast)) {
                return false;
            } else if (!Intrinsics.areEqual(this.directors, info.directors)) {
                return false;
            } else if (!Intrinsics.areEqual(this.year, info.year)) {
                return false;
            } else if (!Intrinsics.areEqual(this.description, info.description)) {
                return false;
            } else if (!Intrinsics.areEqual(this.genres, info.genres)) {
                return false;
            } else if (this.isPreview != info.isPreview) {
                return false;
            } else if (!Intrinsics.areEqual(this.releaseDate, info.releaseDate)) {
                return false;
            } else if (!Intrinsics.areEqual(this.seasons, info.seasons)) {
                return false;
            } else if (!Intrinsics.areEqual(this.playbackOptions, info.playbackOptions)) {
                return false;
            } else if (!Intrinsics.areEqual(this.progress, info.progress)) {
                return false;
            } else if (!Intrinsics.areEqual(this.ratingAge, info.ratingAge)) {
                return false;
            } else if (!Intrinsics.areEqual(this.ratingImdb, info.ratingImdb)) {
                // Float values compare through Float.equals, which compares bit patterns: NaN
                // equals NaN, but 0.0 and -0.0 differ.
                return false;
            } else if (!Intrinsics.areEqual(this.ratingKp, info.ratingKp)) {
                return false;
            } else if (!Intrinsics.areEqual(this.trailer, info.trailer)) {
                return false;
            } else if (!Intrinsics.areEqual(this.background, info.background)) {
                return false;
            } else if (!Intrinsics.areEqual(this.horizontal, info.horizontal)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.vertical, info.vertical);
            }
        }
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order as equals with multiplier 31, and nullable fields
        // contribute 0 when null, so equal objects hash alike. Example: uid "a" (hash 97) gives
        // 97*31 = 3007, then title "" (hash 0) gives (3007+0)*31 = 93217.
        int result = this.uid.hashCode() * 31;
        result = (result + this.title.hashCode()) * 31;
        result = (result + (this.additionalContent == null ? 0 : this.additionalContent.hashCode())) * 31;
        result = (result + this.durationMinutes.hashCode()) * 31;
        result = (result + this.cast.hashCode()) * 31;
        result = (result + this.directors.hashCode()) * 31;
        result = (result + (this.year == null ? 0 : this.year.hashCode())) * 31;
        result = (result + this.description.hashCode()) * 31;
        result = (result + this.genres.hashCode()) * 31;
        // isPreview contributes 1 or 0 in place of a hash.
        result = (result + (this.isPreview ? 1 : 0)) * 31;
        result = (result + (this.releaseDate == null ? 0 : this.releaseDate.hashCode())) * 31;
        result = (result + this.seasons.hashCode()) * 31;
        result = (result + this.playbackOptions.hashCode()) * 31;
        result = (result + this.progress.hashCode()) * 31;
        result = (result + this.ratingAge.hashCode()) * 31;
        result = (result + (this.ratingImdb == null ? 0 : this.ratingImdb.hashCode())) * 31;
        result = (result + (this.ratingKp == null ? 0 : this.ratingKp.hashCode())) * 31;
        result = (result + this.trailer.hashCode()) * 31;
        result = (result + (this.background == null ? 0 : this.background.hashCode())) * 31;
        result = (result + (this.horizontal == null ? 0 : this.horizontal.hashCode())) * 31;
        return result + (this.vertical == null ? 0 : this.vertical.hashCode());
    }

    @Override
    public String toString() {
        // Lists and images print through their own toString. additionalContent appears under the
        // label content, not under its field name.
        StringBuilder sb = new StringBuilder("StartVodInfo(uid=");
        sb.append(this.uid);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", content=");
        sb.append(this.additionalContent);
        sb.append(", durationMinutes=");
        sb.append(this.durationMinutes);
        sb.append(", cast=");
        sb.append(this.cast);
        sb.append(", directors=");
        sb.append(this.directors);
        sb.append(", year=");
        sb.append(this.year);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", genres=");
        sb.append(this.genres);
        sb.append(", isPreview=");
        sb.append(this.isPreview);
        sb.append(", releaseDate=");
        sb.append(this.releaseDate);
        sb.append(", seasons=");
        sb.append(this.seasons);
        sb.append(", playbackOptions=");
        sb.append(this.playbackOptions);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append(", ratingAge=");
        sb.append(this.ratingAge);
        sb.append(", ratingImdb=");
        sb.append(this.ratingImdb);
        sb.append(", ratingKp=");
        sb.append(this.ratingKp);
        sb.append(", trailer=");
        sb.append(this.trailer);
        sb.append(", background=");
        sb.append(this.background);
        sb.append(", horizontal=");
        sb.append(this.horizontal);
        sb.append(", vertical=");
        sb.append(this.vertical);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here is the contract with StartVodInfoCreator.createFromParcel, which
        // reads values back by position. Adding, removing or reordering a write needs the same
        // change there, or every later field is read from the wrong place.
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.uid);
        out.writeString(this.title);
        List<StartContent> content = this.additionalContent;
        // A 0 flag stands for null; a 1 flag is followed by the size and each element's own parcel
        // form. An empty list writes 1 then 0, so it comes back empty rather than null.
        if (content == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(content.size());
            for (StartContent item : content) {
                item.writeToParcel(out, flags);
            }
        }

        out.writeString(this.durationMinutes);
        // Non-nullable lists are written as size then items, with no flag, because the
        // constructors never leave them null.
        out.writeInt(this.cast.size());
        for (StartCast item : this.cast) {
            item.writeToParcel(out, flags);
        }

        out.writeInt(this.directors.size());
        for (StartDirector item : this.directors) {
            item.writeToParcel(out, flags);
        }

        Integer year = this.year;
        // Same flag pattern for the nullable year: 0 alone for null, or 1 followed by the value
        // unboxed to an int.
        if (year == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(year);
        }

        out.writeString(this.description);
        out.writeInt(this.genres.size());
        for (StartGenre item : this.genres) {
            item.writeToParcel(out, flags);
        }

        // Parcel has no boolean write here, so isPreview travels as 1 or 0 and is read back as
        // nonzero.
        out.writeInt(this.isPreview ? 1 : 0);
        // releaseDate may be null; Parcel.writeString accepts null and readString returns it, so
        // no flag is needed.
        out.writeString(this.releaseDate);
        out.writeInt(this.seasons.size());
        for (StartVodItem item : this.seasons) {
            item.writeToParcel(out, flags);
        }

        out.writeString(this.playbackOptions);
        out.writeString(this.progress);
        out.writeString(this.ratingAge);
        // The ratings use the same flag pattern, and the rating local is reused for both.
        Float rating = this.ratingImdb;
        if (rating == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeFloat(rating);
        }

        rating = this.ratingKp;
        if (rating == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeFloat(rating);
        }

        out.writeString(this.trailer);
        // Each image is written as a flag, then the image's own writeToParcel. The three images
        // follow the same pattern in background, horizontal, vertical order.
        StartImage image = this.background;
        if (image == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            image.writeToParcel(out, flags);
        }

        image = this.horizontal;
        if (image == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            image.writeToParcel(out, flags);
        }

        image = this.vertical;
        if (image == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            image.writeToParcel(out, flags);
        }
    }

    /**
     * Singleton serializer used by kotlinx.serialization. The descriptor, childSerializers,
     * deserialize, serialize and the mask constructor all rely on one shared 21-element index
     * order.
     */
    public static final class $serializer implements GeneratedSerializer<StartVodInfo> {
        public static final StartVodInfo.$serializer INSTANCE = new StartVodInfo.$serializer();
        public static final SerialDescriptor descriptor;

        static {
            // 21 matches the number of addElement calls below. Each element is marked optional
            // (second argument true), so a decoder accepts input lacking any of them and the mask
            // constructor supplies defaults.
            PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.start.dto.StartVodInfo", INSTANCE, 21);
            // Serial names are the input keys, and several differ from the field names:
            // start_release_date feeds releaseDate, items feeds seasons and trailer_src feeds
            // trailer, while others are snake_case forms.
            generated.addElement("uid", true);
            generated.addElement("title", true);
            generated.addElement("additional_content", true);
            generated.addElement("duration_minutes", true);
            generated.addElement("cast", true);
            generated.addElement("directors", true);
            generated.addElement("year", true);
            generated.addElement("description", true);
            generated.addElement("genres", true);
            generated.addElement("is_preview", true);
            generated.addElement("start_release_date", true);
            generated.addElement("items", true);
            generated.addElement("playback_options", true);
            generated.addElement("progress", true);
            generated.addElement("rating_age", true);
            generated.addElement("rating_imdb", true);
            generated.addElement("rating_kp", true);
            generated.addElement("trailer_src", true);
            generated.addElement("background", true);
            generated.addElement("horizontal", true);
            generated.addElement("vertical", true);
            descriptor = generated;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, new NullableSerializer<>(new ArrayListSerializer<>(StartContent.Companion.serializer())), stringSerializer, new ArrayListSerializer<>(StartCast.Companion.serializer()), new ArrayListSerializer<>(StartDirector.$serializer.INSTANCE), new NullableSerializer<>(IntSerializer.INSTANCE), stringSerializer, new ArrayListSerializer<>(StartGenre.$serializer.INSTANCE), BooleanSerializer.INSTANCE, new NullableSerializer<>(stringSerializer), new ArrayListSerializer<>(StartVodItem.$serializer.INSTANCE), stringSerializer, stringSerializer, stringSerializer, new NullableSerializer<>(FloatSerializer.INSTANCE), new NullableSerializer<>(FloatSerializer.INSTANCE), stringSerializer, new NullableSerializer<>(StartImage.$serializer.INSTANCE), new NullableSerializer<>(StartImage.$serializer.INSTANCE), new NullableSerializer<>(StartImage.$serializer.INSTANCE)};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // StartVodInfo has no type parameters, so this returns the shared empty array.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public StartVodInfo deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            String uid;
            String title;
            Object additionalContent;
            String durationMinutes;
            Object cast;
            Object directors;
            Object year;
            String description;
            Object genres;
            boolean isPreview;
            Object releaseDate;
            Object seasons;
            String playbackOptions;
            String progress;
            String ratingAge;
            Object ratingImdb;
            Object ratingKp;
            String trailer;
            Object background;
            Object horizontal;
            Object vertical;
            int seen;
            // In sequential mode the decoder supplies every element in index order, so each is
            // read once and seen becomes 2097151, all 21 low bits set. The mask constructor then
            // keeps every value as read.
            if (input.decodeSequentially()) {
                uid = input.decodeStringElement(desc, 0);
                title = input.decodeStringElement(desc, 1);
                additionalContent = input.decodeNullableSerializableElement(desc, 2, new ArrayListSerializer<>(StartContent.Companion.serializer()), null);
                durationMinutes = input.decodeStringElement(desc, 3);
                cast = input.decodeSerializableElement(desc, 4, new ArrayListSerializer<>(StartCast.Companion.serializer()), null);
                directors = input.decodeSerializableElement(desc, 5, new ArrayListSerializer<>(StartDirector.$serializer.INSTANCE), null);
                year = input.decodeNullableSerializableElement(desc, 6, IntSerializer.INSTANCE, null);
                description = input.decodeStringElement(desc, 7);
                genres = input.decodeSerializableElement(desc, 8, new ArrayListSerializer<>(StartGenre.$serializer.INSTANCE), null);
                isPreview = input.decodeBooleanElement(desc, 9);
                releaseDate = input.decodeNullableSerializableElement(desc, 10, StringSerializer.INSTANCE, null);
                seasons = input.decodeSerializableElement(desc, 11, new ArrayListSerializer<>(StartVodItem.$serializer.INSTANCE), null);
                playbackOptions = input.decodeStringElement(desc, 12);
                progress = input.decodeStringElement(desc, 13);
                ratingAge = input.decodeStringElement(desc, 14);
                ratingImdb = input.decodeNullableSerializableElement(desc, 15, FloatSerializer.INSTANCE, null);
                ratingKp = input.decodeNullableSerializableElement(desc, 16, FloatSerializer.INSTANCE, null);
                trailer = input.decodeStringElement(desc, 17);
                background = input.decodeNullableSerializableElement(desc, 18, StartImage.$serializer.INSTANCE, null);
                horizontal = input.decodeNullableSerializableElement(desc, 19, StartImage.$serializer.INSTANCE, null);
                vertical = input.decodeNullableSerializableElement(desc, 20, StartImage.$serializer.INSTANCE, null);
                seen = 2097151;
            } else {
                // These starting nulls matter only for elements never seen; the mask constructor
                // ignores them because their bit stays 0.
                uid = null;
                title = null;
                additionalContent = null;
                durationMinutes = null;
                cast = null;
                directors = null;
                year = null;
                description = null;
                genres = null;
                isPreview = false;
                releaseDate = null;
                seasons = null;
                playbackOptions = null;
                progress = null;
                ratingAge = null;
                ratingImdb = null;
                ratingKp = null;
                trailer = null;
                background = null;
                horizontal = null;
                vertical = null;
                seen = 0;
                boolean reading = true;

                while (reading) {
                    // decodeElementIndex returns the index of the next key present, or -1
                    // (CompositeDecoder.DECODE_DONE) once the structure ends. Keys may therefore
                    // arrive in any order.
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            uid = input.decodeStringElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            title = input.decodeStringElement(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            // The value read so far is passed as the previous-value argument, so a
                            // key repeated in the input is decoded with the earlier result
                            // available. The bit is set either way.
                            additionalContent = input.decodeNullableSerializableElement(desc, 2, new ArrayListSerializer<>(StartContent.Companion.serializer()), additionalContent);
                            seen |= 4;
                            break;
                        case 3:
                            durationMinutes = input.decodeStringElement(desc, 3);
                            seen |= 8;
                            break;
                        case 4:
                            cast = input.decodeSerializableElement(desc, 4, new ArrayListSerializer<>(StartCast.Companion.serializer()), cast);
                            seen |= 16;
                            break;
                        case 5:
                            directors = input.decodeSerializableElement(desc, 5, new ArrayListSerializer<>(StartDirector.$serializer.INSTANCE), directors);
                            seen |= 32;
                            break;
                        case 6:
                            year = input.decodeNullableSerializableElement(desc, 6, IntSerializer.INSTANCE, year);
                            seen |= 64;
                            break;
                        case 7:
                            description = input.decodeStringElement(desc, 7);
                            seen |= 128;
                            break;
                        case 8:
                            genres = input.decodeSerializableElement(desc, 8, new ArrayListSerializer<>(StartGenre.$serializer.INSTANCE), genres);
                            seen |= 256;
                            break;
                        case 9:
                            isPreview = input.decodeBooleanElement(desc, 9);
                            seen |= 512;
                            break;
                        case 10:
                            releaseDate = input.decodeNullableSerializableElement(desc, 10, StringSerializer.INSTANCE, releaseDate);
                            seen |= 1024;
                            break;
                        case 11:
                            seasons = input.decodeSerializableElement(desc, 11, new ArrayListSerializer<>(StartVodItem.$serializer.INSTANCE), seasons);
                            seen |= 2048;
                            break;
                        case 12:
                            playbackOptions = input.decodeStringElement(desc, 12);
                            seen |= 4096;
                            break;
                        case 13:
                            progress = input.decodeStringElement(desc, 13);
                            seen |= 8192;
                            break;
                        case 14:
                            ratingAge = input.decodeStringElement(desc, 14);
                            seen |= 0x4000;
                            break;
                        case 15:
                            ratingImdb = input.decodeNullableSerializableElement(desc, 15, FloatSerializer.INSTANCE, ratingImdb);
                            seen |= 0x8000;
                            break;
                        case 16:
                            ratingKp = input.decodeNullableSerializableElement(desc, 16, FloatSerializer.INSTANCE, ratingKp);
                            seen |= 65536;
                            break;
                        case 17:
                            trailer = input.decodeStringElement(desc, 17);
                            seen |= 131072;
                            break;
                        case 18:
                            background = input.decodeNullableSerializableElement(desc, 18, StartImage.$serializer.INSTANCE, background);
                            seen |= 262144;
                            break;
                        case 19:
                            horizontal = input.decodeNullableSerializableElement(desc, 19, StartImage.$serializer.INSTANCE, horizontal);
                            seen |= 524288;
                            break;
                        case 20:
                            vertical = input.decodeNullableSerializableElement(desc, 20, StartImage.$serializer.INSTANCE, vertical);
                            seen |= 1048576;
                            break;
                        default:
                            // Any index outside 0..20 ends decoding with UnknownFieldException
                            // carrying that index.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // endStructure must follow the loop so the decoder can finish the structure before the
            // object is built.
            input.endStructure(desc);
            // Locals are held as Object because the decoding calls return generic values, and the
            // casts restore the constructor's types. Example: input with only uid and title yields
            // seen = 3, so every other field gets its default.
            return new StartVodInfo(seen, uid, title, (List) additionalContent, durationMinutes, (List) cast, (List) directors, (Integer) year, description, (List) genres, isPreview, (String) releaseDate, (List) seasons, playbackOptions, progress, ratingAge, (Float) ratingImdb, (Float) ratingKp, trailer, (StartImage) background, (StartImage) horizontal, (StartImage) vertical);
        }

        @Override
        public void serialize(Encoder encoder, StartVodInfo value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);

            // Example: uid "" is skipped unless defaults are requested, and decoding then restores
            // "" through the mask constructor.
            if (!Intrinsics.areEqual(value.getUid(), "") || output.shouldEncodeElementDefault(desc, 0)) {
                output.encodeStringElement(desc, 0, value.getUid());
            }

            if (!Intrinsics.areEqual(value.getTitle(), "") || output.shouldEncodeElementDefault(desc, 1)) {
                output.encodeStringElement(desc, 1, value.getTitle());
            }

            // A null additionalContent is not equal to EmptyList, so it is written as an explicit
            // null. Any empty list compares equal through List.equals and is skipped.
            if (!Intrinsics.areEqual(value.getAdditionalContent(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(desc, 2)) {
                output.encodeNullableSerializableElement(desc, 2, new ArrayListSerializer<>(StartContent.Companion.serializer()), value.getAdditionalContent());
            }

            if (!Intrinsics.areEqual(value.getDurationMinutes(), "") || output.shouldEncodeElementDefault(desc, 3)) {
                output.encodeStringElement(desc, 3, value.getDurationMinutes());
            }

            if (!Intrinsics.areEqual(value.getCast(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(desc, 4)) {
                output.encodeSerializableElement(desc, 4, new ArrayListSerializer<>(StartCast.Companion.serializer()), value.getCast());
            }

            if (!Intrinsics.areEqual(value.getDirectors(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(desc, 5)) {
                output.encodeSerializableElement(desc, 5, new ArrayListSerializer<>(StartDirector.$serializer.INSTANCE), value.getDirectors());
            }

            Integer year = value.getYear();
            // year null is written as an explicit null, because the decode default is 0, not null.
            // Example: 2020 is written, 0 is omitted and null is written as null.
            if (year == null || year.intValue() != 0 || output.shouldEncodeElementDefault(desc, 6)) {
                output.encodeNullableSerializableElement(desc, 6, IntSerializer.INSTANCE, value.getYear());
            }

            if (!Intrinsics.areEqual(value.getDescription(), "") || output.shouldEncodeElementDefault(desc, 7)) {
                output.encodeStringElement(desc, 7, value.getDescription());
            }

            if (!Intrinsics.areEqual(value.getGenres(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(desc, 8)) {
                output.encodeSerializableElement(desc, 8, new ArrayListSerializer<>(StartGenre.$serializer.INSTANCE), value.getGenres());
            }

            // isPreview is written only when true, since false is its decode default.
            if (value.isPreview() || output.shouldEncodeElementDefault(desc, 9)) {
                output.encodeBooleanElement(desc, 9, value.isPreview());
            }

            // A null releaseDate differs from "", so it is written as null; only "" is skipped.
            if (!Intrinsics.areEqual(value.getReleaseDate(), "") || output.shouldEncodeElementDefault(desc, 10)) {
                output.encodeNullableSerializableElement(desc, 10, StringSerializer.INSTANCE, value.getReleaseDate());
            }

            if (!Intrinsics.areEqual(value.getSeasons(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(desc, 11)) {
                output.encodeSerializableElement(desc, 11, new ArrayListSerializer<>(StartVodItem.$serializer.INSTANCE), value.getSeasons());
            }

            if (!Intrinsics.areEqual(value.getPlaybackOptions(), "") || output.shouldEncodeElementDefault(desc, 12)) {
                output.encodeStringElement(desc, 12, value.getPlaybackOptions());
            }

            if (!Intrinsics.areEqual(value.getProgress(), "") || output.shouldEncodeElementDefault(desc, 13)) {
                output.encodeStringElement(desc, 13, value.getProgress());
            }

            if (!Intrinsics.areEqual(value.getRatingAge(), "") || output.shouldEncodeElementDefault(desc, 14)) {
                output.encodeStringElement(desc, 14, value.getRatingAge());
            }

            // Compared through Float.equals against 0.0, so null and any nonzero rating are
            // written.
            if (!Intrinsics.areEqual(value.getRatingImdb(), Float.valueOf(0.0F)) || output.shouldEncodeElementDefault(desc, 15)) {
                output.encodeNullableSerializableElement(desc, 15, FloatSerializer.INSTANCE, value.getRatingImdb());
            }

            if (!Intrinsics.areEqual(value.getRatingKp(), Float.valueOf(0.0F)) || output.shouldEncodeElementDefault(desc, 16)) {
                output.encodeNullableSerializableElement(desc, 16, FloatSerializer.INSTANCE, value.getRatingKp());
            }

            if (!Intrinsics.areEqual(value.getTrailer(), "") || output.shouldEncodeElementDefault(desc, 17)) {
                output.encodeStringElement(desc, 17, value.getTrailer());
            }

            // Null matches the decode default for images, so a missing image is skipped rather
            // than written as null.
            if (value.getBackground() != null || output.shouldEncodeElementDefault(desc, 18)) {
                output.encodeNullableSerializableElement(desc, 18, StartImage.$serializer.INSTANCE, value.getBackground());
            }

            if (value.getHorizontal() != null || output.shouldEncodeElementDefault(desc, 19)) {
                output.encodeNullableSerializableElement(desc, 19, StartImage.$serializer.INSTANCE, value.getHorizontal());
            }

            if (value.getVertical() != null || output.shouldEncodeElementDefault(desc, 20)) {
                output.encodeNullableSerializableElement(desc, 20, StartImage.$serializer.INSTANCE, value.getVertical());
            }

            // Closes the structure after all optional writes, whether or not any element was
            // written.
            output.endStructure(desc);
        }
    }
}
