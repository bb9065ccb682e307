/*
 * Holds one EPG programme as a cached asset: its times, names, description, channel, images,
 * series numbers, attached lists and an extra record, all given non-null defaults by the
 * constructor. Subclasses supply toEpgBaseAsset, which toParcelable calls with no channel.
 * Identity rests on getId: equals also compares start and end times, hashCode uses the id alone,
 * and toString shows the id and the composed name. The cache status is read through getStatus or
 * getPriority and written through setStatus or setPriority, which delegates to it.
 */
package app.epg12;

import app.asset2.AssetType;
import app.base2.CachePriority;
import app.common.EqualityUtils;
import com.selnolix.model.Asset2;
import com.selnolix.model.epg.EpgBaseAsset;
import com.selnolix.model.epg.EpgChannelDbo;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import com.selnolix.model.common.RatingDbo;

public abstract class EpgItem extends Asset2 {

    private long startTime;

    private long endTime;

    private long duration;

    /**
     * Read by getStatus and getPriority alike; setPriority routes through setStatus, so a subclass
     * overriding setStatus sees both writes.
     */
    @NotNull
    private CachePriority status;

    /**
     * Always EpgAsset: final, set in the constructor and returned by getAssetType.
     */
    @NotNull
    private final AssetType kind;

    @NotNull
    private String id;

    @NotNull
    private String name;

    @NotNull
    private String originalName;

    @NotNull
    private String description;

    @NotNull
    private String genre;

    @NotNull
    private String imageUrl;

    @NotNull
    private String channelName;

    @NotNull
    private String channelId;

    @NotNull
    private String logoUrl;

    /**
     * The raw list fields are replaced by their setters with the caller's list itself, not a copy,
     * so later changes to that list show here.
     */
    @NotNull
    private ArrayList categories;

    private int seasonNumber;

    private int episodeNumber;

    @NotNull
    private ArrayList episodes;

    private int episodeCount;

    @NotNull
    private ArrayList tags;

    @NotNull
    private ArrayList subItems;

    @NotNull
    private String categoryName;

    @NotNull
    private ArrayList searchResults;

    /**
     * Starts as an empty EpgAssetExtraDbo and setExtra rejects null, so it is never null.
     */
    @NotNull
    private EpgAssetExtraDbo extra;

    private int sortOrder;
    /**
     * Every reference field starts as an empty string, list or record and status starts as None;
     * the setters refuse null or, for genres and ratings, replace it with an empty list, so the
     * getters do not return null.
     */
    public EpgItem() {
        this.status = CachePriority.None;
        this.kind = AssetType.EpgAsset;
        this.episodes = new ArrayList();
        this.id = "";
        this.name = "";
        this.originalName = "";
        this.description = "";
        this.genre = "";
        this.imageUrl = "";
        this.channelName = "";
        this.channelId = "";
        this.logoUrl = "";
        this.categories = new ArrayList();
        this.tags = new ArrayList();
        this.subItems = new ArrayList();
        this.categoryName = "";
        this.searchResults = new ArrayList();
        this.extra = new EpgAssetExtraDbo();
    }

    @NotNull
    public final String getChannelId() {
        return this.channelId;
    }

    @NotNull
    public final String getLogoUrl() {
        return this.logoUrl;
    }

    @NotNull
    public final String getChannelName() {
        return this.channelName;
    }

    @NotNull
    public final String getCategoryName() {
        return this.categoryName;
    }

    public final void setCategories(@NotNull ArrayList categories) {
        Intrinsics.checkNotNullParameter(categories, "<set-?>");
        this.categories = categories;
    }

