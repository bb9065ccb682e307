/*
 * Holds an optional id, title and number together with a list of MediatekaEpisode values, and
 * carries them through Android parcels and kotlinx.serialization formats. writeToParcel and
 * Creator.createFromParcel share the order id, title, number, episodes: a presence flag comes
 * before the number and a count comes before the episodes. The nested serializer tracks which of
 * its four optional elements appeared in a bit mask, and the mask constructor fills in null or an
 * empty list for the rest. getDisplayTitle derives a label when no title is set, and hasEpisodes
 * reports whether the list holds anything.
 */
package tv.evrodor.kartinatv.vod.mediateka.dto;

import android.os.Parcel;
import android.os.Parcelable;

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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import shared.common.base.outline.Outline;
import kotlinx.serialization.internal.PluginExceptionsKt;
import tv.evrodor.kartinatv.base.fragment.FragmentListItem;

@Serializable
public final class MediatekaSeason implements Parcelable, FragmentListItem {
    /**
     * Android rebuilds instances through this, so its reads must mirror writeToParcel step for
     * step.
     */
    public static final Parcelable.Creator<MediatekaSeason> CREATOR = new Creator();
    /**
     * The two plain constructors reject a null list here. The mask constructor uses the empty list
     * when episodes were absent from the decoded input.
     */
    private final List<MediatekaEpisode> episodes;
    /**
     * id, title and number are null when they are absent from decoded input. A null or empty title
     * makes getDisplayTitle fall back to a numbered label.
     */
    private final String id;
    private final Integer number;
    private final String title;

    public static final class Creator implements Parcelable.Creator<MediatekaSeason> {
        @Override
        public MediatekaSeason createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The strings come first and may be null, as Parcel string writing allows. The number
            // follows as a flag int, and its value is present only when the flag is nonzero.
            String id = parcel.readString();
            String title = parcel.readString();
            Integer number = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
            // The episode count comes before the episodes and presizes the list.
            int size = parcel.readInt();
            ArrayList<MediatekaEpisode> episodes = new ArrayList<>(size);
            // each step reads one episode from the parcel into the list
            for (int index = 0; index != size; index = Outline.addFromParcel(MediatekaEpisode.CREATOR, parcel, episodes, index, 1)) {
            }
            return new MediatekaSeason(id, title, number, episodes);
        }

