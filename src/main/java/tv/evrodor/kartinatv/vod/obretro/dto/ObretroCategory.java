/*
 * A category with an id, a title, a list of genre ids and an order; it can travel through a Parcel
 * and through kotlinx serialization. The parcel form writes the id, the title, the genre count and
 * then each genre, but never the order, so a category rebuilt by ParcelCreator has order 0.
 * equals, hashCode and toString use id, title and genres, while compareTo uses only order, so
 * sorting and equality look at different fields. The nested $serializer decodes four optional
 * fields into a bitmask that the five-argument constructor turns into values or defaults, and
 * encoding leaves out any field that equals its default unless the encoder asks for defaults.
 */
package tv.evrodor.kartinatv.vod.obretro.dto;

import kotlinx.serialization.internal.PluginExceptionsKt;
import android.os.Parcel;
import android.os.Parcelable;

import shared.support.Outlined;

import java.util.ArrayList;
import java.util.Iterator;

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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import tv.evrodor.kartinatv.base.dto.Identifiable;

@Serializable
public final class ObretroCategory implements Parcelable, Comparable<ObretroCategory>, Identifiable {
    /**
     * Android rebuilds instances from a Parcel through this field.
     */
    public static final Parcelable.Creator<ObretroCategory> CREATOR = new ParcelCreator();

    private final int id;
    private final String title;
    private final ArrayList<Integer> genres;
    /**
     * Set only by the deserializing constructor, and 0 everywhere else.
     */
    private int order;

    /**
     * Keeps the given genres list itself, and leaves order at 0.
     */
    public ObretroCategory(int id, String title, ArrayList<Integer> genres) {
        this.id = id;
        this.title = title;
        this.genres = genres;
    }

