/*
 * Holds one EPG programme row as stored in epg_assets and converts it to the EpgAsset model. It
 * builds on the base item's id, times, name and list fields and adds the columns that item lacks.
 * Its string setters, its channel id setter and the country and production setters turn null into
 * empty values. toEpgAsset merges the row with an optional channel, which supplies the channel
 * type and the catch-up and start-over flags.
 */
package app.epg12;

import kotlin.collections.CollectionsKt;

import app.dbo.LevelHolder;

import com.selnolix.model.common.RatingDbo;
import com.selnolix.model.common.StreamDbo;
import com.selnolix.model.epg.ChannelType;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgAssetExtra;
import com.selnolix.model.epg.EpgBaseAsset;
import com.selnolix.model.epg.EpgChannelDbo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LevelHolder by reporting its enrichment level through getLevel.
 */
public class EpgAssetEntity extends EpgItem implements LevelHolder {
    /**
     * Starts at 1 in the constructor. EpgAssetDao writes it to enrichment_level, and findByIds
     * reads it back on its own.
     */
    private int enrichmentLevel;
    /**
     * Stored as 1 or 0 in the stubbed column and copied unchanged into the EpgAsset.
     */
    private boolean stub;
    private int part;
    private int pgRating;
    private String seriesPlot = "";
    private String thumbnailFallback = "";
    private String thumbnailBig = "";
    private String thumbnailBigFallback = "";
    private String year = "";
    /**
     * setCountries and setProductions copy the given list, so later changes to the caller's list
     * do not reach the entity. The getters, however, hand out the entity's own list.
     */
    private ArrayList<String> countries = new ArrayList<>();
    private ArrayList<String> productions = new ArrayList<>();
    /**
     * setStreams keeps the very list object it is given, while countries and productions are
     * copied.
     */
    private ArrayList<StreamDbo> streams;

    @Override
    public int getLevel() {
        return enrichmentLevel;
    }

    /**
     * A new entity starts at enrichment level 1 with an empty stream list; channelId starts as ""
     * rather than null.
     */
    public EpgAssetEntity() {
        super();
        this.enrichmentLevel = 1;
        this.streams = new ArrayList<StreamDbo>();
    }

    public final boolean isStubbed() {
        return stub;
    }

    public void setEnrichmentLevel(int enrichmentLevel) {
        this.enrichmentLevel = enrichmentLevel;
    }

    public final int getEnrichmentLevel() {
        return enrichmentLevel;
    }

    // The programme's columns of epg_assets. Season, episode, plot, thumbnail and series name are
    // the base item's seasonNumber, episodeNumber, description, imageUrl and originalName, and the
    // expiration time is its duration field.
    public final int getSeason() {
        return getSeasonNumber();
    }

    public final void setSeason(int season) {
        setSeasonNumber(season);
    }

    public final int getEpisode() {
        return getEpisodeNumber();
    }

    public final void setEpisode(int episode) {
        setEpisodeNumber(episode);
    }

    public final String getPlot() {
        return getDescription();
    }

    public final void setPlot(String plot) {
        setDescription(plot == null ? "" : plot);
    }

    public final String getThumbnail() {
        return getImageUrl();
    }

    public final void setThumbnail(String thumbnail) {
        setImageUrl(thumbnail == null ? "" : thumbnail);
    }

    public final String getSeriesName() {
        return getOriginalName();
    }

    public final void setSeriesName(String seriesName) {
        setOriginalName(seriesName == null ? "" : seriesName);
    }

    /** Time after which a cache no longer serves this row (expiration_time). */
    public final long getExpirationTime() {
        return getDuration();
    }

    public final void setExpirationTime(long expirationTime) {
        setDuration(expirationTime);
    }

    public final int getPart() {
        return part;
    }

    public final void setPart(int part) {
        this.part = part;
    }

    public final int getPgRating() {
        return pgRating;
    }

    public final void setPgRating(int pgRating) {
        this.pgRating = pgRating;
    }

    public final String getSeriesPlot() {
        return seriesPlot;
    }

    public final void setSeriesPlot(String seriesPlot) {
        this.seriesPlot = seriesPlot == null ? "" : seriesPlot;
    }

    public final String getThumbnailFallback() {
        return thumbnailFallback;
    }

    public final void setThumbnailFallback(String thumbnailFallback) {
        this.thumbnailFallback = thumbnailFallback == null ? "" : thumbnailFallback;
    }

    public final String getThumbnailBig() {
        return thumbnailBig;
    }

    public final void setThumbnailBig(String thumbnailBig) {
        this.thumbnailBig = thumbnailBig == null ? "" : thumbnailBig;
    }