    public final void setEpisodes(@NotNull ArrayList episodes) {
        Intrinsics.checkNotNullParameter(episodes, "<set-?>");
        this.episodes = episodes;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setDescription(@NotNull String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.description = description;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setExtra(@NotNull EpgAssetExtraDbo extra) {
        Intrinsics.checkNotNullParameter(extra, "<set-?>");
        this.extra = extra;
    }

    public final void setTags(@NotNull ArrayList tags) {
        Intrinsics.checkNotNullParameter(tags, "<set-?>");
        this.tags = tags;
    }

    public void setId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public final void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public final void setSubItems(@NotNull ArrayList subItems) {
        Intrinsics.checkNotNullParameter(subItems, "<set-?>");
        this.subItems = subItems;
    }

    public final void setSearchResults(@NotNull ArrayList searchResults) {
        Intrinsics.checkNotNullParameter(searchResults, "<set-?>");
        this.searchResults = searchResults;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final void setOriginalName(@NotNull String originalName) {
        Intrinsics.checkNotNullParameter(originalName, "<set-?>");
        this.originalName = originalName;
    }

    public final void setGenre(@NotNull String genre) {
        Intrinsics.checkNotNullParameter(genre, "<set-?>");
        this.genre = genre;
    }

    public void setStatus(@NotNull CachePriority status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setImageUrl(@NotNull String imageUrl) {
        Intrinsics.checkNotNullParameter(imageUrl, "<set-?>");
        this.imageUrl = imageUrl;
    }

    public final void setChannelId(@NotNull String channelId) {
        Intrinsics.checkNotNullParameter(channelId, "<set-?>");
        this.channelId = channelId;
    }

    public final void setLogoUrl(@NotNull String logoUrl) {
        Intrinsics.checkNotNullParameter(logoUrl, "<set-?>");
        this.logoUrl = logoUrl;
    }

    public final void setChannelName(@NotNull String channelName) {
        Intrinsics.checkNotNullParameter(channelName, "<set-?>");
        this.channelName = channelName;
    }

    public final void setCategoryName(@NotNull String categoryName) {
        Intrinsics.checkNotNullParameter(categoryName, "<set-?>");
        this.categoryName = categoryName;
    }

    @Override
    @NotNull
    public AssetType getAssetType() {
        return this.kind;
    }

    @Override
    @NotNull
    public EpgBaseAsset toParcelable() {
        // Subclasses must accept a null channel, since toParcelable always passes null.
        return this.toEpgBaseAsset((EpgChannelDbo)null);
    }

    public abstract EpgBaseAsset toEpgBaseAsset(EpgChannelDbo channel);

    @Override
    public boolean equals(@Nullable Object other) {
        if (!(other instanceof EpgItem)) {
            return false;
        } else {
            // Ids compare through equalsSafe and both times must match, so the same id at another
            // time slot is a different item; hashCode's id-only value stays consistent with this.
            return EqualityUtils.equalsSafe((Object)this.getId(), (Object)((EpgItem)other).getId()) && this.startTime == ((EpgItem)other).startTime && this.endTime == ((EpgItem)other).endTime;
        }
    }

    /**
     * Returns the stored list, so a caller's edits change this item.
     */
    public final ArrayList getCategories() {
        return this.categories;
    }

    @Override
    public String getId() {
        // Not final: equals, hashCode and toString all go through getId, so a subclass override
        // changes identity too.
        return this.id;
    }

    public String getName() {
        String fullName;
        // With an original name the two are joined by a space, original first: "A" and "B" give "A
        // B"; otherwise just the name, which getNameText returns unchanged.
        if (this.originalName.length() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(this.originalName);
            builder.append(' ');
            builder.append(this.name);
            fullName = builder.toString();
        } else {
            fullName = this.name;
        }

        return fullName;
    }

    public final ArrayList getEpisodes() {
        return this.episodes;
    }

    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final int getEpisodeCount() {
        return this.episodeCount;
    }

    @NotNull
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    @NotNull
    public CachePriority getPriority() {
        return this.status;
    }

    // Genres and ratings of the programme (epg_assets' genres and ratings columns).
    private ArrayList<String> genres = new ArrayList<>();

    private ArrayList<RatingDbo> ratings = new ArrayList<>();

    public final ArrayList<String> getGenres() {
        return genres;
    }

    public final void setGenres(List<String> genres) {
        // Copies into a new list and turns null into an empty one, unlike the raw list setters
        // above; getGenres still hands out the stored list itself.
        this.genres = genres == null ? new ArrayList<>() : new ArrayList<>(genres);
    }

    public final ArrayList<RatingDbo> getRatings() {
        return ratings;
    }

    public final void setRatings(List<RatingDbo> ratings) {
        // Same copying and null handling as setGenres.
        this.ratings = ratings == null ? new ArrayList<>() : new ArrayList<>(ratings);
    }

    @NotNull
    public final CachePriority getStatus() {
        return this.status;
    }

    public final void setPriority(@NotNull CachePriority priority) {
        setStatus(priority);
    }

    @NotNull
    public final String getNameText() {
        return this.name;
    }

    @NotNull
    public final String getDescription() {
        return this.description;
    }

    public final long getDuration() {
        return this.duration;
    }

    @NotNull
    public final EpgAssetExtraDbo getExtra() {
        return this.extra;
    }

    @NotNull
    public final ArrayList getTags() {
        return this.tags;
    }

    public final int getSeasonNumber() {
        return this.seasonNumber;
    }

    public final int getEpisodeNumber() {
        return this.episodeNumber;
    }

    @Override
    @NotNull
    public String toString() {
        KClass kotlinClass = Reflection.getOrCreateKotlinClass(this.getClass());
        // Uses the runtime Kotlin class, so each subclass prints its own simple name beside the id
        // and composed name.
        return "" + kotlinClass.getSimpleName() + "{id=" + this.getId() + ", name=" + this.getName() + '}';
    }

    @NotNull
    public final ArrayList getSubItems() {
        return this.subItems;
    }

    @NotNull
    public final ArrayList getSearchResults() {
        return this.searchResults;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    @NotNull
    public final String getOriginalName() {
        return this.originalName;
    }

    @NotNull
    public final String getGenre() {
        return this.genre;
    }

    public final long getStartTime() {
        // Start, end and duration are set independently; none is derived from or checked against
        // the others here.
        return this.startTime;
    }
}
