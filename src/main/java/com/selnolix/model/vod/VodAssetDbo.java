/*
 * Holds one video-on-demand asset as a mutable record with non-null defaults, and turns it into
 * the matching VodAsset model through toParcelable. toParcelable picks a Movie, Series or Episode
 * from the type field and copies most fields across, often into model fields with other names, so
 * an accessor's name is no guide to where its value ends up. Several accessor pairs share one
 * field: getType and getAssetType, getStatus and getPriority, isFree and premium, and the
 * published and updated times with the availability window. Equality and hashing rest on the id
 * alone.
 */
package com.selnolix.model.vod;

import kotlin.jvm.internal.Intrinsics;

import app.asset2.AssetType;
import app.base2.CachePriority;
import app.dbo.LevelHolder;
import app.epg12.LazyValue;
import kotlin.collections.CollectionsKt;

import com.selnolix.model.Asset2;
import com.selnolix.model.common.RatingDbo;
import com.selnolix.model.vod.service.CmsVodServiceTag;

import java.util.ArrayList;
import java.util.List;

public final class VodAssetDbo extends Asset2 implements LevelHolder {
    /**
     * Starts as Unknown, which toParcelable rejects, so setType must supply Movie, Series or
     * Episode before converting; getType and getAssetType both read this field.
     */
    private AssetType type = AssetType.Unknown;
    private CachePriority status = CachePriority.None;

    /**
     * Starts at 1, and setLevel applies no range check; toParcelable passes it on as the model's
     * contentType.
     */
    private int level = 1;

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public AssetType getAssetType() {
        return type;
    }

    @Override
    public CachePriority getPriority() {
        return status;
    }

    public CachePriority getStatus() {
        return status;
    }

    public AssetType getType() {
        return type;
    }

    public void setStatus(CachePriority value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        status = value;
    }

    /**
     * The null check keeps the switch in toParcelable from ever receiving null.
     */
    public void setType(AssetType value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        type = value;
    }

    private long syncTime;

    /**
     * The id is also the only key for equals and hashCode, so changing it while the object sits in
     * a hash-based set or map leaves it in the wrong bucket.
     */
    @Override
    public String getId() {
        return assetId;
    }

