/*
 * Holds the mutable state of one search result list: setters and list getters fill the query,
 * paging number, text fields and several lists, and toParcelable copies everything into a
 * PrineZoList in one call. Entries of items are converted one by one through toModel. The
 * selectedIds, channels, recordings and tags lists are handed over as the model's own list
 * references. The asset type is fixed and the cache state starts at CachePriority.None until
 * setState changes it.
 */
package app.search4;

import android.os.Parcelable;

import app.asset2.AssetType;
import app.base2.CachePriority;
import app.dbo.CommandDbo;

import com.selnolix.model.Asset2;
import com.selnolix.model.common.RatingDbo;
import com.selnolix.model.search.epg.PrineZoList;

import java.util.ArrayList;

public final class PrineZoListModel extends Asset2 {
    private int pageNumber;
    private CachePriority state = CachePriority.None;
    /**
     * Final, so getAssetType returns AssetType.PrineZoList for every instance.
     */
    private final AssetType listType = AssetType.PrineZoList;
    /**
     * String fields start as empty strings, so toParcelable passes a non-null value for each one
     * unless a setter was given null.
     */
    private String id = "";
    private String name = "";
    private String query = "";
    private String description = "";
    private String category = "";
    private String rating = "";
    private String duration = "";
    private String sortKey = "";
    private String startTime = "";
    private String endTime = "";
    private String language = "";
    /**
     * Raw list; toParcelable casts every element to RatingDbo, so any other element type fails
     * there with a ClassCastException.
     */
    private ArrayList items = new ArrayList<>();
    private String filter = "";
    private String sortOrder = "";
    /**
     * These four lists have getters but no setters; callers fill them in place, and toParcelable
     * passes these same references on.
     */
    private ArrayList selectedIds = new ArrayList<>();
    private ArrayList channels = new ArrayList<>();
    private ArrayList recordings = new ArrayList<>();
    private ArrayList tags = new ArrayList<>();
    /**
     * Starts from createDefault so toParcelable can call toCommand even if setCommandOption was
     * never used.
     */
    private CommandDbo commandOption = CommandDbo.Companion.createDefault();

    @Override
    public AssetType getAssetType() {
        return listType;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public final void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public final void setQuery(String query) {
        this.query = query;
    }

    /**
     * Returns the live list rather than a copy, and there is no setter, so adding to this list is
     * the only way to fill the items.
     */
    public final ArrayList getItems() {
        return items;
    }

    public void setState(CachePriority state) {
        this.state = state;
    }

    @Override
    public CachePriority getState() {
        return state;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setRating(String rating) {
        this.rating = rating;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final ArrayList getSelectedIds() {
        return selectedIds;
    }

    public final ArrayList getChannels() {
        return channels;
    }

    public final ArrayList getRecordings() {
        return recordings;
    }

    public final ArrayList getTags() {
        return tags;
    }

    public final void setFilter(String filter) {
        this.filter = filter;
    }

    public final void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final void setCommandOption(CommandDbo commandOption) {
        this.commandOption = commandOption;
    }

    @Override
    public Parcelable toParcelable() {
        // Presized to items.size() and filled in the same order; an empty items list gives an
        // empty itemModels.
        ArrayList itemModels = new ArrayList<>(items.size());
        for (RatingDbo item : (Iterable<RatingDbo>) items) {
            itemModels.add(item.toModel());
        }
        // Argument order must match the PrineZoList constructor. Most fields are plain strings,
        // so a swap compiles without error.
        return new PrineZoList(getId(), getName(), query, getDescription(), category, rating, duration, sortKey,
                startTime, endTime, language, pageNumber, itemModels, filter, sortOrder, selectedIds, channels,
                recordings, tags, commandOption.toCommand());
    }
}
