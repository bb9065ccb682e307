/*
 * Captures the fields of a VodAsset in a snapshot whose concrete subclass matches the asset's
 * runtime type; fromAsset chooses that subclass through the shared static FACTORY. The constructor
 * copies each model field into a snapshot field, mostly under another name, and subclasses read
 * these through the protected getters to implement toAsset. Lists and the service tag are held by
 * reference, shared with the source asset rather than copied.
 */
package com.selnolix.model.vod;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.vod.service.CmsVodServiceTag;

import java.util.List;

public abstract class VodAssetSnapshot {
    protected final String getTitle() { return title; }
    protected final String getOriginalTitle() { return originalTitle; }
    protected final String getSubtitle() { return subtitle; }
    protected final String getDescription() { return description; }
    protected final String getImageUrl() { return imageUrl; }
    protected final String getThumbnailUrl() { return thumbnailUrl; }
    protected final String getPosterUrl() { return posterUrl; }
    protected final String getCountry() { return country; }
    protected final String getSourceId() { return sourceId; }
    protected final String getSlug() { return slug; }
    protected final String getGenre() { return genre; }
    protected final int getRuntime() { return runtime; }
    protected final String getDirector() { return director; }
    protected final String getWriter() { return writer; }
    protected final String getTrailerUrl() { return trailerUrl; }
    protected final String getBackdropUrl() { return backdropUrl; }
    protected final String getLogoUrl() { return logoUrl; }
    protected final float getRating() { return rating; }
    protected final int getAgeRating() { return ageRating; }
    protected final int getNumber() { return number; }
    protected final int getRank() { return rank; }
    protected final String getLanguage() { return language; }

    protected final long getCreatedAt() { return createdAt; }
    protected final long getUpdatedAt() { return updatedAt; }
    protected final boolean isFree() { return free; }

    protected final List getCategories() { return categories; }
    protected final List getActors() { return actors; }
    protected final List getTags() { return tags; }
    protected final List getAwards() { return awards; }

    protected final CmsVodServiceTag getServiceTag() { return serviceTag; }

    /**
     * Changes this snapshot in place and returns it for chaining, overwriting the slug that the
     * constructor took from the asset's sourceId.
     */
    public final VodAssetSnapshot withSlug(String slug) {
        this.slug = slug;
        return this;
    }

    protected final void setNumber(int number) {
        this.number = number;
    }

    protected final void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * A null asset is accepted: numbers become 0, free becomes false, title becomes empty and
     * every other reference becomes null. fromAsset never passes null, because create checks for
     * it first.
     */
    public VodAssetSnapshot(VodAsset asset) {
        // rank takes the model's contentType; title takes originalTitle and is the only field with
        // an empty-string fallback.
        this.rank = asset != null ? asset.contentType : 0;
        this.title = asset != null ? asset.originalTitle : null;
        if (title == null) {
            title = "";
        }
        // Numbers cross over: number comes from getYear(), runtime from the model's ageRating, and
        // ageRating from the model's runtime.
        this.number = asset != null ? asset.getYear() : 0;
        this.runtime = asset != null ? asset.ageRating : 0;
        this.ageRating = asset != null ? asset.runtime : 0;
        this.createdAt = asset != null ? asset.availableFrom : 0;
        this.updatedAt = asset != null ? asset.availableUntil : 0;
        this.rating = asset != null ? asset.rating : 0f;

        this.free = asset != null ? asset.premium : false;
        // String fields come from differently named model fields, for example genre from assetId,
        // description from bannerUrl, imageUrl from title, subtitle from description,
        // originalTitle from credits and slug from sourceId; check this block before relying on
        // what a getter returns.
        this.genre = asset != null ? asset.assetId : null;
        this.description = asset != null ? asset.bannerUrl : null;
        this.imageUrl = asset != null ? asset.title : null;
        this.thumbnailUrl = asset != null ? asset.getCoverUrl() : null;
        this.subtitle = asset != null ? asset.description : null;
        this.country = asset != null ? asset.getBackdropUrl() : null;
        this.director = asset != null ? asset.posterUrl : null;
        this.writer = asset != null ? asset.trailerUrl : null;
        this.language = asset != null ? asset.summary : null;
        this.originalTitle = asset != null ? asset.credits : null;
        this.trailerUrl = asset != null ? asset.ratingLabel : null;
        this.posterUrl = asset != null ? asset.playUrl : null;
        this.backdropUrl = asset != null ? asset.logoUrl : null;
        this.logoUrl = asset != null ? asset.seasonLabel : null;
        this.sourceId = asset != null ? asset.extraInfo : null;
        this.slug = asset != null ? asset.sourceId : null;
        this.serviceTag = asset != null ? asset.serviceTag : null;
        // These assign the model's own lists, so changes made through getCategories, getActors,
        // getTags or getAwards reach the asset, and changes to the asset reach the snapshot;
        // awards holds the model's labels.
        this.categories = asset != null ? asset.sources : null;
        this.actors = asset != null ? asset.genres : null;
        this.tags = asset != null ? asset.ratings : null;
        this.awards = asset != null ? asset.labels : null;
    }

    public abstract VodAsset toAsset();

    /**
     * Throws for a null asset through create's parameter check, and throws IllegalStateException
     * for a VodAsset that is none of Episode, Movie or Series.
     */
    public static final VodAssetSnapshot fromAsset(VodAsset asset) {
        return FACTORY.create(asset);
    }

    public static final class VodAssetFactory {
        /**
         * The marker argument is ignored; FACTORY is built through this constructor, passing null.
         */
        public VodAssetFactory(DefaultConstructorMarker marker) {
            this();
        }

        private VodAssetFactory() {}

        public final VodAssetSnapshot create(VodAsset asset) {
            Intrinsics.checkNotNullParameter(asset, "asset");
            // Episode is tested first, so an object that is an Episode and also one of the other
            // types gets an EpisodeBuilder.
            if (asset instanceof Episode) {
                return new EpisodeBuilder((Episode)asset);
            }
            if (asset instanceof Movie) {
                return new MovieBuilder((Movie)asset);
            }
            if (asset instanceof Series) {
                return new SeriesBuilder((Series)asset);
            }
            throw new IllegalStateException("As an argument should be passed only a concrete class");
        }
    }

    public final static VodAssetFactory FACTORY = new VodAssetFactory(null);

    private String title;
    private String originalTitle;
    private String subtitle;
    private String description;
    private String imageUrl;
    private String thumbnailUrl;
    private String posterUrl;
    private String country;
    private String sourceId;
    private String slug;
    private String genre;
    private int runtime;
    private String director;
    private String writer;
    private String trailerUrl;
    private String backdropUrl;
    private String logoUrl;
    private float rating;
    private int number;
    private int rank;
    private int ageRating;
    private String language;

    private long createdAt;
    private long updatedAt;
    private boolean free;

    private List categories;
    private List tags;
    private List awards;
    private List actors;

    private CmsVodServiceTag serviceTag;
}