    public void setId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        assetId = value;
    }

    public String getName() {
        return displayName;
    }

    // The property names Kotlin callers use: assetId and displayName are the id and the name,
    // available and free the two flags.
    public final String getAssetId() {
        return getId();
    }

    public final void setAssetId(String value) {
        setId(value);
    }

    public final String getDisplayName() {
        return getName();
    }

    public final void setDisplayName(String value) {
        setName(value);
    }

    public final boolean getAvailable() {
        return isAvailable();
    }

    public final boolean getFree() {
        return isFree();
    }

    public void setName(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        displayName = value;
    }

    /**
     * String fields start empty and their setters reject null, so their getters never return null;
     * an empty parentId makes getParentId fall back to the id.
     */
    private String assetId = "";
    private String displayName = "";
    private String parentId = "";
    /**
     * In toParcelable, year becomes the model's ageRating and quality becomes its runtime, while
     * the model's year comes from number.
     */
    private int year;
    private int ageRating;
    private int quality;
    /**
     * These two are also read and written as the published and updated times.
     */
    private long availableFrom;
    private long availableUntil;
    private boolean premium;
    private float rating;

    private String title = "";
    private String description = "";
    private String posterUrl = "";
    private String backdropUrl = "";
    private String genre = "";
    private String studio = "";
    private String writer = "";
    private String language = "";
    private String trailerUrl = "";
    private String shareUrl = "";
    private String coverUrl = "";

    private String cast = "";
    private String tagline = "";
    private String overview = "";
    private String subtitle = "";
    private String sourceId = "";
    /**
     * Starts as the tag from getNull() rather than null, and the setter rejects null, so
     * isPlayable can call isThirdParty directly.
     */
    private CmsVodServiceTag serviceTag = CmsVodServiceTag.Companion.getNull();
    /**
     * These four lists back getCategories, getActors, getTags and getGenres, in that order;
     * ratings may hold only RatingDbo elements, since toParcelable casts each one.
     */
    private ArrayList sources = new ArrayList();
    private ArrayList genres = new ArrayList();
    private ArrayList ratings = new ArrayList();
    private ArrayList labels = new ArrayList();
    private LazyValue images = new LazyValue();

    public VodAssetDbo() {
    }

    @Override
    public String toString() {
        return "VodAssetDbo{id=" + getId() + ", name=" + getName() + "}";
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof VodAssetDbo) {
            // Because the class is final, only another VodAssetDbo with the same id counts as
            // equal, whatever its other fields hold; two assets still on the default empty id are
            // equal.
            return Intrinsics.areEqual(((VodAssetDbo)o).getId(), this.getId());
        }
        return false;
    }

    @Override
    public VodAsset toParcelable() {
        VodAsset asset = null;
        // Unknown, the default type, and any type not listed here reach the default branch and
        // throw, so asset is non-null on every path that gets to the copying below.
        switch (getAssetType()) {
            default:
                throw new RuntimeException("unknown asset type " + getAssetType());
            case Movie:
                asset = new Movie();
                break;
            case Series:
                asset = new Series();
                break;
            case Episode:
                // Episode fields come from differently named fields: episodeNumber from
                // seriesIndex, seasonNumber from episodeIndex, sortIndex from seasonNumber,
                // seriesId from seriesTitle, seasonId from seriesId and seasonName from seasonId.
                Episode episode = new Episode();
                episode.episodeNumber = seriesIndex;
                episode.seasonNumber = episodeIndex;
                episode.sortIndex = seasonNumber;
                episode.seriesId = seriesTitle;
                episode.seasonId = seriesId;
                episode.seasonName = seasonId;
                asset = episode;
                break;
        }
        // The model's originalTitle takes title, its year takes number, its ageRating takes year
        // and its runtime takes quality; for example, number 2019 and year 12 give a model with
        // year 2019 and ageRating 12.
        asset.originalTitle = title;
        asset.year = number;
        asset.ageRating = year;
        asset.runtime = quality;
        asset.availableFrom = availableFrom;
        asset.availableUntil = availableUntil;
        asset.rating = rating;
        asset.contentType = getLevel();

        asset.assetId = getId();
        // bannerUrl takes getParentId, so an asset with no parent id gets its own id here.
        asset.bannerUrl = getParentId();
        asset.title = getName();
        // String fields go to model fields with other names: genre to coverUrl, cast to
        // description, tagline to backdropUrl, overview to posterUrl, studio to trailerUrl, writer
        // to summary, language to credits, trailerUrl to ratingLabel, subtitle to playUrl,
        // shareUrl to logoUrl, coverUrl to seasonLabel and sourceId to extraInfo.
        asset.coverUrl = genre;
        asset.description = cast;
        asset.backdropUrl = tagline;
        asset.premium = premium;
        asset.posterUrl = getOverview();
        asset.trailerUrl = studio;
        asset.summary = writer;
        asset.credits = language;
        asset.ratingLabel = trailerUrl;
        asset.playUrl = subtitle;
        asset.logoUrl = shareUrl;
        asset.seasonLabel = coverUrl;
        asset.extraInfo = sourceId;

        asset.serviceTag = serviceTag;
        // Copying into a new ArrayList gives the model its own list, so later changes to these
        // lists do not reach the model; the elements themselves are shared.
        asset.sources = new ArrayList(CollectionsKt.toList(sources));
        // Each list goes to the model's list of the same name (the loaders fill genres with genre
        // names, labels with the cast and ratings with RatingDbo).
        asset.labels = new ArrayList(CollectionsKt.toList(labels));
        asset.genres = new ArrayList(CollectionsKt.toList(genres));

        // Every element of ratings is cast to RatingDbo and converted. An element of any other type
        // throws ClassCastException partway through, and no asset is returned.
        asset.ratings = new ArrayList();
        for (RatingDbo rating : (List<RatingDbo>) CollectionsKt.toList(ratings)) {
            asset.ratings.add(rating.toRating());
        }
        return asset;
    }

    // Falls back to the asset's own id when no parent id is set
    public final String getParentId() {
        // Example: with parentId empty and id "a1" the result is "a1"; with parentId "s7" the
        // result is "s7".
        String value = parentId;
        if (value == null || value.length() == 0) {
            value = getId();
        }
        Intrinsics.checkNotNull(value);
        return value;
    }

    public final void setParentId(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        parentId = value;
    }

    public final long getSyncTime() {
        return syncTime;
    }

    public final void setSyncTime(long value) {
        syncTime = value;
    }

    public final int getYear() {
        return year;
    }

    public final void setYear(int value) {
        year = value;
    }

    public final int getQuality() {
        return quality;
    }

    public final void setQuality(int value) {
        quality = value;
    }

    public final long getPublishedAt() {
        return availableFrom;
    }

    public final void setPublishedAt(long value) {
        availableFrom = value;
    }

    public final long getUpdatedAt() {
        return availableUntil;
    }

    public final void setUpdatedAt(long value) {
        availableUntil = value;
    }

    public final float getRating() {
        return rating;
    }

    public final void setRating(float value) {
        rating = value;
    }

    /**
     * Reads premium, so the free flag and the model's premium are one value; getFree calls this
     * method.
     */
    public final boolean isFree() {
        return premium;
    }

    public final void setFree(boolean flag) {
        premium = flag;
    }

    private boolean available;

    public final boolean isAvailable() {
        return available;
    }

    public final void setAvailable(boolean available) {
        this.available = available;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        title = value;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        description = value;
    }

    public final String getPosterUrl() {
        return posterUrl;
    }

    public final void setPosterUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        posterUrl = value;
    }

    public final String getBackdropUrl() {
        return backdropUrl;
    }

    public final void setBackdropUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        backdropUrl = value;
    }

    public final String getGenre() {
        return genre;
    }

    public final void setGenre(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        genre = value;
    }

    public final String getStudio() {
        return studio;
    }

    public final void setStudio(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        studio = value;
    }

    public final String getWriter() {
        return writer;
    }

    public final void setWriter(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        writer = value;
    }

    public final String getLanguage() {
        return language;
    }

    public final void setLanguage(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        language = value;
    }

    public final String getTrailerUrl() {
        return trailerUrl;
    }

    public final void setTrailerUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        trailerUrl = value;
    }

    public final String getShareUrl() {
        return shareUrl;
    }

    public final void setShareUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        shareUrl = value;
    }

    public final String getCoverUrl() {
        return coverUrl;
    }

    public final void setCoverUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        coverUrl = value;
    }

    public final String getCast() {
        return cast;
    }

    public final void setCast(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        cast = value;
    }

    public final String getTagline() {
        return tagline;
    }

    public final void setTagline(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        tagline = value;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        overview = value;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        subtitle = value;
    }

    public final String getSourceId() {
        return sourceId;
    }

    public final void setSourceId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        sourceId = value;
    }

    public final CmsVodServiceTag getServiceTag() {
        return serviceTag;
    }

    public final void setServiceTag(CmsVodServiceTag value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        serviceTag = value;
    }

    /**
     * Returns the stored list itself, as do getActors, getTags and getGenres, and the setters
     * store the caller's list without copying it; edits made on either side change what the next
     * toParcelable copies.
     */
    public final ArrayList getCategories() {
        return sources;
    }

    public final void setCategories(ArrayList value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        sources = value;
    }

    public final ArrayList getActors() {
        return genres;
    }

    public final void setActors(ArrayList value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        genres = value;
    }

    public final ArrayList getTags() {
        return ratings;
    }

    public final void setTags(ArrayList value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        ratings = value;
    }

    public final ArrayList getGenres() {
        return labels;
    }

    public final void setGenres(ArrayList value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        labels = value;
    }

    private String sortTitle = "";

    public final String getSortTitle() {
        return sortTitle;
    }

    public final void setSortTitle(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        sortTitle = value;
    }

    public final LazyValue getImages() {
        return images;
    }

    public final void setImages(LazyValue value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        images = value;
    }

    private int number;

    public final int getNumber() {
        return number;
    }

    public final void setNumber(int value) {
        number = value;
    }

    private int seasonNumber;

    public final int getSeasonNumber() {
        return seasonNumber;
    }

    public final void setSeasonNumber(int value) {
        seasonNumber = value;
    }

    /**
     * Defaults to -1, while the other episode numbers start at 0; an Episode converted without
     * setting this field gets seasonNumber -1.
     */
    private int episodeIndex = -1;

    public final int getEpisodeIndex() {
        return episodeIndex;
    }

    public final void setEpisodeIndex(int value) {
        episodeIndex = value;
    }

    private int seriesIndex;

    public final int getSeriesIndex() {
        return seriesIndex;
    }

    public final void setSeriesIndex(int value) {
        seriesIndex = value;
    }

    private String seriesTitle = "";

    public final String getSeriesTitle() {
        return seriesTitle;
    }

    public final void setSeriesTitle(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        seriesTitle = value;
    }

    private String seasonId = "";

    public final String getSeasonId() {
        return seasonId;
    }

    public final void setSeasonId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        seasonId = value;
    }

    private String seriesId = "";

    public final String getSeriesId() {
        return seriesId;
    }

    public final void setSeriesId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        seriesId = value;
    }

    /**
     * Playable only when the service tag is not third-party and shareUrl is empty; a non-empty
     * share URL on its own makes the asset unplayable.
     */
    public final boolean isPlayable() {
        return !serviceTag.isThirdParty() && shareUrl.length() == 0;
    }
}
