/*
 * Models one catalogue item and moves it between three forms: kotlinx.serialization input and
 * output through the nested $serializer, an Android Parcel through writeToParcel and Creator, and
 * plain objects through three constructors. The descriptor, childSerializers, the deserialize
 * switch, serialize, and the bit masks of the seen and defaults constructors all share one order
 * of 21 element indexes, where index i is bit 1 << i. Decoding collects the values it finds plus a
 * presence mask. The seen constructor then fills each absent field with the same default that
 * serialize later leaves out. Creator must read the Parcel in exactly the order that writeToParcel
 * writes it, and getImageUrl, getPosterUrl and getThumbnailUrl choose display images from the
 * image lists.
 */
package tv.evrodor.kartinatv.vod.ivi.dto;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Comparator;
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;

/**
 * Only title and fakeSeasons can change after construction, through their setters. Every other
 * field is final, but each list field holds the reference it was given, so the list contents can
 * still change from outside.
 */
@Serializable
public final class IviVodItem implements Parcelable {
    /**
     * Zero is both the serial default and the value that hasId treats as having no id.
     */
    private final int id;
    /**
     * The default is the empty string, but null is allowed. serialize writes an explicit null for
     * it, because null is not equal to "".
     */
    private String title;
    private final int year;
    /**
     * Never null once the main constructor's check has passed. An empty list equals the EmptyList
     * default, so serialize leaves it out.
     */
    private final List<Integer> years;
    private final int kind;
    /**
     * Serial key "episode_count". toString prints this field under the label totalContents.
     */
    private final int episodeCount;
    /**
     * Serial key "synopsis". It may hold null: getDescription turns null into "", while
     * descriptionOf and the serializer return the raw value.
     */
    private final String description;
    /**
     * Serial key "imdb_rating", kept as text. A missing key gives the string "0.0", not null.
     */
    private final String ratingImdb;
    /**
     * Serial key "kp_rating", with the same "0.0" text default as ratingImdb.
     */
    private final String ratingKp;
    /**
     * Serial key "restrict", with an empty-string default.
     */
    private final String ratingAge;
    /**
     * Integer ids under key "genres". Do not confuse this with the string list genre below: both
     * are stored, compared and parcelled separately.
     */
    private final List<Integer> genres;
    /**
     * Declared as ArrayList, and the default is a fresh mutable ArrayList rather than the shared
     * empty list used for years, genres and localizations.
     */
    private final ArrayList<IviSeason> seasons;
    /**
     * Nullable. In the Parcel it is preceded by a 0 or 1 presence flag.
     */
    private final IviImage background;
    private final List<IviPosterItem> posters;
    /**
     * Serial key "thumbs". It uses the same element type as posters, and getImageUrl and
     * getThumbnailUrl read its first entry.
     */
    private final List<IviPosterItem> thumbnail;
    /**
     * Non-null like years and genres. In the Parcel it is a bare count followed by the elements,
     * with no presence flag.
     */
    private final List<IviLocalization> localizations;
    /**
     * Serial key "additional_data". toString prints it under the label content.
     */
    private final List<IviAdditionalData> additionalData;
    private final ArrayList<String> genre;
    /**
     * Serial key "promo_images". Nullable, and getImageUrl's first source of candidates.
     */
    private final ArrayList<IviPromoImage> promoImages;
    private final IviCompilation compilation;
    /**
     * Serialized under its Java name. It is mutable and still takes part in equals and hashCode.
     */
    private boolean fakeSeasons;

