/*
 * Holds one TV channel record that travels three ways. kotlinx.serialization reads and writes it
 * through the nested $serializer, using the element names in its descriptor. Android Parcel
 * transport writes it in writeToParcel and rebuilds it in ChannelCreator, in the same field order.
 * Sorting compares channels by order. Elements missing from serialized input take defaults in the
 * seen-mask constructor, and serialize skips fields that still equal those defaults. favorite,
 * groupId, groupTitle, order and ratio stay mutable after construction, and equals and hashCode
 * both read them.
 */
package tv.evrodor.kartinatv.tv.dto;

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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.internal.PluginExceptionsKt;
import shared.support.text.builder.StringHelper;
import tv.evrodor.kartinatv.base.dto.ChannelBase;
import tv.evrodor.kartinatv.base.dto.Links;

@Serializable
public final class TVChannel extends ChannelBase implements Comparable, Parcelable {
    private final boolean archive;
    private final String background;
    private final EpgLiveItem epg;
    /**
     * Serialized under "favorite" as a long. Its default is 0, and the encoder skips it at that
     * value unless defaults are requested.
     */
    private long favorite;
    /**
     * Serialized under "group_id". It is mutable so the group can be assigned after decoding.
     */
    private int groupId;
    /**
     * Serialized under "group_title". The setter and the main constructor both reject null.
     */
    private String groupTitle;
    private final int id;
    /**
     * Serialized under the key "_links", not "links".
     */
    private final Links links;
    private final String logo;
    private int order;
    /**
     * Serialized under the key "protected" (descriptor element 6), not "mature".
     */
    private final boolean mature;
    private int ratio;
    private final String title;
    private final boolean video;
    /**
     * Android uses this to rebuild channels from a Parcel. It reads fields in exactly the order
     * writeToParcel writes them.
     */
    public static final Creator<TVChannel> CREATOR = new ChannelCreator();

    @Override
    public int compareTo(Object obj) {
        // A non-TVChannel argument fails this cast with ClassCastException. The result orders
        // channels by ascending order: with order 3 against 5 it returns -2, so this channel sorts
        // first.
        TVChannel other = (TVChannel) obj;
        Intrinsics.checkNotNullParameter(other, "other");
        return order - other.order;
    }

    public final boolean isArchive() {
        return this.archive;
    }

    public final String getBackground() {
        return this.background;
    }

    public final EpgLiveItem getEpg() {
        return this.epg;
    }

    public final long getFavorite() {
        return this.favorite;
    }

    public final int getGroupId() {
        return this.groupId;
    }

    public final String getGroupTitle() {
        return this.groupTitle;
    }

    public final int getId() {
        return this.id;
    }