        @Override
        public MediatekaSeason[] newArray(int size) {
            return new MediatekaSeason[size];
        }
    }

    public static final class $serializer implements GeneratedSerializer<MediatekaSeason> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // Element order gives the indexes 0 id, 1 title, 2 number and 3 episodes. deserialize,
            // serialize and the mask bits 1, 2, 4 and 8 all depend on this order. Every element is
            // marked optional.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaSeason", INSTANCE, 4);
            pluginGeneratedSerialDescriptor.addElement("id", true);
            pluginGeneratedSerialDescriptor.addElement("title", true);
            pluginGeneratedSerialDescriptor.addElement("number", true);
            pluginGeneratedSerialDescriptor.addElement("episodes", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // The order follows the descriptor: two nullable strings, a nullable int, then an
            // episode list.
            return new KSerializer[]{new NullableSerializer(stringSerializer), new NullableSerializer(stringSerializer), new NullableSerializer(IntSerializer.INSTANCE), new ArrayListSerializer(MediatekaEpisode.$serializer.INSTANCE)};
        }

        @Override
        public MediatekaSeason deserialize(Decoder decoder) {
            Object episodes;
            Object id;
            Object number;
            Object title;
            int mask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(desc);
            // Sequential mode reads all four elements in index order, so the mask is 15.
            if (composite.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                id = composite.decodeNullableSerializableElement(desc, 0, stringSerializer, null);
                title = composite.decodeNullableSerializableElement(desc, 1, stringSerializer, null);
                number = composite.decodeNullableSerializableElement(desc, 2, IntSerializer.INSTANCE, null);
                episodes = composite.decodeSerializableElement(desc, 3, new ArrayListSerializer(MediatekaEpisode.$serializer.INSTANCE), null);
                mask = 15;
            } else {
                boolean reading = true;
                id = null;
                title = null;
                number = null;
                episodes = null;
                mask = 0;
                // Otherwise indexes arrive in any order until -1 ends the loop. Each index sets
                // its mask bit, and the earlier value is passed back so that repeated keys decode
                // against it.
                while (reading) {
                    int index = composite.decodeElementIndex(desc);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        id = composite.decodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, id);
                        mask |= 1;
                    } else if (index == 1) {
                        title = composite.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, title);
                        mask |= 2;
                    } else if (index == 2) {
                        number = composite.decodeNullableSerializableElement(desc, 2, IntSerializer.INSTANCE, number);
                        mask |= 4;
                    } else if (index != 3) {
                        // Any other index is outside this descriptor, so decoding stops.
                        throw new UnknownFieldException(index);
                    } else {
                        episodes = composite.decodeSerializableElement(desc, 3, new ArrayListSerializer(MediatekaEpisode.$serializer.INSTANCE), episodes);
                        mask |= 8;
                    }
                }
            }
            composite.endStructure(desc);
            // For example, input holding only title and number gives a mask of 2|4 = 6, so id
            // becomes null and episodes becomes the empty list.
            return new MediatekaSeason(mask, (String) id, (String) title, (Integer) number, (List) episodes);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, MediatekaSeason mediatekaSeason) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(mediatekaSeason, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(desc);
            // Null fields and an empty episode list are left out unless the encoder is set to
            // write defaults.
            if (mediatekaSeason.getId() != null || composite.shouldEncodeElementDefault(desc, 0)) {
                composite.encodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, mediatekaSeason.getId());
            }
            if (MediatekaSeason.getTitle(mediatekaSeason) != null || composite.shouldEncodeElementDefault(desc, 1)) {
                composite.encodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, MediatekaSeason.getTitle(mediatekaSeason));
            }
            if (mediatekaSeason.getNumber() != null || composite.shouldEncodeElementDefault(desc, 2)) {
                composite.encodeNullableSerializableElement(desc, 2, IntSerializer.INSTANCE, mediatekaSeason.getNumber());
            }
            if (!Intrinsics.areEqual(mediatekaSeason.getEpisodes(), EmptyList.INSTANCE) || composite.shouldEncodeElementDefault(desc, 3)) {
                composite.encodeSerializableElement(desc, 3, new ArrayListSerializer(MediatekaEpisode.$serializer.INSTANCE), mediatekaSeason.getEpisodes());
            }
            composite.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    // Default-arguments constructor: only the episode list default is applied
    public MediatekaSeason(String id, String title, Integer number, List episodes, int defaults) {
        // With defaults set to 8, the episodes argument is discarded, so even a null list is
        // accepted. With defaults set to 0, a null list fails the check below.
        List items;
        if ((defaults & 8) != 0) {
            items = EmptyList.INSTANCE;
        } else {
            items = episodes;
        }
        Intrinsics.checkNotNullParameter(items, "items");
        this.id = id;
        this.title = title;
        this.number = number;
        this.episodes = items;
    }

    /**
     * deserialize uses this constructor. Each mask bit (1 id, 2 title, 4 number, 8 episodes) marks
     * a present field, and absent ones get null or the empty list regardless of the argument
     * passed.
     */
    public MediatekaSeason(int mask, String id, String title, Integer number, List episodes) {
        if ((mask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(mask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((mask & 1) == 0) {
            this.id = null;
        } else {
            this.id = id;
        }
        if ((mask & 2) == 0) {
            this.title = null;
        } else {
            this.title = title;
        }
        if ((mask & 4) == 0) {
            this.number = null;
        } else {
            this.number = number;
        }
        if ((mask & 8) == 0) {
            this.episodes = EmptyList.INSTANCE;
        } else {
            this.episodes = episodes;
        }
    }

    /**
     * The parcel Creator uses this constructor, and the episode list must be non-null.
     */
    public MediatekaSeason(String id, String title, Integer number, List<MediatekaEpisode> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.id = id;
        this.title = title;
        this.number = number;
        this.episodes = items;
    }

    /**
     * This is a static accessor rather than an instance getter; the serializer reads the title
     * through it.
     */
    public static final String getTitle(MediatekaSeason mediatekaSeason) {
        return mediatekaSeason.title;
    }

    public final String getId() {
        return this.id;
    }

    public final List<MediatekaEpisode> getEpisodes() {
        return this.episodes;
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
        if (!(obj instanceof MediatekaSeason)) {
            return false;
        }
        MediatekaSeason mediatekaSeason = (MediatekaSeason) obj;
        // Fields are compared one at a time with a null-safe check, and two nulls count as equal.
        if (!Intrinsics.areEqual(this.id, mediatekaSeason.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, mediatekaSeason.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.number, mediatekaSeason.number)) {
            return false;
        }
        return Intrinsics.areEqual(this.episodes, mediatekaSeason.episodes);
    }

    public final Integer getNumber() {
        return this.number;
    }

    @Override
    public int hashCode() {
        // Fields are combined with a multiplier of 31, and nulls count as 0. For example, null id
        // and title, number 2 and empty episodes give ((0*31+0)*31+2)*31+1 = 63.
        String idValue = this.id;
        int numberHash = 0;
        int idHash = (idValue == null ? 0 : idValue.hashCode()) * 31;
        String titleValue = this.title;
        int titleHash = (idHash + (titleValue == null ? 0 : titleValue.hashCode())) * 31;
        Integer numberValue = this.number;
        if (numberValue != null) {
            numberHash = numberValue.hashCode();
        }
        return ((titleHash + numberHash) * 31) + this.episodes.hashCode();
    }

    public final String getDisplayTitle() {
        Integer numberValue = this.number;
        // The number is clamped to at least 1, so a null, 0 or negative number all read as 1.
        int max = Math.max(numberValue == null ? 0 : numberValue.intValue(), 1);
        String titleValue = this.title;
        // A null or empty title falls back to the numbered label: number 3 gives "Сезон 3" and a
        // null number gives "Сезон 1". Any non-empty title is returned unchanged.
        return titleValue == null || titleValue.length() == 0 ? Intrinsics.stringPlus("Сезон ", Integer.valueOf(max)) : this.title;
    }

    public final boolean hasEpisodes() {
        return !this.episodes.isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder builder = Outline.newBuilder("MediatekaSeason(id=");
        builder.append((Object) this.id);
        builder.append(", title=");
        builder.append((Object) this.title);
        builder.append(", number=");
        builder.append(this.number);
        builder.append(", items=");
        return Outline.appendAndFinish(builder, this.episodes, ')');
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // The strings are written directly, and null is allowed. The number follows as a flag plus
        // value, so number 2 writes 1, 2 and a null number writes 0.
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        Integer numberValue = this.number;
        if (numberValue == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(numberValue);
        }
        // Episodes are written last. createFromParcel reads a count before them, and each episode
        // writes itself with the same flags.
        Iterator iterator = Outline.writeSizeAndIterate(this.episodes, parcel);
        while (iterator.hasNext()) {
            ((MediatekaEpisode) iterator.next()).writeToParcel(parcel, flags);
        }
    }
}