    @Override
    public int compareTo(ObretroCategory other) {
        // Ascending by order, found by subtraction: orders 3 and 5 give -2, so the first sorts
        // before the second.
        return this.order - other.order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also returns false for null.
        if (!(obj instanceof ObretroCategory)) {
            return false;
        }
        ObretroCategory obretroCategory = (ObretroCategory) obj;
        if (this.id != obretroCategory.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, obretroCategory.title)) {
            return false;
        }
        // The genres lists are compared element by element, so two lists with the same ids in the
        // same order are equal.
        return Intrinsics.areEqual(this.genres, obretroCategory.genres);
    }

    public final ArrayList<Integer> getGenres() {
        return this.genres;
    }

    @Override
    public int getId() {
        return this.id;
    }

    public final int getOrder() {
        return this.order;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Combines the title with id * 31 through Outlined.hashStep, then adds the hash of genres;
        // order is left out, in line with equals.
        return this.genres.hashCode() + Outlined.hashStep(this.title, this.id * 31, 31);
    }

    @Override
    public String toString() {
        // Order is not shown.
        StringBuilder builder = Outlined.newStringBuilder("ObretroCategory(id=");
        builder.append(this.id);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", genres=");
        builder.append(this.genres);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here must match the read order in ParcelCreator.createFromParcel.
        parcel.writeInt(this.id);
        parcel.writeString(this.title);
        ArrayList<Integer> genreList = this.genres;
        // The size goes first so the reader knows how many ints follow.
        parcel.writeInt(genreList.size());
        Iterator<Integer> it = genreList.iterator();
        while (it.hasNext()) {
            // Each Integer is unboxed, so a null entry in genres throws here.
            parcel.writeInt(it.next().intValue());
        }
    }

    public static final class $serializer implements GeneratedSerializer<ObretroCategory> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Four elements, all optional, at indices 0 to 3 in the order id, title, genres,
            // order.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor(
                    "tv.evrodor.kartinatv.vod.obretro.dto.ObretroCategory", INSTANCE, 4);
            generatedDescriptor.addElement("id", true);
            generatedDescriptor.addElement("title", true);
            generatedDescriptor.addElement("genres", true);
            generatedDescriptor.addElement("order", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public ObretroCategory deserialize(Decoder decoder) {
            int seen;
            int id;
            String title;
            ArrayList<Integer> genres;
            int order;
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            if (composite.decodeSequentially()) {
                id = composite.decodeIntElement(descriptor, 0);
                title = composite.decodeStringElement(descriptor, 1);
                genres = (ArrayList<Integer>) composite.decodeSerializableElement(descriptor, 2,
                        new ArrayListSerializer<>(IntSerializer.INSTANCE), null);
                order = composite.decodeIntElement(descriptor, 3);
                // Every element is read in sequential mode, so all four bits are set (1 + 2 + 4 +
                // 8).
                seen = 15;
            } else {
                boolean reading = true;
                seen = 0;
                genres = null;
                title = null;
                order = 0;
                id = 0;
                while (reading) {
                    int decodeElementIndex = composite.decodeElementIndex(descriptor);
                    if (decodeElementIndex == -1) {
                        reading = false;
                    } else if (decodeElementIndex == 0) {
                        id = composite.decodeIntElement(descriptor, 0);
                        seen = seen | 1;
                    } else if (decodeElementIndex == 1) {
                        title = composite.decodeStringElement(descriptor, 1);
                        seen = seen | 2;
                    } else if (decodeElementIndex == 2) {
                        genres = (ArrayList<Integer>) composite.decodeSerializableElement(descriptor, 2,
                                new ArrayListSerializer<>(IntSerializer.INSTANCE), genres);
                        seen = seen | 4;
                    } else if (decodeElementIndex == 3) {
                        order = composite.decodeIntElement(descriptor, 3);
                        seen = seen | 8;
                    } else {
                        // Any index above 3 is rejected.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }
            composite.endStructure(descriptor);
            return new ObretroCategory(seen, id, title, genres, order);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            return new KSerializer[]{intSerializer, StringSerializer.INSTANCE,
                    new ArrayListSerializer<>(intSerializer), intSerializer};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ObretroCategory obretroCategory) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            boolean encodeOrder = true;
            // id is written when it is non-zero, or when the encoder asks for defaults.
            if ((obretroCategory.getId() != 0) || composite.shouldEncodeElementDefault(descriptor, 0)) {
                composite.encodeIntElement(descriptor, 0, obretroCategory.getId());
            }
            if ((!Intrinsics.areEqual(obretroCategory.getTitle(), ""))
                    || composite.shouldEncodeElementDefault(descriptor, 1)) {
                composite.encodeStringElement(descriptor, 1, obretroCategory.getTitle());
            }
            // ArrayList equality is element-wise, so an empty genres list counts as the default
            // and is skipped unless the encoder asks for defaults.
            if ((!Intrinsics.areEqual(obretroCategory.getGenres(), new ArrayList<>()))
                    || composite.shouldEncodeElementDefault(descriptor, 2)) {
                composite.encodeSerializableElement(descriptor, 2, new ArrayListSerializer<>(IntSerializer.INSTANCE),
                        obretroCategory.getGenres());
            }
            // order is skipped only when it is 0 and the encoder does not ask for defaults.
            if (obretroCategory.getOrder() == 0 && !composite.shouldEncodeElementDefault(descriptor, 3)) {
                encodeOrder = false;
            }
            if (encodeOrder) {
                composite.encodeIntElement(descriptor, 3, obretroCategory.getOrder());
            }
            composite.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    // Bits of defaults pick the default value for id, title and genres
    public ObretroCategory(int id, String title, ArrayList<Integer> genres, int defaults) {
        // Bit 1 resets id to 0, bit 2 resets title to "" and bit 4 gives a new empty genres list.
        // For example, defaults 5 gives id 0, the given title and an empty list; order is not
        // covered and stays 0.
        ArrayList<Integer> genreList = genres;
        id = (defaults & 1) != 0 ? 0 : id;
        title = (defaults & 2) != 0 ? "" : title;
        if ((defaults & 4) != 0) {
            genreList = new ArrayList<>();
        }
        this.id = id;
        this.title = title;
        this.genres = genreList;
    }

    // Bits of seen mark the fields present in the decoded input
    public ObretroCategory(int seen, int id, String title, ArrayList<Integer> genres, int order) {
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit 1 is id, bit 2 is title, bit 4 is genres and bit 8 is order; a missing field takes
        // its default.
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
            // A missing genres field gets its own new empty list, so instances never share one.
            this.genres = new ArrayList<>();
        } else {
            this.genres = genres;
        }
        if ((seen & 8) == 0) {
            this.order = 0;
        } else {
            this.order = order;
        }
    }

    private static final class ParcelCreator implements Parcelable.Creator<ObretroCategory> {
        @Override
        public ObretroCategory createFromParcel(Parcel parcel) {
            // Reads back in the order writeToParcel wrote: id, title, count, then that many ints.
            int id = parcel.readInt();
            String title = parcel.readString();
            int genreCount = parcel.readInt();
            // The count is used as the initial capacity, so a negative count throws here before
            // the loop.
            ArrayList<Integer> genres = new ArrayList<>(genreCount);
            for (int i = 0; i != genreCount; i++) {
                genres.add(Integer.valueOf(parcel.readInt()));
            }
            // The three-argument constructor leaves order at 0, because the parcel does not carry
            // it.
            return new ObretroCategory(id, title, genres);
        }

        @Override
        public ObretroCategory[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the Parcelable framework to
            // fill.
            return new ObretroCategory[size];
        }

        private ParcelCreator() {
        }
    }
}
