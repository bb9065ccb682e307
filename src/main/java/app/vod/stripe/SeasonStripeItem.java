/*
 * Builds a text stripe header for a whole season or for a range of its episodes. Its title and
 * episode-count text come from the static companion and are computed before the base constructor
 * runs. The item id joins the season id and the range's text, so different ranges of one season
 * get different ids.
 */
package app.vod.stripe;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import app.attrs.StringIds;
import app.details.AssetDetailsProvider;
import app.ext.ResourceKt;
import app.ext.TextKt;
import app.stripe8.TextStripeItem;

import com.selnolix.model.vod.Season;

import java.util.List;

import kotlin.ranges.IntRange;

import paging.stripe.ItemAdapter;

public abstract class SeasonStripeItem extends TextStripeItem {
    private final String key;
    private final Season season;
    private final IntRange range;

    public SeasonStripeItem(ItemAdapter factory, Season season, IntRange range) {
        super(factory, companion.formatTitle(season, range), companion.formatEpisodeCount(season, range), false,
                false, 24, null);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(season, "season");
        String rangeString = null;
        this.season = season;
        this.range = range;
        String seasonId = season.getId();
        // An IntRange prints its bounds, so season id s with range 0..9 gets the key s_0..9. With
        // a null range, rangeString stays null and the key ends in _null.
        if (range != null && (rangeString = range.toString()) != null) {
            if (rangeString.length() == 0) {
                rangeString = "all";
            }
        }
        this.key = seasonId + "_" + rangeString;
    }

    @Override // com.selnolix.views.stripe.StripeItem
    public String getId() {
        return this.key;
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public final String formatTitle(Season season, IntRange range) {
            Intrinsics.checkNotNullParameter(season, "season");
            // Joins the season title, dropped when empty, and, when a range is given, a 1-based
            // range label, with ": " between them. The limit of -1 means nothing is truncated. For
            // example, range 0..9 passes 1 and 10 to the episodeRange string.
            List<CharSequence> list = CollectionsKt.listOfNotNull(new String[]{(String) TextKt.nullIfEmpty(AssetDetailsProvider.getTitle$default(AssetDetailsProvider.INSTANCE, season, null, null, 6, null)), range != null ? ResourceKt.getFormattedString(StringIds.episodeRange, Integer.valueOf(range.getFirst() + 1), Integer.valueOf(range.getLast() + 1)) : null});
            return CollectionsKt.joinToString(list, ": ", "", "", -1, "...", null);
        }

        public final String formatEpisodeCount(Season season, IntRange range) {
            Intrinsics.checkNotNullParameter(season, "season");
            int count = season.getEpisodeCount();
            // A range replaces the season's own count with the number of indices it holds, so 0..9
            // counts 10. A count of zero or less returns null, so no count text is produced.
            if (range != null) {
                count = CollectionsKt.count(range);
            }
            boolean hasEpisodes = count > 0;
            String text;
            if (hasEpisodes) {
                text = ResourceKt.getFormattedString(StringIds.episodeCount, Integer.valueOf(count));
            } else {
                text = null;
            }
            return text;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
