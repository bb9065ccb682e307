/*
 * Holds a config's category and genre lists and carries them through JSON and Android parcels. The
 * nested $serializer records in a two-bit mask which of the categories and genres keys it read,
 * and the mask constructor gives any list it did not read a new empty list. On writing, an empty
 * list is left out unless the encoder asks for defaults. Parcels are written by writeToParcel and
 * read by ObretroConfigDataCreator in the same order. Two constructors take a mask, and a set bit
 * means opposite things in each: a fresh list in the mask-last one, the given list in the
 * mask-first one.
 */
package tv.evrodor.kartinatv.vod.obretro.dto;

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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import shared.base.core.util.Outlines;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class ObretroConfigData implements Parcelable
{
    /**
     * ObretroConfig's creator reads through this too, since a parceled config holds nothing but
     * this payload.
     */
    public static final Creator<ObretroConfigData> CREATOR = new ObretroConfigDataCreator();

    /**
     * Both lists are non-null after every constructor; the getters return these same list objects,
     * so changes made through them show up here and in equals.
     */
    private final ArrayList<ObretroCategory> categories;
    private final ArrayList<ObretroGenre> genres;

    /**
     * Callers pass mask 3 to get two fresh empty lists. If a bit is clear, that field takes the
     * given list, which the not-null check below requires.
     */
    public ObretroConfigData(ArrayList<ObretroCategory> categories, ArrayList<ObretroGenre> genres, int mask)
    {
        // A new list is made for each bit set in the mask; otherwise the given list is kept
        ArrayList<ObretroCategory> defaultCategories = categories;
        ArrayList<ObretroGenre> defaultGenres = genres;
        if ((mask & 1) != 0) defaultCategories = new ArrayList<>();
        if ((mask & 2) != 0) defaultGenres = new ArrayList<>();

        // Example: mask 1 with a genres list g ignores the categories argument and keeps g, while
        // mask 1 with null genres fails here.
        Intrinsics.checkNotNullParameter(defaultCategories, "categories");
        Intrinsics.checkNotNullParameter(defaultGenres, "genres");

        this.categories = defaultCategories;
        this.genres = defaultGenres;
    }

    /**
     * Used when unparceling; both lists must be supplied.
     */
    public ObretroConfigData(ArrayList<ObretroCategory> categories, ArrayList<ObretroGenre> genres)
    {
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(genres, "genres");

        this.categories = categories;
        this.genres = genres;
    }

    public final ArrayList<ObretroCategory> getCategories()
    {
        return categories;
    }

    public final ArrayList<ObretroGenre> getGenres()
    {
        return genres;
    }

    /**
     * True only when both lists have at least one entry; a config with categories but no genres
     * reports false.
     */
    public final boolean isPopulated()
    {
        return !categories.isEmpty() && !genres.isEmpty();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Lists compare by content, categories first, so two instances built with mask 3 are equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;

        if (!(obj instanceof ObretroConfigData)) return false;

        final ObretroConfigData data = (ObretroConfigData) obj;

        if (!Intrinsics.areEqual(categories, data.categories)) return false;

        if (!Intrinsics.areEqual(genres, data.genres)) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines both list hashes so equal objects hash equal; categories hash 2 and genres hash
        // 5 give 5 + 2 * 31 = 67.
        return genres.hashCode() + (categories.hashCode() * 31);
    }

    @Override
    public String toString()
    {
        return Outlines.newStringBuilder("ObretroConfigData(categories=").append(categories).append(", genres=").append(genres).append(')').toString();
    }

    /**
     * The layout is a count followed by the items, first for categories and then for genres.
     * ObretroConfigDataCreator reads in this exact order, so both sides must change together. An
     * empty list writes just a 0.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        Intrinsics.checkNotNullParameter(out, "out");

        final ArrayList<ObretroCategory> categoryList = categories;

        // The count comes first so the creator can size its list and know where the categories
        // end, since items are written back to back with no separator.
        out.writeInt(categoryList.size());

        // Each item writes its own fields, and its creator must read exactly those bytes, or the
        // genre count is read from the wrong position.
        for (final ObretroCategory category: categoryList) category.writeToParcel(out, flags);

        final ArrayList<ObretroGenre> genreList = genres;

        out.writeInt(genreList.size());

        for (final ObretroGenre obretroGenre: genreList) obretroGenre.writeToParcel(out, flags);
    }

    /**
     * Deserialization constructor: a set bit 1 keeps the decoded categories and a set bit 2 keeps
     * the decoded genres, while a clear bit gives a new empty list, so a missing key never leaves
     * a null.
     */
    public ObretroConfigData(int mask, ArrayList<ObretroCategory> categories, ArrayList<ObretroGenre> genres)
    {
        super();

        // Generated required-field check; no field is required, so it never fires
        if ((mask & 0) != 0)
        {
            PluginExceptionsKt.throwMissingFieldException(mask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }

        // Example: seen 2, where only genres was read, gives empty categories and the decoded
        // genres.
        if ((mask & 1) == 0) this.categories = new ArrayList<>();
        else                 this.categories = categories;

        if ((mask & 2) == 0) this.genres = new ArrayList<>();
        else                 this.genres = genres;
    }

    public static final class $serializer implements GeneratedSerializer<ObretroConfigData>
    {
        /**
         * Declared before the static block, so it is set when the descriptor is built with it.
         */
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static
        {
            // Two optional elements: index 0 is categories and index 1 is genres.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.obretro.dto.ObretroConfigData", INSTANCE, 2);
            generatedDescriptor.addElement("categories", true);
            generatedDescriptor.addElement("genres", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {}

        /**
         * Kept in descriptor index order; each list goes through ArrayListSerializer, so it
         * decodes as the ArrayList the fields require.
         */
        @Override
        public KSerializer<?>[] childSerializers()
        {
            return new KSerializer[] {
                new ArrayListSerializer<ObretroCategory>(ObretroCategory.$serializer.INSTANCE),
                new ArrayListSerializer<ObretroGenre>(ObretroGenre.Companion.serializer())
            };
        }

        @Override
        public ObretroConfigData deserialize(Decoder decoder)
        {
            int seen;
            Object categories = null;
            Object genres;
            Intrinsics.checkNotNullParameter(decoder, "decoder");

            final SerialDescriptor descriptor = getDescriptor();

            final CompositeDecoder input = decoder.beginStructure(descriptor);

            // A sequential decoder gives both lists in index order, so seen is 3 and no default is
            // used.
            if (input.decodeSequentially())
            {
                categories = input.decodeSerializableElement(descriptor, 0, new ArrayListSerializer<ObretroCategory>(ObretroCategory.$serializer.INSTANCE), null);
                genres = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer<ObretroGenre>(ObretroGenre.Companion.serializer()), null);
                seen = 3;
            }
            else
            {
                genres = null;
                seen = 0;
                // reading keeps the loop going until the decoder returns -1. seen records which lists
                // were actually read.
                int reading = 1;
                while (reading != 0)
                {
                    final int index = input.decodeElementIndex(descriptor);

                    switch (index)
                    {
                        case -1:
                            reading = 0;
                            break;
                        case  0:
                            // The earlier list is passed as the starting value if the key repeats.
                            categories = input.decodeSerializableElement(descriptor, 0, new ArrayListSerializer<ObretroCategory>(ObretroCategory.$serializer.INSTANCE), categories);
                            seen |= 1;
                            break;
                        case  1:
                            genres = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer<ObretroGenre>(ObretroGenre.Companion.serializer()), genres);
                            seen |= 2;
                            break;
                        default:
                            // Any index other than -1, 0 or 1 stops decoding.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(descriptor);

            // Lists still null here are replaced by empty ones in the constructor, as chosen by
            // seen.
            return new ObretroConfigData(seen, (ArrayList<ObretroCategory>) categories, (ArrayList<ObretroGenre>) genres);
        }

        @Override
        public SerialDescriptor getDescriptor()
        {
            return descriptor;
        }

        /**
         * An empty list equals new ArrayList() by content, so it is skipped unless the encoder
         * asks for defaults; no categories and one genre writes only the genres key.
         */
        @Override
        public void serialize(Encoder encoder, ObretroConfigData value)
        {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");

            final SerialDescriptor descriptor = getDescriptor();
            final CompositeEncoder d = encoder.beginStructure(descriptor);

            if (!Intrinsics.areEqual(value.getCategories(), new ArrayList())
                    || d.shouldEncodeElementDefault(descriptor, 0))
            {
                d.encodeSerializableElement(descriptor, 0, new ArrayListSerializer<ObretroCategory>(ObretroCategory.$serializer.INSTANCE), value.getCategories());
            }

            if (!Intrinsics.areEqual(value.getGenres(), new ArrayList())
                    || d.shouldEncodeElementDefault(descriptor, 1))
            {
                d.encodeSerializableElement(descriptor, 1, new ArrayListSerializer<ObretroGenre>(ObretroGenre.Companion.serializer()), value.getGenres());
            }

            d.endStructure(descriptor);
        }

        /**
         * Empty because ObretroConfigData has no type parameters.
         */
        @Override
        public KSerializer<?>[] typeParametersSerializers()
        {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