    /**
     * Android looks up this public static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<IviVodItem> CREATOR = new Creator();

    /**
     * Stateless singleton serializer. INSTANCE is created before the descriptor is built, because
     * the descriptor constructor takes the serializer itself as an argument.
     */
    public static final class $serializer implements GeneratedSerializer<IviVodItem> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            INSTANCE = new $serializer();
            // 21 is the element count. The position of each addElement call fixes that element's
            // index, so reordering these lines would shift every index and mask bit used in
            // deserialize, serialize and the constructors. The true flag marks every element
            // optional, so any key may be missing from the input.
            PluginGeneratedSerialDescriptor k0Var = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem", INSTANCE, 21);
            k0Var.addElement("id", true);
            k0Var.addElement("title", true);
            k0Var.addElement("year", true);
            k0Var.addElement("years", true);
            k0Var.addElement("kind", true);
            k0Var.addElement("episode_count", true);
            // From here several serial names differ from the field names: synopsis fills
            // description, imdb_rating and kp_rating fill the ratings, restrict fills ratingAge,
            // and thumbs fills thumbnail.
            k0Var.addElement("synopsis", true);
            k0Var.addElement("imdb_rating", true);
            k0Var.addElement("kp_rating", true);
            k0Var.addElement("restrict", true);
            k0Var.addElement("genres", true);
            k0Var.addElement("seasons", true);
            k0Var.addElement("background", true);
            k0Var.addElement("posters", true);
            k0Var.addElement("thumbs", true);
            k0Var.addElement("localizations", true);
            k0Var.addElement("additional_data", true);
            k0Var.addElement("genre", true);
            k0Var.addElement("promo_images", true);
            k0Var.addElement("compilation", true);
            // Unlike the other keys, this one uses the Java field name unchanged.
            k0Var.addElement("fakeSeasons", true);
            descriptor = k0Var;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Position i holds the serializer for element i. NullableSerializer wraps every
            // element that may be null. years, genres, seasons, localizations and genre are left
            // unwrapped, so they decode as non-null lists, in line with the main constructor's
            // null checks.
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            return new KSerializer[]{intSerializer, new NullableSerializer(StringSerializer.INSTANCE), intSerializer, new ArrayListSerializer(intSerializer), intSerializer, intSerializer, new NullableSerializer(StringSerializer.INSTANCE), new NullableSerializer(StringSerializer.INSTANCE), new NullableSerializer(StringSerializer.INSTANCE), new NullableSerializer(StringSerializer.INSTANCE), new ArrayListSerializer(intSerializer), new ArrayListSerializer(IviSeason.Companion.serializer()), new NullableSerializer(IviImage.$serializer.INSTANCE), new NullableSerializer(new ArrayListSerializer(IviPosterItem.Companion.serializer())), new NullableSerializer(new ArrayListSerializer(IviPosterItem.Companion.serializer())), new ArrayListSerializer(IviLocalization.$serializer.INSTANCE), new NullableSerializer(new ArrayListSerializer(IviAdditionalData.$serializer.INSTANCE)), new ArrayListSerializer(StringSerializer.INSTANCE), new NullableSerializer(new ArrayListSerializer(IviPromoImage.Companion.serializer())), new NullableSerializer(IviCompilation.Companion.serializer()), BooleanSerializer.INSTANCE};
        }

        @Override
        public IviVodItem deserialize(Decoder decoder) {
            int id;
            String title;
            int year;
            List years;
            int kind;
            int episodeCount;
            String synopsis;
            String imdbRating;
            String kpRating;
            String restrict;
            List genres;
            ArrayList seasons;
            IviImage background;
            List posters;
            List thumbnail;
            List localizations;
            List additionalData;
            ArrayList genre;
            ArrayList promoImages;
            IviCompilation compilation;
            boolean fakeSeasons;
            int mask;
            // The descriptor is fetched once and passed to every element call, so indexes are
            // resolved against the order built in the static block.
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            // When the decoder reports sequential mode, every element is read once in index order
            // and none is absent. The same serializer objects as childSerializers are rebuilt
            // inline here.
            if (input.decodeSequentially()) {
                id = input.decodeIntElement(serialDescriptor, 0);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                title = (String) input.decodeNullableSerializableElement(serialDescriptor, 1, stringSerializer, null);
                year = input.decodeIntElement(serialDescriptor, 2);
                IntSerializer intSerializer = IntSerializer.INSTANCE;
                years = (List) input.decodeSerializableElement(serialDescriptor, 3, new ArrayListSerializer(intSerializer), null);
                kind = input.decodeIntElement(serialDescriptor, 4);
                episodeCount = input.decodeIntElement(serialDescriptor, 5);
                synopsis = (String) input.decodeNullableSerializableElement(serialDescriptor, 6, stringSerializer, null);
                imdbRating = (String) input.decodeNullableSerializableElement(serialDescriptor, 7, stringSerializer, null);
                kpRating = (String) input.decodeNullableSerializableElement(serialDescriptor, 8, stringSerializer, null);
                restrict = (String) input.decodeNullableSerializableElement(serialDescriptor, 9, stringSerializer, null);
                genres = (List) input.decodeSerializableElement(serialDescriptor, 10, new ArrayListSerializer(intSerializer), null);
                seasons = (ArrayList) input.decodeSerializableElement(serialDescriptor, 11, new ArrayListSerializer(IviSeason.Companion.serializer()), null);
                background = (IviImage) input.decodeNullableSerializableElement(serialDescriptor, 12, IviImage.$serializer.INSTANCE, null);
                KSerializer<IviPosterItem> posterSerializer = IviPosterItem.Companion.serializer();
                posters = (List) input.decodeNullableSerializableElement(serialDescriptor, 13, new ArrayListSerializer(posterSerializer), null);
                thumbnail = (List) input.decodeNullableSerializableElement(serialDescriptor, 14, new ArrayListSerializer(posterSerializer), null);
                localizations = (List) input.decodeSerializableElement(serialDescriptor, 15, new ArrayListSerializer(IviLocalization.$serializer.INSTANCE), null);
                additionalData = (List) input.decodeNullableSerializableElement(serialDescriptor, 16, new ArrayListSerializer(IviAdditionalData.$serializer.INSTANCE), null);
                genre = (ArrayList) input.decodeSerializableElement(serialDescriptor, 17, new ArrayListSerializer(stringSerializer), null);
                promoImages = (ArrayList) input.decodeNullableSerializableElement(serialDescriptor, 18, new ArrayListSerializer(IviPromoImage.Companion.serializer()), null);
                compilation = (IviCompilation) input.decodeNullableSerializableElement(serialDescriptor, 19, IviCompilation.Companion.serializer(), null);
                fakeSeasons = input.decodeBooleanElement(serialDescriptor, 20);
                // 2097151 is 2^21 − 1, twenty-one set bits, so the seen constructor keeps every
                // decoded value and applies no defaults.
                mask = 2097151;
            } else {
                // In the keyed path the locals start as placeholders and mask starts at 0. A
                // placeholder reaches a field only if its bit gets set, so the real defaults come
                // from the seen constructor.
                id = 0;
                title = null;
                year = 0;
                years = null;
                kind = 0;
                episodeCount = 0;
                synopsis = null;
                imdbRating = null;
                kpRating = null;
                restrict = null;
                genres = null;
                seasons = null;
                background = null;
                posters = null;
                thumbnail = null;
                localizations = null;
                additionalData = null;
                genre = null;
                promoImages = null;
                compilation = null;
                fakeSeasons = false;
                mask = 0;
                boolean decoding = true;
                while (decoding) {
                    // Indexes arrive in input order, not declaration order. -1 means there are no
                    // more elements and ends the loop.
                    int decodeElementIndex = input.decodeElementIndex(serialDescriptor);
                    switch (decodeElementIndex) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            id = input.decodeIntElement(serialDescriptor, 0);
                            // Each case ORs in 1 << index. For example, index 5 sets 32 and index
                            // 20 sets 1048576. If an int key repeats, the later read replaces the
                            // earlier value, and the bit is already set.
                            mask |= 1;
                            break;
                        case 1:
                            // The value decoded so far is handed over as the previous value of
                            // this element.
                            title = (String) input.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, title);
                            mask |= 2;
                            break;
                        case 2:
                            year = input.decodeIntElement(serialDescriptor, 2);
                            mask |= 4;
                            break;
                        case 3:
                            years = (List) input.decodeSerializableElement(serialDescriptor, 3, new ArrayListSerializer(IntSerializer.INSTANCE), years);
                            mask |= 8;
                            break;
                        case 4:
                            kind = input.decodeIntElement(serialDescriptor, 4);
                            mask |= 16;
                            break;
                        case 5:
                            episodeCount = input.decodeIntElement(serialDescriptor, 5);
                            mask |= 32;
                            break;
                        case 6:
                            synopsis = (String) input.decodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, synopsis);
                            mask |= 64;
                            break;
                        case 7:
                            imdbRating = (String) input.decodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, imdbRating);
                            mask |= 128;
                            break;
                        case 8:
                            kpRating = (String) input.decodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, kpRating);
                            mask |= 256;
                            break;
                        case 9:
                            restrict = (String) input.decodeNullableSerializableElement(serialDescriptor, 9, StringSerializer.INSTANCE, restrict);
                            mask |= 512;
                            break;
                        case 10:
                            genres = (List) input.decodeSerializableElement(serialDescriptor, 10, new ArrayListSerializer(IntSerializer.INSTANCE), genres);
                            mask |= 1024;
                            break;
                        case 11:
                            seasons = (ArrayList) input.decodeSerializableElement(serialDescriptor, 11, new ArrayListSerializer(IviSeason.Companion.serializer()), seasons);
                            mask |= 2048;
                            break;
                        case 12:
                            background = (IviImage) input.decodeNullableSerializableElement(serialDescriptor, 12, IviImage.$serializer.INSTANCE, background);
                            mask |= 4096;
                            break;
                        case 13:
                            posters = (List) input.decodeNullableSerializableElement(serialDescriptor, 13, new ArrayListSerializer(IviPosterItem.Companion.serializer()), posters);
                            mask |= 8192;
                            break;
                        case 14:
                            thumbnail = (List) input.decodeNullableSerializableElement(serialDescriptor, 14, new ArrayListSerializer(IviPosterItem.Companion.serializer()), thumbnail);
                            mask |= 16384;
                            break;
                        case 15:
                            localizations = (List) input.decodeSerializableElement(serialDescriptor, 15, new ArrayListSerializer(IviLocalization.$serializer.INSTANCE), localizations);
                            mask |= 32768;
                            break;
                        case 16:
                            additionalData = (List) input.decodeNullableSerializableElement(serialDescriptor, 16, new ArrayListSerializer(IviAdditionalData.$serializer.INSTANCE), additionalData);
                            mask |= 65536;
                            break;
                        case 17:
                            genre = (ArrayList) input.decodeSerializableElement(serialDescriptor, 17, new ArrayListSerializer(StringSerializer.INSTANCE), genre);
                            mask |= 131072;
                            break;
                        case 18:
                            promoImages = (ArrayList) input.decodeNullableSerializableElement(serialDescriptor, 18, new ArrayListSerializer(IviPromoImage.Companion.serializer()), promoImages);
                            mask |= 262144;
                            break;
                        case 19:
                            compilation = (IviCompilation) input.decodeNullableSerializableElement(serialDescriptor, 19, IviCompilation.Companion.serializer(), compilation);
                            mask |= 524288;
                            break;
                        case 20:
                            fakeSeasons = input.decodeBooleanElement(serialDescriptor, 20);
                            mask |= 1048576;
                            break;
                        default:
                            // Any index other than -1 or 0 to 20 ends decoding with
                            // UnknownFieldException carrying that index.
                            throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }
            // The structure is closed only after every element has been consumed, and before the
            // object is built.
            input.endStructure(serialDescriptor);
            // The mask goes first, so that fields whose bit stayed clear get their defaults
            // instead of the placeholders.
            return new IviVodItem(mask, id, title, year, years, kind, episodeCount, synopsis, imdbRating, kpRating, restrict, genres, seasons, background, posters, thumbnail, localizations, additionalData, genre, promoImages, compilation, fakeSeasons);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, IviVodItem iviVodItem) {
            // Each element is written only when its value differs from the default the seen
            // constructor would supply, or when the encoder asks for defaults through
            // shouldEncodeElementDefault. Skipping an element therefore still decodes back to the
            // same value.
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            if (iviVodItem.getId() != 0 || output.shouldEncodeElementDefault(serialDescriptor, 0)) {
                output.encodeIntElement(serialDescriptor, 0, iviVodItem.getId());
            }
            // A null title differs from "", so it is written as an explicit null. Only an exact
            // empty string is left out.
            if (!Intrinsics.areEqual(iviVodItem.getTitle(), "") || output.shouldEncodeElementDefault(serialDescriptor, 1)) {
                output.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, iviVodItem.getTitle());
            }
            if (iviVodItem.getYear() != 0 || output.shouldEncodeElementDefault(serialDescriptor, 2)) {
                output.encodeIntElement(serialDescriptor, 2, iviVodItem.getYear());
            }
            // Kotlin's EmptyList equals any empty List, so an empty ArrayList in years also counts
            // as the default and is left out.
            if (!Intrinsics.areEqual(iviVodItem.getYears(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(serialDescriptor, 3)) {
                output.encodeSerializableElement(serialDescriptor, 3, new ArrayListSerializer(IntSerializer.INSTANCE), iviVodItem.getYears());
            }
            if (iviVodItem.getKind() != 0 || output.shouldEncodeElementDefault(serialDescriptor, 4)) {
                output.encodeIntElement(serialDescriptor, 4, iviVodItem.getKind());
            }
            if (iviVodItem.getEpisodeCount() != 0 || output.shouldEncodeElementDefault(serialDescriptor, 5)) {
                output.encodeIntElement(serialDescriptor, 5, iviVodItem.getEpisodeCount());
            }
            // This reads the raw field through descriptionOf rather than getDescription, so a null
            // description is written as null instead of being turned into "".
            if (!Intrinsics.areEqual(IviVodItem.descriptionOf(iviVodItem), "") || output.shouldEncodeElementDefault(serialDescriptor, 6)) {
                output.encodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, IviVodItem.descriptionOf(iviVodItem));
            }
            // Ratings are compared as text. For example, "7.5" is written while "0.0" is left out,
            // and decoding the missing key restores "0.0". A value such as "0" is still written.
            if (!Intrinsics.areEqual(iviVodItem.getRatingImdb(), "0.0") || output.shouldEncodeElementDefault(serialDescriptor, 7)) {
                output.encodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, iviVodItem.getRatingImdb());
            }
            if (!Intrinsics.areEqual(iviVodItem.getRatingKp(), "0.0") || output.shouldEncodeElementDefault(serialDescriptor, 8)) {
                output.encodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, iviVodItem.getRatingKp());
            }
            if (!Intrinsics.areEqual(iviVodItem.getRatingAge(), "") || output.shouldEncodeElementDefault(serialDescriptor, 9)) {
                output.encodeNullableSerializableElement(serialDescriptor, 9, StringSerializer.INSTANCE, iviVodItem.getRatingAge());
            }
            if (!Intrinsics.areEqual(iviVodItem.getGenres(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(serialDescriptor, 10)) {
                output.encodeSerializableElement(serialDescriptor, 10, new ArrayListSerializer(IntSerializer.INSTANCE), iviVodItem.getGenres());
            }
            // Compared with a fresh empty ArrayList, so any empty seasons list is treated as the
            // default.
            if (!Intrinsics.areEqual(iviVodItem.getSeasons(), new ArrayList()) || output.shouldEncodeElementDefault(serialDescriptor, 11)) {
                output.encodeSerializableElement(serialDescriptor, 11, new ArrayListSerializer(IviSeason.Companion.serializer()), iviVodItem.getSeasons());
            }
            // For elements whose default is null, any non-null value is written. The static
            // accessors read the private fields directly.
            if (IviVodItem.backgroundOf(iviVodItem) != null || output.shouldEncodeElementDefault(serialDescriptor, 12)) {
                output.encodeNullableSerializableElement(serialDescriptor, 12, IviImage.$serializer.INSTANCE, IviVodItem.backgroundOf(iviVodItem));
            }
            if (IviVodItem.postersOf(iviVodItem) != null || output.shouldEncodeElementDefault(serialDescriptor, 13)) {
                output.encodeNullableSerializableElement(serialDescriptor, 13, new ArrayListSerializer(IviPosterItem.Companion.serializer()), IviVodItem.postersOf(iviVodItem));
            }
            if (IviVodItem.thumbnailOf(iviVodItem) != null || output.shouldEncodeElementDefault(serialDescriptor, 14)) {
                output.encodeNullableSerializableElement(serialDescriptor, 14, new ArrayListSerializer(IviPosterItem.Companion.serializer()), IviVodItem.thumbnailOf(iviVodItem));
            }
            if (!Intrinsics.areEqual(iviVodItem.getLocalizations(), EmptyList.INSTANCE) || output.shouldEncodeElementDefault(serialDescriptor, 15)) {
                output.encodeSerializableElement(serialDescriptor, 15, new ArrayListSerializer(IviLocalization.$serializer.INSTANCE), iviVodItem.getLocalizations());
            }
            if (iviVodItem.getAdditionalData() != null || output.shouldEncodeElementDefault(serialDescriptor, 16)) {
                output.encodeNullableSerializableElement(serialDescriptor, 16, new ArrayListSerializer(IviAdditionalData.$serializer.INSTANCE), iviVodItem.getAdditionalData());
            }
            if (!Intrinsics.areEqual(iviVodItem.getGenre(), new ArrayList()) || output.shouldEncodeElementDefault(serialDescriptor, 17)) {
                output.encodeSerializableElement(serialDescriptor, 17, new ArrayListSerializer(StringSerializer.INSTANCE), iviVodItem.getGenre());
            }
            if (IviVodItem.promoImagesOf(iviVodItem) != null || output.shouldEncodeElementDefault(serialDescriptor, 18)) {
                output.encodeNullableSerializableElement(serialDescriptor, 18, new ArrayListSerializer(IviPromoImage.Companion.serializer()), IviVodItem.promoImagesOf(iviVodItem));
            }
            if (iviVodItem.getCompilation() != null || output.shouldEncodeElementDefault(serialDescriptor, 19)) {
                output.encodeNullableSerializableElement(serialDescriptor, 19, IviCompilation.Companion.serializer(), iviVodItem.getCompilation());
            }
            // The flag is written only when true, unless the encoder requests defaults.
            if (iviVodItem.getFakeSeasons() || output.shouldEncodeElementDefault(serialDescriptor, 20)) {
                output.encodeBooleanElement(serialDescriptor, 20, iviVodItem.getFakeSeasons());
            }
            // Every element has been offered by this point. Closing the structure finishes the
            // object in the output.
            output.endStructure(serialDescriptor);
        }
    }

    /**
     * Reads the layout produced by writeToParcel. Each read must match the write at the same
     * position, or every later field is read from the wrong bytes.
     */
    private static class Creator implements Parcelable.Creator<IviVodItem> {
        @Override
        public IviVodItem createFromParcel(Parcel parcel) {
            ArrayList posters;
            ArrayList thumbnail;
            ArrayList additionalData;
            ArrayList promoImages;
            // The name given here appears only in the exception thrown when the Parcel is null.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            int id = parcel.readInt();
            String title = parcel.readString();
            int year = parcel.readInt();
            // Non-nullable lists are stored as an int count followed by that many elements. A
            // count of 0 yields an empty ArrayList.
            int yearCount = parcel.readInt();
            ArrayList years = new ArrayList(yearCount);
            for (int index = 0; index != yearCount; index++) {
                years.add(Integer.valueOf(parcel.readInt()));
            }
            int kind = parcel.readInt();
            int episodeCount = parcel.readInt();
            String description = parcel.readString();
            String ratingImdb = parcel.readString();
            String ratingKp = parcel.readString();
            String ratingAge = parcel.readString();
            int genreCount = parcel.readInt();
            ArrayList genres = new ArrayList(genreCount);
            for (int index = 0; index != genreCount; index++) {
                genres.add(Integer.valueOf(parcel.readInt()));
            }
            int seasonCount = parcel.readInt();
            ArrayList seasons = new ArrayList(seasonCount);
            for (int index = 0; index != seasonCount; index++) {
                seasons.add(IviSeason.CREATOR.createFromParcel(parcel));
            }
            // For nullable values, a leading int of 0 means null and nothing more follows. Any
            // other value means the object follows.
            IviImage background = parcel.readInt() == 0 ? null : IviImage.CREATOR.createFromParcel(parcel);
            // Nullable lists carry two ints: the presence flag, then the count, as written by
            // writeToParcel.
            if (parcel.readInt() == 0) {
                posters = null;
            } else {
                int posterCount = parcel.readInt();
                ArrayList posterList = new ArrayList(posterCount);
                for (int index = 0; index != posterCount; index++) {
                    posterList.add(IviPosterItem.CREATOR.createFromParcel(parcel));
                }
                posters = posterList;
            }
            if (parcel.readInt() == 0) {
                thumbnail = null;
            } else {
                int thumbnailCount = parcel.readInt();
                ArrayList thumbnailList = new ArrayList(thumbnailCount);
                for (int index = 0; index != thumbnailCount; index++) {
                    thumbnailList.add(IviPosterItem.CREATOR.createFromParcel(parcel));
                }
                thumbnail = thumbnailList;
            }
            int localizationCount = parcel.readInt();
            ArrayList localizations = new ArrayList(localizationCount);
            for (int index = 0; index != localizationCount; index++) {
                localizations.add(IviLocalization.CREATOR.createFromParcel(parcel));
            }
            if (parcel.readInt() == 0) {
                additionalData = null;
            } else {
                int additionalDataCount = parcel.readInt();
                ArrayList additionalDataList = new ArrayList(additionalDataCount);
                for (int index = 0; index != additionalDataCount; index++) {
                    additionalDataList.add(IviAdditionalData.CREATOR.createFromParcel(parcel));
                }
                additionalData = additionalDataList;
            }
            // Pairs with writeStringList in writeToParcel, which writes a length and then each
            // string.
            ArrayList<String> genre = parcel.createStringArrayList();
            if (parcel.readInt() == 0) {
                promoImages = null;
            } else {
                int promoImageCount = parcel.readInt();
                ArrayList promoImageList = new ArrayList(promoImageCount);
                for (int index = 0; index != promoImageCount; index++) {
                    promoImageList.add(IviPromoImage.CREATOR.createFromParcel(parcel));
                }
                promoImages = promoImageList;
            }
            // Java evaluates arguments left to right, so compilation's flag and body are read
            // before the final int for fakeSeasons, which matches the write order. This calls the
            // main constructor, so its non-null checks apply to the rebuilt lists.
            return new IviVodItem(id, title, year, years, kind, episodeCount, description, ratingImdb, ratingKp, ratingAge, genres, seasons, background, posters, thumbnail, localizations, additionalData, genre, promoImages, parcel.readInt() == 0 ? null : IviCompilation.CREATOR.createFromParcel(parcel), parcel.readInt() != 0);
        }

        @Override
        public IviVodItem[] newArray(int size) {
            return new IviVodItem[size];
        }
    }

    // Used by the serializer; each set bit of seen marks a field present in the input, the rest take defaults.
    public IviVodItem(int seen, int id, String title, int year, List years, int kind, int episodeCount, String synopsis, String imdb_rating, String kp_rating, String restrict, List genres, ArrayList seasons, IviImage background, List posters, List thumbnail, List localizations, List additionalData, ArrayList genre, ArrayList promoImages, IviCompilation compilation, boolean fakeSeasons) {
        // Example: seen = 3 (bits 0 and 1) keeps id and title from the arguments and gives year 0,
        // years EmptyList, ratings "0.0", nullable fields null, and so on. This constructor does
        // no null checks.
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
            this.year = 0;
        } else {
            this.year = year;
        }
        // The unseen default is Kotlin's shared EmptyList, which cannot be modified. genres and
        // localizations below use the same default.
        this.years = (seen & 8) == 0 ? EmptyList.INSTANCE : years;
        if ((seen & 16) == 0) {
            this.kind = 0;
        } else {
            this.kind = kind;
        }
        if ((seen & 32) == 0) {
            this.episodeCount = 0;
        } else {
            this.episodeCount = episodeCount;
        }
        // The parameter name follows the serial key, while the field uses the Java name.
        if ((seen & 64) == 0) {
            this.description = "";
        } else {
            this.description = synopsis;
        }
        if ((seen & 128) == 0) {
            this.ratingImdb = "0.0";
        } else {
            this.ratingImdb = imdb_rating;
        }
        if ((seen & 256) == 0) {
            this.ratingKp = "0.0";
        } else {
            this.ratingKp = kp_rating;
        }
        if ((seen & 512) == 0) {
            this.ratingAge = "";
        } else {
            this.ratingAge = restrict;
        }
        this.genres = (seen & 1024) == 0 ? EmptyList.INSTANCE : genres;
        // Unlike years, the seasons and genre defaults are new ArrayList instances, so each
        // decoded item gets its own modifiable list.
        this.seasons = (seen & 2048) == 0 ? new ArrayList<>() : seasons;
        if ((seen & 4096) == 0) {
            this.background = null;
        } else {
            this.background = background;
        }
        if ((seen & 8192) == 0) {
            this.posters = null;
        } else {
            this.posters = posters;
        }
        if ((seen & 16384) == 0) {
            this.thumbnail = null;
        } else {
            this.thumbnail = thumbnail;
        }
        this.localizations = (seen & 32768) == 0 ? EmptyList.INSTANCE : localizations;
        if ((seen & 65536) == 0) {
            this.additionalData = null;
        } else {
            this.additionalData = additionalData;
        }
        this.genre = (seen & 131072) == 0 ? new ArrayList<>() : genre;
        if ((seen & 262144) == 0) {
            this.promoImages = null;
        } else {
            this.promoImages = promoImages;
        }
        if ((seen & 524288) == 0) {
            this.compilation = null;
        } else {
            this.compilation = compilation;
        }
        if ((seen & 1048576) == 0) {
            this.fakeSeasons = false;
        } else {
            this.fakeSeasons = fakeSeasons;
        }
    }

    /**
     * Main constructor, used by Creator and by the defaults constructor. The five non-nullable
     * lists are checked first and fail fast on null. All values are stored as given, without
     * copying, so later changes the caller makes to a list show up in this item.
     */
    public IviVodItem(int id, String title, int year, List<Integer> years, int kind, int episodeCount, String synopsis, String imdb_rating, String kp_rating, String restrict, List<Integer> genres, ArrayList<IviSeason> seasons, IviImage background, List<IviPosterItem> posters, List<IviPosterItem> thumbnail, List<IviLocalization> localizations, List<IviAdditionalData> additionalData, ArrayList<String> genre, ArrayList<IviPromoImage> promoImages, IviCompilation compilation, boolean fakeSeasons) {
        Intrinsics.checkNotNullParameter(years, "years");
        Intrinsics.checkNotNullParameter(genres, "genres");
        Intrinsics.checkNotNullParameter(seasons, "seasons");
        Intrinsics.checkNotNullParameter(localizations, "localizations");
        Intrinsics.checkNotNullParameter(genre, "genre");
        this.id = id;
        this.title = title;
        this.year = year;
        this.years = years;
        this.kind = kind;
        this.episodeCount = episodeCount;
        this.description = synopsis;
        this.ratingImdb = imdb_rating;
        this.ratingKp = kp_rating;
        this.ratingAge = restrict;
        this.genres = genres;
        this.seasons = seasons;
        this.background = background;
        this.posters = posters;
        this.thumbnail = thumbnail;
        this.localizations = localizations;
        this.additionalData = additionalData;
        this.genre = genre;
        this.promoImages = promoImages;
        this.compilation = compilation;
        this.fakeSeasons = fakeSeasons;
    }

    // Prefers a promo image 1280 wide, then the narrowest one wider than 900, then the first thumbnail.
    public final String getImageUrl() {
        // Holds the candidates of the two promo passes. Each stays null when nothing matches.
        IviPromoImage narrowestWide;
        IviPromoImage exactWidthImage;
        List<IviPromoImage> promos = this.promoImages;
        String thumbnailUrl = null;
        // With no promo images at all, only the first thumbnail is tried. If that gives no url,
        // getPosterUrl supplies the first poster's url, or "" when there are no posters.
        if (promos == null || promos.isEmpty()) {
            List<IviPosterItem> thumbnails = this.thumbnail;
            if (thumbnails != null) {
                IviPosterItem item = CollectionsKt.firstOrNull(thumbnails);
                if (item != null) {
                    thumbnailUrl = item.getUrl();
                }
            }
            return thumbnailUrl == null ? getPosterUrl() : thumbnailUrl;
        }
        // Linear search in list order. The first image exactly 1280 wide wins, even if a later one
        // also matches.
        Iterator<IviPromoImage> iterator = this.promoImages.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                exactWidthImage = null;
                break;
            }
            exactWidthImage = iterator.next();
            if (exactWidthImage.getWidth() == 1280) {
                break;
            }
        }
        String exactWidthUrl;
        if (exactWidthImage == null) {
            exactWidthUrl = null;
        } else {
            exactWidthUrl = exactWidthImage.getUrl();
        }
        // A 1280-wide image whose url is null does not end the search. The wider-than-900 pass
        // still runs.
        if (exactWidthUrl != null) {
            return exactWidthUrl;
        }
        // The test is strictly greater than 900, so an image exactly 900 wide is not a candidate.
        List<IviPromoImage> wideImages = new ArrayList<>();
        for (IviPromoImage promoImage : this.promoImages) {
            if (promoImage.getWidth() > 900) {
                wideImages.add(promoImage);
            }
        }
        // Integer.compare orders by width without the overflow that subtracting two widths could
        // cause.
        Comparator<IviPromoImage> comparator = (first, second) -> Integer.compare(first.getWidth(), second.getWidth());
        Iterator<IviPromoImage> wideIterator = wideImages.iterator();
        if (!wideIterator.hasNext()) {
            narrowestWide = null;
        } else {
            narrowestWide = wideIterator.next();
            while (wideIterator.hasNext()) {
                IviPromoImage next = wideIterator.next();
                // The running minimum is replaced only when it is strictly wider than the next
                // image, so ties keep the earlier one. Example: widths 1920, 1000, 1100, 1000 give
                // the first 1000.
                if (comparator.compare(narrowestWide, next) > 0) {
                    narrowestWide = next;
                }
            }
        }
        if (narrowestWide != null) {
            String url = narrowestWide.getUrl();
            if (url != null) {
                return url;
            }
        }
        // Thumbnail fallback, reached when neither promo pass produced a url.
        List<IviPosterItem> thumbnails = this.thumbnail;
        if (thumbnails != null) {
            IviPosterItem item = CollectionsKt.firstOrNull(thumbnails);
            if (item != null) {
                thumbnailUrl = item.getUrl();
            }
        }
        if (thumbnailUrl != null) {
            return thumbnailUrl;
        }
        // Last resort. promoImages was checked as non-empty at the top, so first() finds an
        // element here.
        return CollectionsKt.first(this.promoImages).getUrl();
    }

    /**
     * Here a set bit in defaults means "use the default", which is the opposite of the serializer
     * constructor, where a set bit means "value present". For example, defaults = 1 replaces only id
     * with 0 and keeps every other argument.
     */
    public IviVodItem(int id, String title, int year, List years, int kind, int episodeCount, String description, String ratingImdb, String ratingKp, String ratingAge, List genres, ArrayList seasons, IviImage background, List posters, List thumbnail, List localizations, List additionalData, ArrayList genre, ArrayList promoImages, IviCompilation compilation, boolean fakeSeasons, int defaults) {
        // Each argument whose bit is set is swapped for the same default the seen constructor
        // uses, and the result then passes through the main constructor's null checks. Example:
        // defaults = 2048 | 131072 = 133120 gives fresh empty seasons and genre lists, so null may
        // be passed in those two positions.
        this((defaults & 1) != 0 ? 0 : id, (defaults & 2) != 0 ? "" : title, (defaults & 4) != 0 ? 0 : year, (defaults & 8) != 0 ? EmptyList.INSTANCE : years, (defaults & 16) != 0 ? 0 : kind, (defaults & 32) != 0 ? 0 : episodeCount, (defaults & 64) != 0 ? "" : description, (defaults & 128) != 0 ? "0.0" : ratingImdb, (defaults & 256) != 0 ? "0.0" : ratingKp, (defaults & 512) != 0 ? "" : ratingAge, (defaults & 1024) != 0 ? EmptyList.INSTANCE : genres, (defaults & 2048) != 0 ? new ArrayList() : seasons, (defaults & 4096) != 0 ? null : background, (defaults & 8192) != 0 ? null : posters, (defaults & 16384) != 0 ? null : thumbnail, (defaults & 32768) != 0 ? EmptyList.INSTANCE : localizations, (defaults & 65536) != 0 ? null : additionalData, (defaults & 131072) != 0 ? new ArrayList() : genre, (defaults & 262144) != 0 ? null : promoImages, (defaults & 524288) != 0 ? null : compilation, (defaults & 1048576) != 0 ? false : fakeSeasons);
    }

    /**
     * Static read access to private fields, used by $serializer.serialize to compare the fields
     * with their defaults.
     */
    public static final IviImage backgroundOf(IviVodItem item) {
        return item.background;
    }

    /**
     * Returns the raw field, null included, unlike getDescription.
     */
    public static final String descriptionOf(IviVodItem item) {
        return item.description;
    }

    public static final List postersOf(IviVodItem item) {
        return item.posters;
    }

    public static final ArrayList promoImagesOf(IviVodItem item) {
        return item.promoImages;
    }

    public static final List thumbnailOf(IviVodItem item) {
        return item.thumbnail;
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
     * Returns the stored list itself, so changes made through it alter this item and its hashCode.
     */
    public final ArrayList<IviSeason> getSeasons() {
        return this.seasons;
    }

    /**
     * Returns "" when thumbnail is null or empty. Otherwise it returns the first entry's url.
     */
    public final String getThumbnailUrl() {
        List<IviPosterItem> list = this.thumbnail;
        if (list == null || list.isEmpty()) {
            return "";
        }
        return CollectionsKt.first(this.thumbnail).getUrl();
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getEpisodeCount() {
        return this.episodeCount;
    }

    public final int getYear() {
        return this.year;
    }

    public final List<Integer> getYears() {
        return this.years;
    }

    /**
     * Relies on 0 being the id default, so an item decoded without an id key reports false.
     */
    public final boolean hasId() {
        return this.id != 0;
    }

    /**
     * fakeSeasons is part of equals and hashCode, so changing it changes both.
     */
    public final void setFakeSeasons(boolean fakeSeasons) {
        this.fakeSeasons = fakeSeasons;
    }

    /**
     * title is part of hashCode, so an item used as a hash key or set member should not be
     * retitled while stored there.
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // All 21 fields are compared, lists through List.equals element by element. An empty
        // ArrayList and EmptyList therefore count as equal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IviVodItem)) {
            return false;
        }
        IviVodItem iviVodItem = (IviVodItem) obj;
        if (this.id != iviVodItem.id || !Intrinsics.areEqual(this.title, iviVodItem.title) || this.year != iviVodItem.year || !Intrinsics.areEqual(this.years, iviVodItem.years) || this.kind != iviVodItem.kind || this.episodeCount != iviVodItem.episodeCount || !Intrinsics.areEqual(this.description, iviVodItem.description) || !Intrinsics.areEqual(this.ratingImdb, iviVodItem.ratingImdb) || !Intrinsics.areEqual(this.ratingKp, iviVodItem.ratingKp) || !Intrinsics.areEqual(this.ratingAge, iviVodItem.ratingAge) || !Intrinsics.areEqual(this.genres, iviVodItem.genres) || !Intrinsics.areEqual(this.seasons, iviVodItem.seasons) || !Intrinsics.areEqual(this.background, iviVodItem.background) || !Intrinsics.areEqual(this.posters, iviVodItem.posters) || !Intrinsics.areEqual(this.thumbnail, iviVodItem.thumbnail) || !Intrinsics.areEqual(this.localizations, iviVodItem.localizations) || !Intrinsics.areEqual(this.additionalData, iviVodItem.additionalData) || !Intrinsics.areEqual(this.genre, iviVodItem.genre) || !Intrinsics.areEqual(this.promoImages, iviVodItem.promoImages) || !Intrinsics.areEqual(this.compilation, iviVodItem.compilation) || this.fakeSeasons != iviVodItem.fakeSeasons) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier scheme over the same fields, in declaration order, that equals
        // compares. Each null field adds 0, and int overflow simply wraps, which is harmless for
        // hashing.
        int hashCode = this.id * 31;
        String title = this.title;
        int compilationHash = 0;
        int hashCode1 = ((hashCode + (title == null ? 0 : title.hashCode())) * 31 + this.year) * 31;
        int hashCode2 = (((this.years.hashCode() + hashCode1) * 31 + this.kind) * 31 + this.episodeCount) * 31;
        String description = this.description;
        int hashCode3 = (hashCode2 + (description == null ? 0 : description.hashCode())) * 31;
        String ratingImdb = this.ratingImdb;
        int hashCode4 = (hashCode3 + (ratingImdb == null ? 0 : ratingImdb.hashCode())) * 31;
        String ratingKp = this.ratingKp;
        int hashCode5 = (hashCode4 + (ratingKp == null ? 0 : ratingKp.hashCode())) * 31;
        String ratingAge = this.ratingAge;
        int hashCode6 = (hashCode5 + (ratingAge == null ? 0 : ratingAge.hashCode())) * 31;
        int hashCode7 = (this.genres.hashCode() + hashCode6) * 31;
        int hashCode8 = (this.seasons.hashCode() + hashCode7) * 31;
        IviImage background = this.background;
        int hashCode9 = (hashCode8 + (background == null ? 0 : background.hashCode())) * 31;
        List<IviPosterItem> posters = this.posters;
        int hashCode10 = (hashCode9 + (posters == null ? 0 : posters.hashCode())) * 31;
        List<IviPosterItem> thumbnail = this.thumbnail;
        int hashCode11 = (hashCode10 + (thumbnail == null ? 0 : thumbnail.hashCode())) * 31;
        int hashCode12 = (this.localizations.hashCode() + hashCode11) * 31;
        List<IviAdditionalData> additionalData = this.additionalData;
        int hashCode13 = (hashCode12 + (additionalData == null ? 0 : additionalData.hashCode())) * 31;
        int hashCode14 = (this.genre.hashCode() + hashCode13) * 31;
        List<IviPromoImage> promoImages = this.promoImages;
        int hashCode15 = (hashCode14 + (promoImages == null ? 0 : promoImages.hashCode())) * 31;
        IviCompilation compilation = this.compilation;
        if (compilation != null) {
            compilationHash = compilation.hashCode();
        }
        int result = (hashCode15 + compilationHash) * 31;
        // A true fakeSeasons adds 1 to the last step.
        return result + (this.fakeSeasons ? 1 : 0);
    }

    @Override
    public String toString() {
        // Some labels differ from the field names: episodeCount prints as totalContents and
        // additionalData prints as content.
        return "IviVodItem(id=" + this.id + ", title=" + this.title + ", year=" + this.year + ", years=" + this.years + ", kind=" + this.kind + ", totalContents=" + this.episodeCount + ", description=" + this.description + ", ratingImdb=" + this.ratingImdb + ", ratingKp=" + this.ratingKp + ", ratingAge=" + this.ratingAge + ", genres=" + this.genres + ", seasons=" + this.seasons + ", background=" + this.background + ", posters=" + this.posters + ", thumbnail=" + this.thumbnail + ", localizations=" + this.localizations + ", content=" + this.additionalData + ", genre=" + this.genre + ", promoImages=" + this.promoImages + ", compilation=" + this.compilation + ", fakeSeasons=" + this.fakeSeasons + ")";
    }

    public final IviCompilation getCompilation() {
        return this.compilation;
    }

    public final List<IviAdditionalData> getAdditionalData() {
        return this.additionalData;
    }

    /**
     * Null becomes "", so callers always get a non-null string. serialize uses descriptionOf and
     * still sees the null.
     */
    public final String getDescription() {
        String description = this.description;
        if (description == null) {
            return "";
        }
        return description;
    }

    public final boolean getFakeSeasons() {
        return this.fakeSeasons;
    }

    public final ArrayList<String> getGenre() {
        return this.genre;
    }

    public final List<Integer> getGenres() {
        return this.genres;
    }

    public final int getId() {
        return this.id;
    }

    public final int getKind() {
        return this.kind;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The message names the parameter out, even though the Java parameter is called parcel.
        Intrinsics.checkNotNullParameter(parcel, "out");
        // Layout: ints and strings in field order. Non-null lists are written as a count followed
        // by the elements. Nullable objects and lists get a 0 or 1 flag first, with a count after
        // the flag for lists. genre is written as a string list, and the boolean is written as an
        // int. Creator reads the same sequence.
        parcel.writeInt(this.id);
        parcel.writeString(this.title);
        parcel.writeInt(this.year);
        // The count must come before the elements, because Creator sizes its list and its loop
        // from it.
        parcel.writeInt(this.years.size());
        Iterator yearsIterator = this.years.iterator();
        while (yearsIterator.hasNext()) {
            parcel.writeInt(((Number) yearsIterator.next()).intValue());
        }
        parcel.writeInt(this.kind);
        parcel.writeInt(this.episodeCount);
        parcel.writeString(this.description);
        parcel.writeString(this.ratingImdb);
        parcel.writeString(this.ratingKp);
        parcel.writeString(this.ratingAge);
        parcel.writeInt(this.genres.size());
        Iterator genresIterator = this.genres.iterator();
        while (genresIterator.hasNext()) {
            parcel.writeInt(((Number) genresIterator.next()).intValue());
        }
        List<IviSeason> seasons = this.seasons;
        parcel.writeInt(seasons.size());
        // Each season writes itself in its own layout. IviSeason.CREATOR reads it back at the same
        // position.
        for (IviSeason iviSeason : seasons) {
            iviSeason.writeToParcel(parcel, flags);
        }
        IviImage background = this.background;
        // 0 marks null, and nothing else is written for this field.
        if (background == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            background.writeToParcel(parcel, flags);
        }
        List<IviPosterItem> posters = this.posters;
        if (posters == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // For a non-null list, the count follows the flag of 1.
            parcel.writeInt(posters.size());
            for (IviPosterItem iviPosterItem : posters) {
                iviPosterItem.writeToParcel(parcel, flags);
            }
        }
        List<IviPosterItem> thumbnail = this.thumbnail;
        if (thumbnail == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(thumbnail.size());
            for (IviPosterItem thumbnailItem : thumbnail) {
                thumbnailItem.writeToParcel(parcel, flags);
            }
        }
        // localizations is never null here, so it gets no presence flag, only the count.
        parcel.writeInt(this.localizations.size());
        Iterator localizationsIterator = this.localizations.iterator();
        while (localizationsIterator.hasNext()) {
            ((IviLocalization) localizationsIterator.next()).writeToParcel(parcel, flags);
        }
        List<IviAdditionalData> additionalData = this.additionalData;
        if (additionalData == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(additionalData.size());
            for (IviAdditionalData iviAdditionalData : additionalData) {
                iviAdditionalData.writeToParcel(parcel, flags);
            }
        }
        // Written with Parcel's own string-list format, which createStringArrayList reads back.
        parcel.writeStringList(this.genre);
        List<IviPromoImage> promoImages = this.promoImages;
        if (promoImages == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(promoImages.size());
            for (IviPromoImage iviPromoImage : promoImages) {
                iviPromoImage.writeToParcel(parcel, flags);
            }
        }
        IviCompilation compilation = this.compilation;
        if (compilation == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            compilation.writeToParcel(parcel, flags);
        }
        // The boolean is written as 1 or 0, and Creator treats any non-zero int as true.
        parcel.writeInt(this.fakeSeasons ? 1 : 0);
    }

    public final List<IviLocalization> getLocalizations() {
        return this.localizations;
    }

    /**
     * Returns "" when posters is null or empty. Otherwise it returns the first poster's url.
     * getImageUrl uses this as its fallback when there are no promo images.
     */
    public final String getPosterUrl() {
        List<IviPosterItem> list = this.posters;
        if (list == null || list.isEmpty()) {
            return "";
        }
        return CollectionsKt.first(this.posters).getUrl();
    }
}
