/*
 * Describes one episode entry: uid, title, description, a nullable release date, duration, episode
 * number, an optional packshot image and a playback options string. Instances move between Android
 * components through Parcel, and CREATOR reads the fields in exactly the order writeToParcel
 * writes them. They are decoded and encoded with kotlinx.serialization by the nested $serializer.
 * Decoding gathers each field plus an eight-bit seen mask and passes them to the mask constructor,
 * which fills missing fields with "", 0 or null. Encoding skips values equal to those defaults
 * unless the format asks for them, so both directions agree.
 */
package tv.evrodor.kartinatv.vod.start.dto;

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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import tv.evrodor.kartinatv.util.images.PosterUrlBuilder;

@Serializable
public final class StartEpisode implements Parcelable {

    private final String uid;

    private final String description;
    private final String releaseDate;
    private final int duration;
    private final int num;
    private final String title;
    /**
     * packshot is the only object-valued field and may be null; writeToParcel, CREATOR, hashCode
     * and getPackshotUrl each handle the null case.
     */
    private final StartImage packshot;
    private final String playbackOptions;
    public static final Creator<StartEpisode> CREATOR = new Creator<StartEpisode>() {
        @Override public StartEpisode createFromParcel(Parcel parcel) {
            // Reads uid, title, description, releaseDate, duration and num, then a presence int,
            // then playbackOptions. A presence int of 0 means no packshot; otherwise a StartImage
            // body follows. This is the order writeToParcel uses, and the argument order matches
            // the plain constructor.
            return new StartEpisode(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readInt(), parcel.readInt(),
                    parcel.readInt() == 0 ? null : StartImage.CREATOR.createFromParcel(parcel),
                    parcel.readString());
        }

        @Override public StartEpisode[] newArray(int size) {
            return new StartEpisode[size];
        }
    };

    // Used by the serializer; each bit of seen marks a field that was present in the input.
    public StartEpisode(int seen, String uid, String title, String description, String releaseDate,
                        int duration, int num, StartImage packshot, String playbackOptions) {
        // Bit values follow the descriptor indexes: 1 uid, 2 title, 4 description, 8 releaseDate,
        // 16 duration, 32 num, 64 packshot, 128 playbackOptions. For input holding only uid and
        // num, seen = 1 | 32 = 33, so title, description, releaseDate and playbackOptions become
        // "", duration becomes 0 and packshot becomes null.
        if ((seen & 1) == 0) {
            this.uid = "";
        } else {
            this.uid = uid;
        }
        if ((seen & 2) == 0) {
            this.title = "";
        } else {
            this.title = title;
        }
        if ((seen & 4) == 0) {
            this.description = "";
        } else {
            this.description = description;
        }
        if ((seen & 8) == 0) {
            this.releaseDate = "";
        } else {
            this.releaseDate = releaseDate;
        }
        if ((seen & 16) == 0) {
            this.duration = 0;
        } else {
            this.duration = duration;
        }
        if ((seen & 32) == 0) {
            this.num = 0;
        } else {
            this.num = num;
        }
        // packshot is the one field whose missing-input default is null rather than "" or 0.
        if ((seen & 64) == 0) {
            this.packshot = null;
        } else {
            this.packshot = packshot;
        }
        if ((seen & 128) == 0) {
            this.playbackOptions = "";
        } else {
            this.playbackOptions = playbackOptions;
        }
    }

    /**
     * Stores every argument as given, without the defaults that the mask constructor applies to
     * absent fields.
     */
    public StartEpisode(String uid, String title, String description, String releaseDate,
                        int duration, int num, StartImage packshot, String playbackOptions) {
        this.uid = uid;
        this.title = title;
        this.description = description;
        this.releaseDate = releaseDate;
        this.duration = duration;
        this.num = num;
        this.packshot = packshot;
        this.playbackOptions = playbackOptions;
    }