    public final String getThumbnailBigFallback() {
        return thumbnailBigFallback;
    }

    public final void setThumbnailBigFallback(String thumbnailBigFallback) {
        this.thumbnailBigFallback = thumbnailBigFallback == null ? "" : thumbnailBigFallback;
    }

    public final String getYear() {
        return year;
    }

    public final void setYear(String year) {
        this.year = year == null ? "" : year;
    }

    public final ArrayList<String> getCountries() {
        return countries;
    }

    public final void setCountries(List<String> countries) {
        // A null argument gives a fresh empty list. Any other list is copied into a new ArrayList.
        this.countries = countries == null ? new ArrayList<>() : new ArrayList<>(countries);
    }

    public final ArrayList<String> getProductions() {
        return productions;
    }

    public final void setProductions(List<String> productions) {
        this.productions = productions == null ? new ArrayList<>() : new ArrayList<>(productions);
    }


    public final ArrayList<StreamDbo> getStreams() {
        return streams;
    }

    /** The name the central's EPG handlers use for toEpgAsset. */
    public final EpgAsset toAsset(EpgChannelDbo channel) {
        return toEpgAsset(channel);
    }

    /**
     * Gives the same result as toAsset and toEpgBaseAsset, since all three call toEpgAsset.
     */
    public final EpgAsset withChannel(EpgChannelDbo channel) {
        return toEpgAsset(channel);
    }

    @Override
    public EpgBaseAsset toEpgBaseAsset(EpgChannelDbo channel) {
        // Returns the full EpgAsset under its base type, so callers working with base assets get
        // the same data.
        return toEpgAsset(channel);
    }

    public EpgAsset toEpgAsset(EpgChannelDbo channel) {
        boolean stubbed = stub;
        int level = getLevel();
        int season = getSeason();
        int episode = getEpisode();
        int part = getPart();
        ArrayList countries = getCountries();
        String id = getId();
        long startTime = getStartTime();
        long endTime = getEndTime();
        String name = getNameText();
        String seriesName = getSeriesName();
        String plot = getPlot();
        String seriesPlot = getSeriesPlot();
        String thumbnail = getThumbnail();
        String thumbnailFallback = getThumbnailFallback();
        String thumbnailBig = getThumbnailBig();
        String thumbnailBigFallback = getThumbnailBigFallback();
        String channelId = getChannelId();
        ChannelType channelType;
        // Without a channel or a channel type the asset counts as a regular one.
        if (channel == null || (channelType = channel.getChannelType()) == null) {
            channelType = ChannelType.Regular;
        }
        int pgRating = getPgRating();
        String year = getYear();
        ArrayList categories = getCategories();
        ArrayList genres = getGenres();
        ArrayList productions = getProductions();
        EpgAssetExtra extra = getExtra().toEpgAssetExtra();
        Iterable streamDbos = streams;
        // The loop converts each stored stream into its model form. collectionSizeOrDefault gives
        // the real size for a collection and 10 for other iterables, and is used only as the
        // list's starting capacity.
        ArrayList streamModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(streamDbos, 10));
        for (StreamDbo stream : (Iterable<StreamDbo>) streamDbos) {
            streamModels.add(stream.toStream());
        }
        Iterable ratingDbos = getRatings();
        ArrayList ratingModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ratingDbos, 10));
        for (RatingDbo rating : (Iterable<RatingDbo>) ratingDbos) {
            ratingModels.add(rating.toRating());
        }
        // Catch-up follows the channel's recording flag and start-over follows its timeshift flag.
        // Both are false when no channel is given.
        boolean catchupEnabled = channel != null && channel.isRecording();
        boolean startOverEnabled = channel != null && channel.isTimeshift();
        // True only when the extra's episodes command reports itself valid.
        boolean extraEnabled = getExtra().getEpisodesCommand().isValid();
        // Arguments must follow EpgAsset's constructor order. Many neighbouring ones are Strings
        // or ints, so a swapped pair would still compile and pass silently.
        return new EpgAsset(stubbed, level, id, channelId, channelType, startTime, endTime, catchupEnabled,
                startOverEnabled, name, seriesName, plot, seriesPlot, season, episode, part, thumbnail,
                thumbnailFallback, thumbnailBig, thumbnailBigFallback, pgRating, year, ratingModels, countries,
                categories, genres, productions, extra, extraEnabled, streamModels);
    }

    public final void setChannelIdOrEmpty(String channelId) {
        // A null id becomes "".
        setChannelId(channelId == null ? "" : channelId);
    }

    public final void setStubbed(boolean stub) {
        this.stub = stub;
    }

    public final void setStreams(ArrayList<StreamDbo> streams) {
        this.streams = streams;
    }
}
