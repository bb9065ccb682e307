/*
 * Carries the season picker's item and its shown season between a navigation bundle and typed
 * values. fromBundle and toBundle use the same "item" and "season" keys, both holding Parcelables.
 */
package tv.evrodor.kartinatv.vod.ivi.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import tv.evrodor.kartinatv.vod.ivi.dto.IviSeason;
import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;

/** The ivi season picker's arguments (vod graph, ivi_season_picker_fragment): the item and its shown season. */
public final class IviSeasonPickerFragmentArgs implements NavArgs {
    private final IviVodItem item;
    private final IviSeason season;

    public IviSeasonPickerFragmentArgs(IviVodItem item, IviSeason season) {
        this.item = item;
        this.season = season;
    }

    public static IviSeasonPickerFragmentArgs fromBundle(Bundle bundle) {
        // The class loader is set first so that getParcelable can rebuild IviVodItem and
        // IviSeason, which are this app's own classes.
        bundle.setClassLoader(IviSeasonPickerFragmentArgs.class.getClassLoader());
        // Both keys must be present, and either one missing throws. A key that is present but
        // holds null still passes and gives a null item or season.
        if (!bundle.containsKey("item") || !bundle.containsKey("season")) {
            throw new IllegalArgumentException("Required arguments \"item\" and \"season\" are missing");
        }
        return new IviSeasonPickerFragmentArgs(bundle.getParcelable("item"), bundle.getParcelable("season"));
    }

    public IviVodItem getItem() {
        return item;
    }

    public IviSeason getSeason() {
        return season;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Both entries are written even when they are null, so the keys always exist and
        // fromBundle accepts the result.
        bundle.putParcelable("item", item);
        bundle.putParcelable("season", season);
        return bundle;
    }
}
