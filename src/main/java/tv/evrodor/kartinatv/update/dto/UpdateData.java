/*
 * Holds the details of an app update (force flag, release notes, version name, date and download
 * url) and moves them two ways: as kotlinx.serialization data through the nested $serializer, and
 * across Android Parcels through CREATOR and writeToParcel. Decoding records which elements
 * arrived in a bit mask and hands it to the mask constructor, which fills each missing element
 * with its default, false or an empty string. Encoding mirrors this by skipping elements that
 * still hold those defaults. The parcel path writes and reads the same five values in one fixed
 * order, so both sides must change together.
 */
package tv.evrodor.kartinatv.update.dto;

import kotlinx.serialization.internal.PluginExceptionsKt;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class UpdateData implements Parcelable {
    /**
     * Parcel factory, set in the static block below; Android looks up this public static field by
     * name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<UpdateData> CREATOR;
    private final boolean force;
    private final String notes;
    /**
     * Stored as versionName, exposed through getVersion and carried in serial form under the key
     * version_name.
     */
    private final String versionName;
    private final String date;
    private final String url;

    /**
     * Serializer whose element indices 0 to 4 (force, notes, version, date, url) tie together the
     * descriptor, childSerializers, deserialize, serialize and the bit positions used by the mask
     * constructor.
     */
    public static final class $serializer implements GeneratedSerializer<UpdateData> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer adapter = new $serializer();
            INSTANCE = adapter;
            // Five elements, each added as optional so any of them may be absent from the input;
            // indices follow the order of the addElement calls.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.update.dto.UpdateData", adapter, 5);

            serialDesc.addElement("force", true);
            // Serial names differ from field names here: the key release_notes fills notes, and
            // version_name below fills versionName.
            serialDesc.addElement("release_notes", true);
            serialDesc.addElement("version_name", true);
            serialDesc.addElement("date", true);
            serialDesc.addElement("url", true);
            descriptor = serialDesc;
        }

        private $serializer() {}

        @Override
        public final KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Order must match the element indices: a boolean serializer for force, then one
            // string serializer shared by the four text elements.
            return new KSerializer<?>[]{BooleanSerializer.INSTANCE, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public final UpdateData deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            // Sequential mode reads every element in index order without keys, so all five are
            // present and the mask passed is 31 (binary 11111, every bit set).
            if (composite.decodeSequentially()) {
                boolean force = composite.decodeBooleanElement(descriptor, 0);
                String notes = composite.decodeStringElement(descriptor, 1);
                String version = composite.decodeStringElement(descriptor, 2);
                String date = composite.decodeStringElement(descriptor, 3);
                String url = composite.decodeStringElement(descriptor, 4);
                composite.endStructure(descriptor);
                return new UpdateData(31, force, notes, version, date, url);
            }
            // Otherwise elements may arrive in any order or not at all; decodeElementIndex gives
            // the next index, or -1 when the structure ends.
            int index = composite.decodeElementIndex(descriptor);
            boolean force = false;
            String notes = null;
            String version = null;
            String date = null;
            String url = null;
            // Bit n is set once element n is read; for input carrying only version_name and url,
            // seen ends as 4 | 16 = 20.
            int seen = 0;
            while (index != -1) {
                if (index == 0) {
                    force = composite.decodeBooleanElement(descriptor, 0);
                    seen |= 1;
                } else if (index == 1) {
                    notes = composite.decodeStringElement(descriptor, 1);
                    seen |= 2;
                } else if (index == 2) {
                    version = composite.decodeStringElement(descriptor, 2);
                    seen |= 4;
                } else if (index == 3) {
                    date = composite.decodeStringElement(descriptor, 3);
                    seen |= 8;
                } else if (index == 4) {
                    url = composite.decodeStringElement(descriptor, 4);
                    seen |= 16;
                } else {
                    // An index outside 0 to 4 is rejected rather than skipped.
                    throw new UnknownFieldException(index);
                }
                index = composite.decodeElementIndex(descriptor);
            }
            composite.endStructure(descriptor);
            // Unread elements still hold the locals' null or false here; the mask constructor
            // replaces them, so with seen = 20 notes and date become empty strings and force stays
            // false.
            return new UpdateData(seen, force, notes, version, date, url);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final void serialize(Encoder encoder, UpdateData updateData) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(updateData, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Each element is written only when it differs from its default or the encoder asks
            // for defaults; a false force or empty string is dropped from the output and restored
            // on decode by the mask constructor.
            if (updateData.getForce() || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeBooleanElement(descriptor, 0, updateData.getForce());
            }
            if (!Intrinsics.areEqual(updateData.getNotes(), "") || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeStringElement(descriptor, 1, updateData.getNotes());
            }
            if (!Intrinsics.areEqual(updateData.getVersion(), "") || output.shouldEncodeElementDefault(descriptor, 2)) {
                output.encodeStringElement(descriptor, 2, updateData.getVersion());
            }
            if (!Intrinsics.areEqual(updateData.getDate(), "") || output.shouldEncodeElementDefault(descriptor, 3)) {
                output.encodeStringElement(descriptor, 3, updateData.getDate());
            }
            if (!Intrinsics.areEqual(updateData.getUrl(), "") || output.shouldEncodeElementDefault(descriptor, 4)) {
                output.encodeStringElement(descriptor, 4, updateData.getUrl());
            }
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    /**
     * Reads back, in the order writeToParcel used, an int for force (non-zero means true) followed
     * by the four strings.
     */
    static final class UpdateDataCreator implements Creator<UpdateData> {
        @Override
        public final UpdateData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, which keeps the reads in step with the
            // writes; a null string read here makes the constructor's not-null check throw.
            return new UpdateData(parcel.readInt() != 0, parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final UpdateData[] newArray(int size) {
            return new UpdateData[size];
        }
    }

    static {
        CREATOR = new UpdateDataCreator();
    }

    /**
     * Regular constructor; every string must be non-null, which Kotlin's checkNotNullParameter
     * enforces by throwing.
     */
    public UpdateData(boolean force, String notes, String version, String date, String url) {
        Intrinsics.checkNotNullParameter(notes, "notes");
        Intrinsics.checkNotNullParameter(version, "version");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(url, "url");
        this.force = force;
        this.notes = notes;
        this.versionName = version;
        this.date = date;
        this.url = url;
    }

    public final String getDate() {
        return this.date;
    }

    public final boolean getForce() {
        return this.force;
    }

    public final String getNotes() {
        return this.notes;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * Two updates are equal only when all five fields match; hashCode below draws on the same
     * fields.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateData)) {
            return false;
        }
        UpdateData updateData = (UpdateData) obj;
        if (this.force != updateData.force) {
            return false;
        }
        if (!Intrinsics.areEqual(this.notes, updateData.notes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.versionName, updateData.versionName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.date, updateData.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, updateData.url)) {
            return false;
        }
        return true;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public final int hashCode() {
        // Starts from force (1 or 0) times 31, folds notes, versionName and date through hashStep
        // with factor 31, then adds the url hash.
        int result = (this.force ? 1 : 0) * 31;
        result = shared.support.Outlined.hashStep(this.notes, result, 31);
        result = shared.support.Outlined.hashStep(this.versionName, result, 31);
        result = shared.support.Outlined.hashStep(this.date, result, 31);
        return this.url.hashCode() + result;
    }

    public final String getVersion() {
        return this.versionName;
    }

    @Override
    public final String toString() {
        StringBuilder builder = shared.support.Outlined.newStringBuilder("UpdateData(force=");
        builder.append(this.force);
        builder.append(", notes=");
        builder.append(this.notes);
        builder.append(", version=");
        builder.append(this.versionName);
        builder.append(", date=");
        builder.append(this.date);
        builder.append(", url=");
        return shared.support.Outlined.appendAndFinish(builder, this.url, ')');
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // The boolean travels as an int, 1 for true and 0 for false, matching the readInt() != 0
        // test in UpdateDataCreator.
        parcel.writeInt(this.force ? 1 : 0);
        parcel.writeString(this.notes);
        parcel.writeString(this.versionName);
        parcel.writeString(this.date);
        parcel.writeString(this.url);
    }

    /**
     * Constructor used by deserialize: seen is the mask of elements read, bit value 1 for force up
     * to 16 for url, and each clear bit picks the default instead of the passed value.
     */
    public UpdateData(int seen, boolean force, String notes, String version, String date, String url) {
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((seen & 1) == 0) {
            this.force = false;
        } else {
            this.force = force;
        }
        if ((seen & 2) == 0) {
            this.notes = "";
        } else {
            this.notes = notes;
        }
        if ((seen & 4) == 0) {
            this.versionName = "";
        } else {
            this.versionName = version;
        }
        if ((seen & 8) == 0) {
            this.date = "";
        } else {
            this.date = date;
        }
        if ((seen & 16) == 0) {
            this.url = "";
        } else {
            this.url = url;
        }
    }
}
