/*
 * Extends an EPG item with a display name and a playback stream. From these, plus an optional
 * owning channel, it builds an EpgEpisodeAsset. toEpgBaseAsset copies the item's inherited fields,
 * converts the ratings and extra data, and takes the parent id, type, time-shift and catch-up
 * values from the channel. The nested StreamDbo keeps one stream's id, start, type, command and
 * analytic data, and toStream converts it, mapping its StreamType onto the asset's own enum.
 */
package com.selnolix.model.epg;

import app.dbo.CommandDbo;
import app.epg12.EpgItem;

import com.selnolix.model.common.RatingDbo;
import com.selnolix.model.playback.PlaybackData;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EpgEpisodeDbo extends EpgItem {
    private String name2 = "";
    /**
     * Starts as the shared empty stream, whose fields are all defaults, so toStream works even
     * when setStream is never called.
     */
    private StreamDbo stream = StreamDbo.factory.getEmpty();

    @Override
    public EpgEpisodeAsset toEpgBaseAsset(EpgChannelDbo channel) {
        String id = getId();
        // The asset's name is name2, set through setName2, while getNameText below fills the
        // subtitle slot.
        String name = name2;
        String channelId;
        // A null channel gives parentId "", type Regular, and false for both time-shift and
        // catch-up, so an episode can be built without its channel.
        if (channel != null) {
            channelId = channel.getId();
        } else {
            channelId = null;
        }
        String parentId = channelId == null ? "" : channelId;
        ChannelType parentType;
        if (channel == null || (parentType = channel.getChannelType()) == null) {
            parentType = ChannelType.Regular;
        }
        long startTime = getStartTime();
        long endTime = getEndTime();
        boolean timeshift = channel != null && channel.isTimeshift();
        // Catch-up comes from the channel's recording flag, the same flag that
        // EpgChannelDbo.toParcelable writes into EpgChannel.catchup.
        boolean catchup = channel != null && channel.isRecording();
        String subtitle = getNameText();
        String originalName = getOriginalName();
        String description = getDescription();
        String genre = getGenre();
        int sortOrder = getSortOrder();
        int episodeCount = getEpisodeCount();
        int seasonNumber = getSeasonNumber();
        String image = getImageUrl();
        String channelName = getChannelName();
        String itemChannelId = getChannelId();
        String channelLogoUrl = getLogoUrl();
        int episodeNumber = getEpisodeNumber();
        String categoryName = getCategoryName();
        Iterable ratingDbos = getRatings();
        // Sized from the ratings when they form a collection, otherwise 10. Each RatingDbo is
        // converted in turn, so the list keeps the source order.
        ArrayList ratings = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ratingDbos, 10));
        for (RatingDbo rating : (Iterable<RatingDbo>) ratingDbos) {
            ratings.add(rating.toRating());
        }
        ArrayList episodes = getEpisodes();
        ArrayList genres = getGenres();
        ArrayList tags = getTags();
        ArrayList cast = getSubItems();
        EpgAssetExtra extra = getExtra().toEpgAssetExtra();
        EpgEpisodeAsset.Stream assetStream = stream.toStream();
        return new EpgEpisodeAsset(id, name, parentId, parentType, startTime, endTime, timeshift, catchup, subtitle,
                originalName, description, genre, sortOrder, episodeCount, seasonNumber, image, channelName,
                itemChannelId, channelLogoUrl, episodeNumber, categoryName, ratings, episodes, genres, tags, cast,
                extra, assetStream);
    }

    /** The name the PrineZo list converts its episodes by. */
    public final EpgEpisodeAsset toEpisode(EpgChannelDbo channel) {
        return toEpgBaseAsset(channel);
    }

    public final String getName2() {
        return name2;
    }

    public final void setName2(String name2) {
        this.name2 = name2;
    }

    public final void setStream(StreamDbo stream) {
        this.stream = stream;
    }

    public static final class StreamDbo {
        public static final StreamDboFactory factory = new StreamDboFactory(null);
        /**
         * The mask 31 sets all five default bits, so every argument is replaced: id "", start 0,
         * type Unknown, the default command and the default analytic data.
         */
        private static final StreamDbo EMPTY = new StreamDbo(null, 0L, null, null, null, 31, null);
        private final String id;
        private final long startTime;
        private final StreamType type;
        private final CommandDbo command;
        private final PlaybackData.AnalyticData.Epg.EpgAssetAnalyticData assetData;

        public StreamDbo(String id, long startTime, StreamType type, CommandDbo command,
                PlaybackData.AnalyticData.Epg.EpgAssetAnalyticData assetData) {
            this.id = id;
            this.startTime = startTime;
            this.type = type;
            this.command = command;
            this.assetData = assetData;
        }

        public static final StreamDbo emptyInstance() {
            return EMPTY;
        }

        public final EpgEpisodeAsset.Stream toStream() {
            // type and command must be non-null here. The empty instance and any instance built
            // through the defaults constructor with those bits set meet this.
            return new EpgEpisodeAsset.Stream(id, startTime, type.build(), command.toCommand(), assetData);
        }

        public StreamDbo(String id, long startTime, StreamType type, CommandDbo command,
                PlaybackData.AnalyticData.Epg.EpgAssetAnalyticData assetData, int defaults,
                DefaultConstructorMarker marker) {
            // The bits map to the parameters in order: 1 id, 2 startTime, 4 type, 8 command, 0x10
            // assetData. Example: defaults 5 replaces id and type and keeps the other three
            // arguments.
            this((defaults & 1) != 0 ? "" : id, (defaults & 2) != 0 ? 0L : startTime,
                    (defaults & 4) != 0 ? StreamType.Unknown : type,
                    (defaults & 8) != 0 ? CommandDbo.Companion.getDefault() : command,
                    (defaults & 0x10) != 0
                            ? PlaybackData.AnalyticData.Epg.EpgAssetAnalyticData.Companion.getDefaultInstance()
                            : assetData);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof StreamDbo)) {
                return false;
            }
            StreamDbo other = (StreamDbo) o;
            if (!Intrinsics.areEqual(id, other.id)) {
                return false;
            }
            if (startTime != other.startTime) {
                return false;
            }
            // StreamType is an enum, so a reference comparison is enough here.
            if (type != other.type) {
                return false;
            }
            if (!Intrinsics.areEqual(command, other.command)) {
                return false;
            }
            if (!Intrinsics.areEqual(assetData, other.assetData)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines all five fields with the factor 31, in the same order that equals checks
            // them. Every object field must be non-null.
            return (((id.hashCode() * 31 + Long.hashCode(startTime)) * 31 + type.hashCode()) * 31
                    + command.hashCode()) * 31 + assetData.hashCode();
        }

        @Override
        public String toString() {
            return "StreamDbo(id=" + id + ", startTime=" + startTime + ", type=" + type + ", command=" + command
                    + ", assetData=" + assetData + ")";
        }

        public static final class StreamDboFactory {
            public StreamDboFactory(DefaultConstructorMarker marker) {
                this();
            }

            public final StreamDbo getEmpty() {
                return StreamDbo.emptyInstance();
            }

            private StreamDboFactory() {}
        }

        public enum StreamType {
            Unknown,
            Archive,
            Teleteka;

            private static final EnumEntries<StreamType> entries = EnumEntriesKt.enumEntries(values());

            public static EnumEntries<StreamType> getEntries() {
                return entries;
            }

            public final EpgEpisodeAsset.Stream.StreamType build() {
                EpgEpisodeAsset.Stream.StreamType streamType;
                // Archive and Teleteka map to the asset constants of the same name; Unknown takes
                // the default branch and becomes the asset's Unknown.
                switch (this) {
                    case Archive:
                        streamType = EpgEpisodeAsset.Stream.StreamType.Archive;
                        break;
                    case Teleteka:
                        streamType = EpgEpisodeAsset.Stream.StreamType.Teleteka;
                        break;
                    default:
                        streamType = EpgEpisodeAsset.Stream.StreamType.Unknown;
                        break;
                }
                return streamType;
            }
        }
    }
}
