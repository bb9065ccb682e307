/*
 * Holds a cached EPG channel together with its streams and the commands for fetching items, going
 * live, opening the archive and restarting. It converts itself into the parcelable EpgChannel
 * through toParcelable, also reachable as toEpgChannel. Every command starts as the CommandDbo
 * default and every string starts empty, so a new instance has no null fields. Equality and
 * hashing use only the id, and the factory field hands out one shared default instance.
 */
package com.selnolix.model.epg;

import app.asset2.AssetType;
import app.base2.CachePriority;
import app.dbo.CommandDbo;

import com.selnolix.model.Asset2;
import com.selnolix.model.common.StreamDbo;
import com.selnolix.model.common.Stream;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EpgChannelDbo extends Asset2 {
    public static final EpgChannelDboFactory factory = new EpgChannelDboFactory(null);
    /**
     * Built once with the no-argument constructor. getInstance and defaultInstance both return
     * this same object, so changing it through a setter changes it for every caller.
     */
    private static final EpgChannelDbo DEFAULT = new EpgChannelDbo();
    private int channelNumber;
    private boolean catchup;
    private boolean timeshift;
    private boolean recording;
    private ChannelType channelType = ChannelType.Regular;
    private String id = "";
    private String channelKey = "";
    private String name = "";
    private String logoUrl = "";
    private String thumbnailUrl = "";
    private String description = "";
    private String programTitle = "";
    /**
     * Each instance gets its own list. getStreams returns this list itself, so callers that add to
     * it change the channel.
     */
    private ArrayList<StreamDbo> streams = new ArrayList<>();
    private CachePriority priority = CachePriority.None;
    /**
     * Fixed at EpgChannel, so getAssetType always returns the same value.
     */
    private final AssetType type = AssetType.EpgChannel;
    private CommandDbo itemsFetchCommand;
    private CommandDbo itemsFetchCommandV2;
    private CommandDbo liveCommand;
    private CommandDbo archiveCommand;
    private CommandDbo restartCommand;

    public static final EpgChannelDbo defaultInstance() {
        return DEFAULT;
    }

    public final void setRestartCommand(CommandDbo restartCommand) {
        this.restartCommand = restartCommand;
    }

    public void setId(String id) {
        this.id = id;
    }

    public final void setLiveCommand(CommandDbo liveCommand) {
        this.liveCommand = liveCommand;
    }

    public final void setItemsFetchCommand(CommandDbo itemsFetchCommand) {
        this.itemsFetchCommand = itemsFetchCommand;
    }

    public void setName(String name) {
        this.name = name;
    }

    public final void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public final void setCatchup(boolean catchup) {
        this.catchup = catchup;
    }

    public void setPriority(CachePriority priority) {
        this.priority = priority;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public final void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public final void setRecording(boolean recording) {
        this.recording = recording;
    }

    public final void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    @Override
    public AssetType getAssetType() {
        return type;
    }

    /** The name the central's channel handlers use for toParcelable. */
    public final EpgChannel toEpgChannel() {
        return toParcelable();
    }

    @Override
    public EpgChannel toParcelable() {
        // Each target field receives the following: catchup sets hidden, recording sets catchup,
        // channelKey goes into logoUrl, logoUrl into imageUrl and thumbnailUrl into posterUrl.
        // This is the layout that EpgChannel's image getters read.
        EpgChannel channel = new EpgChannel();
        channel.type = channelType;
        channel.channelNumber = channelNumber;
        channel.hidden = catchup;
        channel.assetId = getId();
        channel.logoUrl = channelKey;
        channel.name = getName();
        channel.description = getDescription();
        channel.title = programTitle;
        channel.imageUrl = logoUrl;
        channel.posterUrl = thumbnailUrl;
        channel.catchup = recording;
        channel.timeshift = timeshift;
        // streams is a Collection, so collectionSizeOrDefault gives its size and the new list is
        // sized exactly. Each StreamDbo is converted in order.
        ArrayList<Stream> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(streams, 10));
        for (StreamDbo streamDbo : streams) {
            list.add(streamDbo.toStream());
        }
        channel.streams = list;
        return channel;
    }

    public final boolean isTimeshift() {
        return timeshift;
    }

    public final CommandDbo getItemsFetchCommandV2() {
        return itemsFetchCommandV2;
    }

    public final CommandDbo getArchiveCommand() {
        return archiveCommand;
    }

    public final CommandDbo getRestartCommand() {
        return restartCommand;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public CachePriority getPriority() {
        return priority;
    }

    public final CommandDbo getLiveCommand() {
        return liveCommand;
    }

    public final CommandDbo getItemsFetchCommand() {
        return itemsFetchCommand;
    }

    public final int getChannelNumber() {
        return channelNumber;
    }

    public final ArrayList<StreamDbo> getStreams() {
        return streams;
    }

    public final String getProgramTitle() {
        return programTitle;
    }

    public final boolean isRecording() {
        return recording;
    }

    public final ChannelType getChannelType() {
        return channelType;
    }

    public final void setTimeshift(boolean timeshift) {
        this.timeshift = timeshift;
    }

    public final void setItemsFetchCommandV2(CommandDbo itemsFetchCommandV2) {
        this.itemsFetchCommandV2 = itemsFetchCommandV2;
    }

    public final void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public final void setArchiveCommand(CommandDbo archiveCommand) {
        this.archiveCommand = archiveCommand;
    }

    public EpgChannelDbo() {
        // Each command gets the CommandDbo.Companion default rather than null, so getters such as
        // getLiveCommand return an object on a new instance.
        CommandDbo.Companion companion = CommandDbo.Companion;
        itemsFetchCommand = companion.getDefault();
        itemsFetchCommandV2 = companion.getDefault();
        liveCommand = companion.getDefault();
        archiveCommand = companion.getDefault();
        restartCommand = companion.getDefault();
    }

    @Override
    public boolean equals(Object o) {
        // Intrinsics.areEqual treats two null ids as equal. Every other field, including the
        // streams and commands, is ignored.
        return o instanceof EpgChannelDbo && Intrinsics.areEqual(((EpgChannelDbo) o).getId(), getId());
    }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by using the id alone; the id must be non-null here, unlike in
        // equals.
        return getId().hashCode();
    }

    @Override
    public String toString() {
        return "EpgChannelDbo{id=" + getId() + ", name=" + getName() + "}";
    }

    /**
     * The marker constructor only forwards to the private one, and getInstance returns the shared
     * default channel.
     */
    public static final class EpgChannelDboFactory {
        public EpgChannelDboFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final EpgChannelDbo getInstance() {
            return EpgChannelDbo.defaultInstance();
        }

        private EpgChannelDboFactory() {}
    }
}
