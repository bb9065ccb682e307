/*
 * Cached record of a programme list identified by id, with a name, description, episodes, a
 * last-update time and a cache status. The Factory companion builds items from an EPG asset entity
 * or a search list, and toAssetRef turns an item into the model's episode list header plus
 * per-episode objects for a given channel. formatEpisodeId derives episode ids from the item id.
 */
package app.epg12;

import app.base2.CachePriority;
import app.base2.Prioritized;
import com.selnolix.model.epg.EpgChannelDbo;
import com.selnolix.model.epg.EpgEpisodeDbo;
import com.selnolix.model.epg.EpgEpisodeList;
import com.selnolix.model.search.epg.PrineZoList;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class PrineZoItem implements Prioritized {

    @NotNull
    private final String id;

    @NotNull
    private String description;

    @NotNull
    private String name;

    @NotNull
    private List episodes;

    private long lastUpdated;

    @NotNull
    private CachePriority status;

    @NotNull
    public static final PrineZoItem.Factory Companion = new PrineZoItem.Factory(null);

    public PrineZoItem(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.status = CachePriority.None;
        this.name = "";
        this.description = "";
        // Episodes start as an empty Kotlin list until setEpisodes replaces it; lastUpdated stays
        // 0 until set.
        this.episodes = (List)CollectionsKt.emptyList();
    }

    @NotNull
    public final Pair toAssetRef(EpgChannelDbo channel) {
        // The header's own episode list is left empty; the episodes come back separately as the
        // pair's second value.
        EpgEpisodeList episodeList = new EpgEpisodeList(this.id, this.name, this.description, CollectionsKt.emptyList());
        List episodes = this.episodes;
        // Each stored episode must be an EpgEpisodeDbo and is mapped in order through toEpisode
        // with the same channel; the new list is sized from the source, or 10 if the source is not
        // a collection.
        ArrayList episodeRefs = new ArrayList(CollectionsKt.collectionSizeOrDefault(episodes, 10));

        for (Object episode : episodes) {
            episodeRefs.add(((EpgEpisodeDbo)episode).toEpisode(channel));
        }

        return TuplesKt.to(episodeList, episodeRefs);
    }

    @NotNull
    public final String formatEpisodeId(int episodeNumber) {
        StringBuilder builder = new StringBuilder();
        // Joins id, '#' and the number: id "s1" with 3 gives "s1#3".
        builder.append(this.id).append('#').append(episodeNumber);
        return builder.toString();
    }

    @NotNull
    public final String getDescription() {
        return this.description;
    }

    public final long getLastUpdated() {
        return this.lastUpdated;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final void setDescription(@NotNull String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.description = description;
    }

    public final void setEpisodes(@NotNull List episodes) {
        Intrinsics.checkNotNullParameter(episodes, "<set-?>");
        this.episodes = episodes;
    }

    public final void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setStatus(@NotNull CachePriority status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    @Override
    @NotNull
    public CachePriority getPriority() {
        return this.status;
    }

    /**
     * Alias of setStatus, so getPriority returns what it wrote.
     */
    public final void setPriority(@NotNull CachePriority priority) {
        setStatus(priority);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final PrineZoItem fromEpg(@NotNull EpgAssetEntity epg) {
            Intrinsics.checkNotNullParameter(epg, "epg");
            PrineZoItem item = new PrineZoItem(epg.getId());
            // The description field is filled with the entity's channel id, not a text.
            item.setDescription(epg.getChannelId());
            String name = epg.getOriginalName();
            // The original name comes first; a null or empty one falls back to the name text, and
            // a null fallback becomes an empty string.
            if (name == null || name.length() == 0) {
                name = epg.getNameText();
            }

            item.setName(name == null ? "" : name);
            return item;
        }

        @NotNull
        public final PrineZoItem fromSearchList(@NotNull PrineZoList searchList) {
            Intrinsics.checkNotNullParameter(searchList, "searchList");
            PrineZoItem item = new PrineZoItem(searchList.getId());
            // Same mapping from a search list: description takes the channel id and the name is
            // copied as is.
            item.setDescription(searchList.getChannelId());
            item.setName(searchList.getName());
            return item;
        }
    }
}
