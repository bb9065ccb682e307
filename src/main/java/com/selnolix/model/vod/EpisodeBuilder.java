/*
 * Copies an Episode's data into a mutable snapshot and back out into a new Episode. The
 * constructor passes the source to VodAssetSnapshot and keeps the episode-only fields itself.
 * toAsset fills a fresh Episode's package-private fields from the snapshot's getters and from
 * those kept fields.
 */
package com.selnolix.model.vod;

import java.util.List;

public final class EpisodeBuilder extends VodAssetSnapshot {
    private List extras;
    private int episodeNumber;
    private int seasonNumber;
    private int sortIndex;
    private String seriesId;
    private String seasonId;
    private String seasonName;

    @Override
    public Episode toAsset() {
        // Each call creates a new Episode, so repeated calls give separate objects and the source
        // episode is never changed here.
        Episode episode = new Episode();
        episode.runtime = getAgeRating();
        episode.originalTitle = getTitle();
        episode.year = getNumber();
        episode.ageRating = getRuntime();
        episode.availableUntil = getUpdatedAt();
        episode.availableFrom = getCreatedAt();
        episode.premium = isFree();
        episode.rating = getRating();
        episode.contentType = getRank();
        episode.assetId = getGenre();
        episode.bannerUrl = getDescription();
        episode.title = getImageUrl();
        episode.coverUrl = getThumbnailUrl();
        episode.description = getSubtitle();
        episode.backdropUrl = getCountry();
        episode.posterUrl = getDirector();
        episode.trailerUrl = getWriter();
        episode.summary = getLanguage();
        episode.credits = getOriginalTitle();
        episode.ratingLabel = getTrailerUrl();
        episode.playUrl = getPosterUrl();
        episode.logoUrl = getBackdropUrl();
        episode.seasonLabel = getLogoUrl();
        episode.extraInfo = getSourceId();
        episode.genres = getActors();
        episode.ratings = getTags();
        episode.labels = getAwards();
        episode.sourceId = getSlug();
        // The same list object is assigned, so the built episode and this builder share extras.
        episode.extras = this.extras;
        episode.sortIndex = this.sortIndex;
        episode.seriesId = this.seriesId;
        episode.episodeNumber = this.episodeNumber;
        episode.seasonNumber = this.seasonNumber;
        episode.seasonId = this.seasonId;
        episode.seasonName = this.seasonName;
        episode.serviceTag = getServiceTag();
        episode.sources = getCategories();
        return episode;
    }

    public EpisodeBuilder(Episode episode) {
        super(episode);
        // With a null source the rank becomes 1 and the number 0, extras and the three strings
        // stay null, and the episode, season and sort numbers are 0.
        setRank(episode != null ? episode.getContentType() : 1);
        setNumber(episode != null ? episode.getYear() : 0);
        this.extras = episode != null ? episode.getExtras() : null;
        this.episodeNumber = episode != null ? episode.getEpisodeNumber() : 0;
        this.seasonNumber = episode != null ? episode.getSeasonNumber() : 0;
        this.sortIndex = episode != null ? episode.getSortIndex() : 0;
        this.seriesId = episode != null ? episode.getSeriesId() : null;
        this.seasonId = episode != null ? episode.getSeasonId() : null;
        this.seasonName = episode != null ? episode.getSeasonName() : null;
    }
}
