/*
 * Holds one titled, aliased group of StartVodItem entries and moves it along two paths: Android
 * Parcel transport through writeToParcel and StartVodCreator, and kotlinx.serialization through
 * the nested $serializer. The serializer builds instances with the bitmask constructor, so absent
 * fields fall back to an empty list or an empty string. Both paths carry the fields in the same
 * order: items, then alias, then title. equals, hashCode and toString each cover all three fields.
 */
package tv.evrodor.kartinatv.vod.start.dto;

import android.os.Parcel;
import android.os.Parcelable;

import common.generated.outline.helpers.OutlineHelpers;
import common.support.core.errors.ErrorHelpers;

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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class StartVod implements Parcelable {
    /**
     * Android finds this field by name when unparcelling. StartVodCreator reads exactly what
     * writeToParcel writes, so the two must change together.
     */
    public static final Parcelable.Creator<StartVod> CREATOR = new StartVodCreator();
    private final List<StartVodItem> items;
    private final String alias;
    private final String title;

    // Used by the serializer: each bit of seen marks a field that was present in the input.
    public StartVod(int seen, List items, String alias, String title) {
        if ((seen & 0) != 0) {
            ErrorHelpers.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit 1 stands for items, 2 for alias and 4 for title, matching descriptor indices 0, 1
        // and 2. For example, seen = 6 means items was absent, so the list becomes EmptyList while
        // alias and title keep their decoded values.
        this.items = (seen & 1) == 0 ? EmptyList.INSTANCE : items;
        if ((seen & 2) == 0) {
            // The looping decode path leaves alias null when its key is missing, so this default
            // is what keeps the field non-null.
            this.alias = "";
        } else {
            this.alias = alias;
        }
        if ((seen & 4) == 0) {
            this.title = "";
        } else {
            this.title = title;
        }
    }

    /**
     * Used by app code and StartVodCreator. Unlike the serializer constructor, it applies no
     * defaults and throws through the Kotlin null checks when any argument is null.
     */
    public StartVod(List<StartVodItem> items, String alias, String title) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(alias, "alias");
        Intrinsics.checkNotNullParameter(title, "title");
        this.items = items;
        this.alias = alias;
        this.title = title;
    }

    public final String getAlias() {
        return this.alias;
    }

    public final List<StartVodItem> getItems() {
        return this.items;
    }

    public final String getTitle() {
        return this.title;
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
        if (!(other instanceof StartVod)) {
            return false;
        }
        StartVod startVod = (StartVod) other;
        if (!Intrinsics.areEqual(this.items, startVod.items)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.alias, startVod.alias)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, startVod.title)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines title, alias and items, the same fields equals checks, so equal instances get
        // equal hashes.
        return this.title.hashCode() + OutlineHelpers.combineHash(this.alias, this.items.hashCode() * 31, 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = OutlineHelpers.newStringBuilder("StartVod(items=");
        builder.append(this.items);
        builder.append(", alias=");
        builder.append(this.alias);
        builder.append(", title=");
        return OutlineHelpers.appendAndFinish(builder, this.title, ')');
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // StartVodCreator reads an int count before the items, so the list goes ahead of alias and
        // title. Each item then writes itself with the same flags.
        Iterator iterator = OutlineHelpers.writeSizeAndIterate(this.items, parcel);
        while (iterator.hasNext()) {
            ((StartVodItem) iterator.next()).writeToParcel(parcel, flags);
        }
        // Alias must come before title because StartVodCreator passes its two readString calls as
        // constructor arguments, and Java evaluates them left to right.
        parcel.writeString(this.alias);
        parcel.writeString(this.title);
    }

    public static final class $serializer implements GeneratedSerializer<StartVod> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The element count of 3 and the order of the addElement calls fix the indices 0, 1
            // and 2 that deserialize, serialize and childSerializers all use. Passing true marks
            // each element optional, so a missing key is not an error.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.start.dto.StartVod", serializer, 3);
            generatedDescriptor.addElement("items", true);
            generatedDescriptor.addElement("alias", true);
            generatedDescriptor.addElement("title", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {}

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public StartVod deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            Object items = null;
            String alias;
            String title;
            int seen;
            // Formats that report sequential decoding deliver every element in descriptor order,
            // so all three are read directly and seen is set to 7, with all bits on.
            if (compositeDecoder.decodeSequentially()) {
                items = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, new ArrayListSerializer(StartVodItem.$serializer.INSTANCE), null);
                alias = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                title = compositeDecoder.decodeStringElement(serialDescriptor, 2);
                seen = 7;
            } else {
                boolean reading = true;
                alias = null;
                title = null;
                seen = 0;
                while (reading) {
                    // Other formats name elements in any order and may omit some. The loop runs
                    // until decodeElementIndex returns -1, the done marker, and any other
                    // unexpected index throws UnknownFieldException.
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        // The current items value is handed to the list serializer as the previous
                        // value, so a repeated items key is decoded with the earlier list
                        // available.
                        items = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, new ArrayListSerializer(StartVodItem.$serializer.INSTANCE), items);
                        seen |= 1;
                    } else if (index == 1) {
                        alias = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                        seen |= 2;
                    } else if (index == 2) {
                        title = compositeDecoder.decodeStringElement(serialDescriptor, 2);
                        seen |= 4;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            return new StartVod(seen, (List) items, alias, title);
        }

        @Override
        public void serialize(Encoder encoder, StartVod value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            // Fields equal to their defaults are written only if the format asks for defaults.
            if (!Intrinsics.areEqual(value.getItems(), EmptyList.INSTANCE) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0)) {
                compositeEncoder.encodeSerializableElement(serialDescriptor, 0, new ArrayListSerializer(StartVodItem.$serializer.INSTANCE), value.getItems());
            }
            // The defaults tested here, an empty list and empty strings, match those the bitmask
            // constructor supplies, so an omitted field decodes back to an equal value. Because
            // list equality compares contents, an empty list of any class counts as the default.
            if (!Intrinsics.areEqual(value.getAlias(), "") || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1)) {
                compositeEncoder.encodeStringElement(serialDescriptor, 1, value.getAlias());
            }
            if (!Intrinsics.areEqual(value.getTitle(), "") || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 2)) {
                compositeEncoder.encodeStringElement(serialDescriptor, 2, value.getTitle());
            }
            compositeEncoder.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The order must match descriptor indices: index 0 is the StartVodItem list, and 1 and
            // 2 are strings.
            return new KSerializer[]{new ArrayListSerializer(StartVodItem.$serializer.INSTANCE), StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