    public final Links getLinks() {
        return this.links;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final int getOrder() {
        return this.order;
    }

    public final int getRatio() {
        return this.ratio;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isMature() {
        return this.mature;
    }

    public final boolean isVideo() {
        return this.video;
    }

    /**
     * favorite takes part in equals and hashCode. Set it before the channel is used as a key in a
     * hashed collection, or the channel will no longer be found there.
     */
    public final void setFavorite(long favorite) {
        this.favorite = favorite;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final void setGroupTitle(String groupTitle) {
        // A null groupTitle throws here at once, so groupTitle is never null after a set.
        Intrinsics.checkNotNullParameter(groupTitle, "<set-?>");
        this.groupTitle = groupTitle;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    public final void setRatio(int ratio) {
        this.ratio = ratio;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Equal only when all fourteen fields match, including the mutable ones. The cheap id check
     * runs first.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TVChannel)) {
            return false;
        }
        TVChannel channel = (TVChannel) other;
        if (this.id != channel.id) {
            return false;
        }
        String title = this.title;
        if (title == null ? channel.title != null : !Intrinsics.areEqual(title, channel.title)) {
            return false;
        }
        String logo = this.logo;
        // The remaining fields are compared only when the logos match. A logo mismatch, with
        // either side null, falls through to the final false.
        if (logo == null ? channel.logo == null : Intrinsics.areEqual(logo, channel.logo)) {
            String background = this.background;
            if (background == null ? channel.background != null : !Intrinsics.areEqual(background, channel.background)) {
                return false;
            }
            if (this.archive != channel.archive) {
                return false;
            }
            if (this.video != channel.video) {
                return false;
            }
            if (this.mature != channel.mature) {
                return false;
            }
            EpgLiveItem epg = this.epg;
            if (epg == null ? channel.epg != null : !Intrinsics.areEqual(epg, channel.epg)) {
                return false;
            }
            Links links = this.links;
            if (links == null ? channel.links != null : !Intrinsics.areEqual(links, channel.links)) {
                return false;
            }
            if (this.order != channel.order) {
                return false;
            }
            if (this.ratio != channel.ratio) {
                return false;
            }
            if (this.favorite != channel.favorite) {
                return false;
            }
            if (this.groupId != channel.groupId) {
                return false;
            }
            String groupTitle = this.groupTitle;
            String otherGroupTitle = channel.groupTitle;
            // groupTitle is the last field checked, so its comparison decides the result once
            // everything else matches.
            if (groupTitle != null) {
                return Intrinsics.areEqual(groupTitle, otherGroupTitle);
            }
            // Both groupTitles null counts as equal. A null on only one side ends at the final
            // false.
            if (otherGroupTitle == null) {
                return true;
            }
        } else if (logo == null) {
            return false;
        }
        return false;
    }

    public int hashCode() {
        // The running value starts from id * 31, and the string fields title, logo and background
        // are then folded in through StringHelper.hashStep with multiplier 31.
        int titleHash = StringHelper.hashStep(this.title, this.id * 31, 31);
        int textHash = StringHelper.hashStep(this.background, StringHelper.hashStep(this.logo, titleHash, 31), 31);
        // Starts at 1 and is cleared below when mature is false. This gives the same 1/0 encoding
        // used for archive and video.
        int matureBit = 1;
        // Each later step adds a field and multiplies by 31. For example, with textHash 0, archive
        // true and video false, archiveHash is 31 and videoHash is 961. With mature false the next
        // product is 29791 before epg's hash is added.
        int archiveHash = (textHash + (this.archive ? 1 : 0)) * 31;
        int videoBit = this.video ? 1 : 0;
        int videoHash = (archiveHash + videoBit) * 31;
        if (!this.mature) {
            matureBit = 0;
        }
        // Long.hashCode folds favorite's upper and lower 32 bits together. Fields are combined in
        // the same order that equals compares them.
        return ((((((((((((((videoHash + matureBit) * 31) + this.epg.hashCode()) * 31) + this.links.hashCode()) * 31) + this.order) * 31) + this.ratio) * 31) + Long.hashCode(this.favorite)) * 31) + this.groupId) * 31) + this.groupTitle.hashCode();
    }

    @Override
    public String toString() {
        // Produces TVChannel(id=..., ..., groupTitle=...) with every field in constructor order.
        // The closing ')' is handed to StringHelper together with groupTitle.
        return StringHelper.appendFieldAndClose(StringHelper.newStringBuilder("TVChannel(id=").append(this.id).append(", title=").append(this.title).append(", logo=").append(this.logo).append(", background=").append(this.background).append(", archive=").append(this.archive).append(", video=").append(this.video).append(", mature=").append(this.mature).append(", epg=").append(this.epg).append(", links=").append(this.links).append(", order=").append(this.order).append(", ratio=").append(this.ratio).append(", favorite=").append(this.favorite).append(", groupId=").append(this.groupId).append(", groupTitle="), this.groupTitle, ')');
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "out");
        // The write order here must match the read order in ChannelCreator.createFromParcel
        // exactly. Reordering or adding a field on one side only shifts every later read.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.logo);
        dest.writeString(this.background);
        // Booleans are written as int 1 or 0, because the creator reads them back as readInt() !=
        // 0.
        dest.writeInt(this.archive ? 1 : 0);
        dest.writeInt(this.video ? 1 : 0);
        dest.writeInt(this.mature ? 1 : 0);
        // epg and links write their own fields inline at this position. Their CREATORs read them
        // back from the same point in the stream.
        this.epg.writeToParcel(dest, flags);
        this.links.writeToParcel(dest, flags);
        dest.writeInt(this.order);
        dest.writeInt(this.ratio);
        dest.writeLong(this.favorite);
        dest.writeInt(this.groupId);
        dest.writeString(this.groupTitle);
    }

    // Used by the serializer: each bit of seenMask marks an element that was read; missing ones get defaults.
    public TVChannel(int seenMask, int id, String title, String logo, String background, boolean archive, boolean video, boolean mature, EpgLiveItem epg, Links links, int order, int ratio, long favorite, int groupId, String groupTitle) {
        if (0 != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bits go 1 for id, 2 title, 4 logo, 8 background, 16 archive, 32 video, 64 mature, 128
        // epg, 256 links, 512 order, 1024 ratio, 2048 favorite, 4096 groupId and 8192 groupTitle.
        // For example, seenMask 3 keeps id and title and defaults everything else, so archive
        // becomes true.
        if ((seenMask & 1) == 0) {
            this.id = 0;
        } else {
            this.id = id;
        }
        if ((seenMask & 2) == 0) {
            this.title = "";
        } else {
            this.title = title;
        }
        if ((seenMask & 4) == 0) {
            this.logo = "";
        } else {
            this.logo = logo;
        }
        if ((seenMask & 8) == 0) {
            this.background = "";
        } else {
            this.background = background;
        }
        // archive defaults to true, unlike video and mature. A channel whose input omits "archive"
        // therefore reports that archive is available.
        if ((seenMask & 16) == 0) {
            this.archive = true;
        } else {
            this.archive = archive;
        }
        if ((seenMask & 32) == 0) {
            this.video = false;
        } else {
            this.video = video;
        }
        if ((seenMask & 64) == 0) {
            this.mature = false;
        } else {
            this.mature = mature;
        }
        if ((seenMask & 128) == 0) {
            // This is the same EpgLiveItem value that serialize compares against. An absent epg
            // decodes to the value that serialize then omits.
            this.epg = new EpgLiveItem(0L, 0L, null, null, null, null, null, null, null, 511);
        } else {
            this.epg = epg;
        }
        if ((seenMask & 256) == 0) {
            // This matches the Links default compared in serialize, so a missing "_links"
            // round-trips as omitted.
            this.links = new Links(null, null, null, null, null, 31);
        } else {
            this.links = links;
        }
        if ((seenMask & 512) == 0) {
            this.order = 0;
        } else {
            this.order = order;
        }
        if ((seenMask & 1024) == 0) {
            this.ratio = 0;
        } else {
            this.ratio = ratio;
        }
        if ((seenMask & 2048) == 0) {
            this.favorite = 0;
        } else {
            this.favorite = favorite;
        }
        if ((seenMask & 4096) == 0) {
            this.groupId = 0;
        } else {
            this.groupId = groupId;
        }
        if ((seenMask & 8192) == 0) {
            this.groupTitle = "";
        } else {
            this.groupTitle = groupTitle;
        }
    }

    /**
     * Null is rejected for every reference argument. The primitives take any value, including
     * negative order or ratio.
     */
    public TVChannel(int id, String title, String logo, String background, boolean archive, boolean video, boolean mature, EpgLiveItem epg, Links links, int order, int ratio, long favorite, int groupId, String groupTitle) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(logo, "logo");
        Intrinsics.checkNotNullParameter(background, "background");
        Intrinsics.checkNotNullParameter(epg, "epg");
        Intrinsics.checkNotNullParameter(links, "links");
        Intrinsics.checkNotNullParameter(groupTitle, "groupTitle");
        this.id = id;
        this.title = title;
        this.logo = logo;
        this.background = background;
        this.archive = archive;
        this.video = video;
        this.mature = mature;
        this.epg = epg;
        this.links = links;
        this.order = order;
        this.ratio = ratio;
        this.favorite = favorite;
        this.groupId = groupId;
        this.groupTitle = groupTitle;
    }

    /**
     * Each set bit in defaultsMask discards the matching argument and uses its default, with the
     * same bit layout as seenMask but the opposite meaning. For example, defaultsMask 12288 (4096
     * | 8192) yields groupId 0 and groupTitle "" whatever was passed.
     */
    public TVChannel(int id, String title, String logo, String background, boolean archive, boolean video, boolean mature, EpgLiveItem epg, Links links, int order, int ratio, long favorite, int groupId, String groupTitle, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? 0 : id, (defaultsMask & 2) != 0 ? "" : title, (defaultsMask & 4) != 0 ? "" : logo, (defaultsMask & 8) != 0 ? "" : background, (defaultsMask & 16) != 0 ? true : archive, (defaultsMask & 32) != 0 ? false : video, (defaultsMask & 64) != 0 ? false : mature, (defaultsMask & 128) != 0 ? new EpgLiveItem(0L, 0L, null, null, null, null, null, null, null, 511) : epg, (defaultsMask & 256) != 0 ? new Links(null, null, null, null, null, 31) : links, (defaultsMask & 512) != 0 ? 0 : order, (defaultsMask & 1024) != 0 ? 0 : ratio, (defaultsMask & 2048) != 0 ? 0L : favorite, (defaultsMask & 4096) != 0 ? 0 : groupId, (defaultsMask & 8192) != 0 ? "" : groupTitle);
    }