    public final StartImage getPackshot() {
        return this.packshot;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartEpisode)) {
            return false;
        }
        StartEpisode startEpisode = (StartEpisode) other;
        if (!Intrinsics.areEqual(uid, startEpisode.uid)) {
            return false;
        }
        if (!Intrinsics.areEqual(title, startEpisode.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(description, startEpisode.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(releaseDate, startEpisode.releaseDate)) {
            return false;
        }
        if (duration != startEpisode.duration) {
            return false;
        }
        if (num != startEpisode.num) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal and otherwise defers to StartImage.equals.
        if (!Intrinsics.areEqual(packshot, startEpisode.packshot)) {
            return false;
        }
        if (!Intrinsics.areEqual(playbackOptions, startEpisode.playbackOptions)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order equals checks them, multiplying by 31 at each step.
        // Only releaseDate and packshot are null-checked, and a null contributes 0.
        int hash = uid.hashCode();
        hash = hash * 31 + title.hashCode();
        hash = hash * 31 + description.hashCode();
        hash = hash * 31 + (releaseDate == null ? 0 : releaseDate.hashCode());
        hash = hash * 31 + duration;
        hash = hash * 31 + num;
        hash = hash * 31 + (packshot == null ? 0 : packshot.hashCode());
        hash = hash * 31 + playbackOptions.hashCode();
        return hash;
    }

    @Override public String toString() {
        StringBuilder localStringBuilder = new StringBuilder("StartEpisode(uid=").append(uid).append(", title=")
                .append(title).append(", description=").append(description)
                .append(", releaseDate=").append(releaseDate).append(", duration=").append(duration)
                .append(", num=").append(num).append(", packshot=").append(packshot)
                .append(", playbackOptions=");
        return localStringBuilder.append(playbackOptions).append(')').toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uid);
        out.writeString(title);
        out.writeString(description);
        out.writeString(releaseDate);
        out.writeInt(duration);
        out.writeInt(num);
        // Writes a presence int before the packshot: a lone 0 for null, or 1 followed by
        // StartImage's own fields. CREATOR tests this with readInt() == 0.
        StartImage packshot = this.packshot;
        if (packshot == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            packshot.writeToParcel(out, flags);
        }
        out.writeString(playbackOptions);
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getNum() {
        return this.num;
    }

    public final String getPlaybackOptions() {
        return this.playbackOptions;
    }

    /**
     * Passes the packshot's 1x image to PosterUrlBuilder, or null when there is no packshot; the
     * resulting URL is whatever PosterUrlBuilder builds from that.
     */
    public final String getPackshotUrl() {
        StartImage packshot = this.packshot;
        return PosterUrlBuilder.INSTANCE.build(packshot == null ? null : packshot.getImage1x());
    }

    public final String getReleaseDate() {
        return this.releaseDate;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUid() {
        return this.uid;
    }

    public static final class $serializer implements GeneratedSerializer<StartEpisode> {
        public static final StartEpisode.$serializer INSTANCE = new StartEpisode.$serializer();
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Array positions are the descriptor element indexes. releaseDate (3) and packshot (6)
            // are wrapped in NullableSerializer because they may be null, and duration and num (4
            // and 5) share IntSerializer.
            KSerializer<?>[] serializers = new KSerializer[8];
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[0] = stringSerializer;
            serializers[1] = stringSerializer;
            serializers[2] = stringSerializer;
            serializers[3] = new NullableSerializer<>(stringSerializer);
            serializers[5] = serializers[4] = IntSerializer.INSTANCE;
            serializers[6] = new NullableSerializer<>(StartImage.$serializer.INSTANCE);
            serializers[7] = stringSerializer;
            return serializers;
        }

        @Override
        public StartEpisode deserialize(Decoder decoder) {
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder dec = decoder.beginStructure(desc);
            String uid;
            String title;
            String description;
            String releaseDate;
            int duration;
            int num;
            StartImage packshot;
            String playbackOptions;
            int seen;
            // In sequential mode every element arrives in index order, so all eight are read and
            // seen is 255, meaning all eight bits are set.
            if (dec.decodeSequentially()) {
                uid = dec.decodeStringElement(desc, 0);
                title = dec.decodeStringElement(desc, 1);
                description = dec.decodeStringElement(desc, 2);
                releaseDate = dec.decodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, null);
                duration = dec.decodeIntElement(desc, 4);
                num = dec.decodeIntElement(desc, 5);
                packshot = dec.decodeNullableSerializableElement(desc, 6, StartImage.$serializer.INSTANCE, null);
                playbackOptions = dec.decodeStringElement(desc, 7);
                seen = 255;
            } else {
                // These starting values only stand in until an element arrives. The seen bits, not
                // these values, decide what the constructor keeps.
                uid = null;
                title = null;
                description = null;
                releaseDate = null;
                duration = 0;
                num = 0;
                packshot = null;
                playbackOptions = null;

                seen = 0;
                boolean reading = true;
                while (reading) {
                    // -1 ends the loop, indexes 0 to 7 each decode one field and set its bit, and
                    // any other index throws UnknownFieldException. A repeated key overwrites the
                    // earlier value.
                    int index = dec.decodeElementIndex(desc);
                    switch (index) {
                        case -1 -> reading = false;
                        case 0 -> {
                            uid = dec.decodeStringElement(desc, 0);
                            seen |= 1;
                        }
                        case 1 -> {
                            title = dec.decodeStringElement(desc, 1);
                            seen |= 2;
                        }
                        case 2 -> {
                            description = dec.decodeStringElement(desc, 2);
                            seen |= 4;
                        }
                        case 3 -> {
                            // The current releaseDate is passed as the previous value. An explicit
                            // null in the input yields null with bit 8 set, which the constructor
                            // keeps instead of replacing it with "".
                            releaseDate =
                                    dec.decodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, releaseDate);
                            seen |= 8;
                        }
                        case 4 -> {
                            duration = dec.decodeIntElement(desc, 4);
                            seen |= 16;
                        }
                        case 5 -> {
                            num = dec.decodeIntElement(desc, 5);
                            seen |= 32;
                        }
                        case 6 -> {
                            packshot = dec.decodeNullableSerializableElement(desc, 6,
                                    StartImage.$serializer.INSTANCE, packshot);
                            seen |= 64;
                        }
                        case 7 -> {
                            playbackOptions = dec.decodeStringElement(desc, 7);
                            seen |= 128;
                        }
                        default -> throw new UnknownFieldException(index);
                    }
                }
            }

            // The structure is closed before construction so the decoder consumes the whole
            // object.
            dec.endStructure(desc);
            return new StartEpisode(seen, uid, title, description, releaseDate, duration, num,
                    packshot, playbackOptions);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, StartEpisode value) {
            SerialDescriptor desc = this.getDescriptor();
            CompositeEncoder comp = encoder.beginStructure(desc);
            if (!Intrinsics.areEqual(value.getUid(), "") || comp.shouldEncodeElementDefault(desc, 0)) {
                comp.encodeStringElement(desc, 0, value.getUid());
            }
            if (!Intrinsics.areEqual(value.getTitle(), "") || comp.shouldEncodeElementDefault(desc, 1)) {
                comp.encodeStringElement(desc, 1, value.getTitle());
            }
            if (!Intrinsics.areEqual(value.getDescription(), "") || comp.shouldEncodeElementDefault(desc, 2)) {
                comp.encodeStringElement(desc, 2, value.getDescription());
            }
            // Only "" counts as the default here. A null release date differs from it, is encoded
            // as an explicit null, and decodes back to null through index 3.
            if (!Intrinsics.areEqual(value.getReleaseDate(), "") || comp.shouldEncodeElementDefault(desc, 3)) {
                comp.encodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, value.getReleaseDate());
            }
            if (value.getDuration() != 0 || comp.shouldEncodeElementDefault(desc, 4)) {
                comp.encodeIntElement(desc, 4, value.getDuration());
            }
            if (value.getNum() != 0 || comp.shouldEncodeElementDefault(desc, 5)) {
                comp.encodeIntElement(desc, 5, value.getNum());
            }
            // packshot's default is null, so a present image is always written and a null one only
            // when defaults are requested.
            if (value.getPackshot() != null || comp.shouldEncodeElementDefault(desc, 6)) {
                comp.encodeNullableSerializableElement(desc, 6, StartImage.$serializer.INSTANCE, value.getPackshot());
            }
            if (!Intrinsics.areEqual(value.getPlaybackOptions(), "") || comp.shouldEncodeElementDefault(desc, 7)) {
                comp.encodeStringElement(desc, 7, value.getPlaybackOptions());
            }

            comp.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            PluginGeneratedSerialDescriptor serialDesc =
                    new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.start.dto.StartEpisode", INSTANCE,
                    8);
            // The order of these calls fixes the meaning of indexes 0 to 7 in childSerializers,
            // deserialize and serialize. All eight elements are optional, so any of them may be
            // missing from the input. The keys start_release_date and playback_options differ from
            // the field names, and they are the names the encoded data uses.
            serialDesc.addElement("uid", true);
            serialDesc.addElement("title", true);
            serialDesc.addElement("description", true);
            serialDesc.addElement("start_release_date", true);
            serialDesc.addElement("duration", true);
            serialDesc.addElement("num", true);
            serialDesc.addElement("packshot", true);
            serialDesc.addElement("playback_options", true);
            descriptor = serialDesc;
        }
    }
}