    /**
     * A stateless singleton. Both directions share its static descriptor.
     */
    public static final class $serializer implements GeneratedSerializer<TVChannel> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // The descriptor declares fourteen elements whose indexes 0 to 13 are used by
            // childSerializers, deserialize and serialize alike. Each element is added with
            // optional set to true, so a missing key does not fail decoding.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.tv.dto.TVChannel", INSTANCE, 14);
            pluginGeneratedSerialDescriptor.addElement("id", true);
            pluginGeneratedSerialDescriptor.addElement("title", true);
            pluginGeneratedSerialDescriptor.addElement("logo", true);
            pluginGeneratedSerialDescriptor.addElement("background", true);
            pluginGeneratedSerialDescriptor.addElement("archive", true);
            pluginGeneratedSerialDescriptor.addElement("video", true);
            pluginGeneratedSerialDescriptor.addElement("protected", true);
            pluginGeneratedSerialDescriptor.addElement("epg", true);
            pluginGeneratedSerialDescriptor.addElement("_links", true);
            pluginGeneratedSerialDescriptor.addElement("order", true);
            pluginGeneratedSerialDescriptor.addElement("ratio", true);
            pluginGeneratedSerialDescriptor.addElement("favorite", true);
            pluginGeneratedSerialDescriptor.addElement("group_id", true);
            pluginGeneratedSerialDescriptor.addElement("group_title", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The entries must line up with descriptor indexes 0 to 13. Index 11 (favorite) is the
            // only long and indexes 7 and 8 are the nested types.
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            return new KSerializer[]{intSerializer, stringSerializer, stringSerializer, stringSerializer, booleanSerializer, booleanSerializer, booleanSerializer, EpgLiveItem.$serializer.INSTANCE, Links.$serializer.INSTANCE, intSerializer, intSerializer, LongSerializer.INSTANCE, intSerializer, StringSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public TVChannel deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            EpgLiveItem epg;
            Links links;
            String title;
            int groupId;
            int ratio;
            int order;
            boolean mature;
            boolean video;
            String groupTitle;
            String logo;
            long favorite;
            int id;
            String background;
            boolean archive;
            int seenMask;
            // This branch is taken when the decoder reports that every element arrives in
            // descriptor order. All fourteen are then read without looking up indexes.
            if (input.decodeSequentially()) {
                id = input.decodeIntElement(descriptor, 0);
                title = input.decodeStringElement(descriptor, 1);
                logo = input.decodeStringElement(descriptor, 2);
                background = input.decodeStringElement(descriptor, 3);
                archive = input.decodeBooleanElement(descriptor, 4);
                video = input.decodeBooleanElement(descriptor, 5);
                mature = input.decodeBooleanElement(descriptor, 6);
                epg = input.decodeSerializableElement(descriptor, 7, EpgLiveItem.$serializer.INSTANCE, null);
                links = input.decodeSerializableElement(descriptor, 8, Links.$serializer.INSTANCE, null);
                order = input.decodeIntElement(descriptor, 9);
                ratio = input.decodeIntElement(descriptor, 10);
                favorite = input.decodeLongElement(descriptor, 11);
                groupId = input.decodeIntElement(descriptor, 12);
                groupTitle = input.decodeStringElement(descriptor, 13);
                // all fourteen elements present
                seenMask = 16383;
            } else {
                // These placeholders only matter for elements whose bit stays clear. The
                // constructor replaces those with defaults.
                epg = null;
                links = null;
                background = null;
                groupTitle = null;
                favorite = 0L;
                seenMask = 0;
                groupId = 0;
                ratio = 0;
                order = 0;
                mature = false;
                video = false;
                archive = false;
                boolean reading = true;
                title = null;
                logo = null;
                id = 0;
                while (reading) {
                    // Returns the index of the next element present in the input, or -1 when the
                    // structure ends. Elements may arrive in any order and may repeat.
                    int decodeElementIndex = input.decodeElementIndex(descriptor);
                    switch (decodeElementIndex) {
                        case -1:
                            reading = false;
                            continue;
                        case 0:
                            id = input.decodeIntElement(descriptor, 0);
                            seenMask |= 1;
                            continue;
                        case 1:
                            title = input.decodeStringElement(descriptor, 1);
                            seenMask |= 2;
                            continue;
                        case 2:
                            logo = input.decodeStringElement(descriptor, 2);
                            seenMask |= 4;
                            continue;
                        case 3:
                            background = input.decodeStringElement(descriptor, 3);
                            seenMask |= 8;
                            continue;
                        case 4:
                            archive = input.decodeBooleanElement(descriptor, 4);
                            seenMask |= 16;
                            continue;
                        case 5:
                            video = input.decodeBooleanElement(descriptor, 5);
                            seenMask |= 32;
                            continue;
                        case 6:
                            mature = input.decodeBooleanElement(descriptor, 6);
                            seenMask |= 64;
                            continue;
                        case 7:
                            // The current epg is passed as the previous value. If "epg" appears
                            // more than once, the decoder receives what was already read.
                            epg = input.decodeSerializableElement(descriptor, 7, EpgLiveItem.$serializer.INSTANCE, epg);
                            seenMask |= 128;
                            continue;
                        case 8:
                            links = input.decodeSerializableElement(descriptor, 8, Links.$serializer.INSTANCE, links);
                            seenMask |= 256;
                            continue;
                        case 9:
                            order = input.decodeIntElement(descriptor, 9);
                            seenMask |= 512;
                            continue;
                        case 10:
                            ratio = input.decodeIntElement(descriptor, 10);
                            seenMask |= 1024;
                            continue;
                        case 11:
                            favorite = input.decodeLongElement(descriptor, 11);
                            seenMask |= 2048;
                            continue;
                        case 12:
                            groupId = input.decodeIntElement(descriptor, 12);
                            seenMask |= 4096;
                            continue;
                        case 13:
                            groupTitle = input.decodeStringElement(descriptor, 13);
                            seenMask |= 8192;
                            continue;
                        // Any index outside -1 to 13 is rejected.
                        default:
                            throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }
            // The structure is closed before construction so the decoder's position is past this
            // object.
            input.endStructure(descriptor);
            // The seen mask, not the placeholder values, decides which arguments the constructor
            // keeps.
            return new TVChannel(seenMask, id, title, logo, background, archive, video, mature, epg, links, order, ratio, favorite, groupId, groupTitle);
        }

        public void serialize(Encoder encoder, TVChannel self) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(self, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Each element is written only when it differs from its default or the format asks for
            // defaults through shouldEncodeElementDefault. Input read back then gets the same
            // defaults from the seen-mask constructor.
            if (self.getId() != 0 || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeIntElement(descriptor, 0, self.getId());
            }
            if (!Intrinsics.areEqual(self.getTitle(), "") || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeStringElement(descriptor, 1, self.getTitle());
            }
            if (!Intrinsics.areEqual(self.getLogo(), "") || output.shouldEncodeElementDefault(descriptor, 2)) {
                output.encodeStringElement(descriptor, 2, self.getLogo());
            }
            if (!Intrinsics.areEqual(self.getBackground(), "") || output.shouldEncodeElementDefault(descriptor, 3)) {
                output.encodeStringElement(descriptor, 3, self.getBackground());
            }
            // archive's default is true, so it is written only when false, unless defaults are
            // requested.
            if (!self.isArchive() || output.shouldEncodeElementDefault(descriptor, 4)) {
                output.encodeBooleanElement(descriptor, 4, self.isArchive());
            }
            // video and mature default to false, so they are written only when true.
            if (self.isVideo() || output.shouldEncodeElementDefault(descriptor, 5)) {
                output.encodeBooleanElement(descriptor, 5, self.isVideo());
            }
            if (self.isMature() || output.shouldEncodeElementDefault(descriptor, 6)) {
                output.encodeBooleanElement(descriptor, 6, self.isMature());
            }
            // A fresh default EpgLiveItem is built on each call and compared with equals, so any
            // epg equal to the default is omitted.
            if (!Intrinsics.areEqual(self.getEpg(), new EpgLiveItem(0L, 0L, null, null, null, null, null, null, null, 511)) || output.shouldEncodeElementDefault(descriptor, 7)) {
                output.encodeSerializableElement(descriptor, 7, EpgLiveItem.$serializer.INSTANCE, self.getEpg());
            }
            if (!Intrinsics.areEqual(self.getLinks(), new Links(null, null, null, null, null, 31)) || output.shouldEncodeElementDefault(descriptor, 8)) {
                output.encodeSerializableElement(descriptor, 8, Links.$serializer.INSTANCE, self.getLinks());
            }
            if (self.getOrder() != 0 || output.shouldEncodeElementDefault(descriptor, 9)) {
                output.encodeIntElement(descriptor, 9, self.getOrder());
            }
            if (self.getRatio() != 0 || output.shouldEncodeElementDefault(descriptor, 10)) {
                output.encodeIntElement(descriptor, 10, self.getRatio());
            }
            if (self.getFavorite() != 0L || output.shouldEncodeElementDefault(descriptor, 11)) {
                output.encodeLongElement(descriptor, 11, self.getFavorite());
            }
            if (self.getGroupId() != 0 || output.shouldEncodeElementDefault(descriptor, 12)) {
                output.encodeIntElement(descriptor, 12, self.getGroupId());
            }
            if (!Intrinsics.areEqual(self.getGroupTitle(), "") || output.shouldEncodeElementDefault(descriptor, 13)) {
                output.encodeStringElement(descriptor, 13, self.getGroupTitle());
            }
            output.endStructure(descriptor);
        }
    }

    public static final class ChannelCreator implements Creator<TVChannel> {
        public TVChannel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, which keeps these reads in the same order as
            // writeToParcel. A null string read back makes the main constructor throw.
            return new TVChannel(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, EpgLiveItem.CREATOR.createFromParcel(parcel), Links.CREATOR.createFromParcel(parcel), parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readInt(), parcel.readString());
        }

        public TVChannel[] newArray(int size) {
            // Android calls this to size arrays of channels. The slots start out null.
            return new TVChannel[size];
        }
    }
}
