/*
 * Moves the season picker's title details and shown season through a navigation Bundle as two
 * parcelables, under the keys "info" and "season".
 */
package tv.evrodor.kartinatv.vod.obretro.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import tv.evrodor.kartinatv.vod.obretro.dto.ObretroSeason;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfo;

/** The obretro season picker's arguments: the title's details and the season shown. */
public final class ObretroSeasonPickerFragmentArgs implements NavArgs {
    private final ObretroVodInfo info;
    private final ObretroSeason season;

    public ObretroSeasonPickerFragmentArgs(ObretroVodInfo info, ObretroSeason season) {
        this.info = info;
        this.season = season;
    }

    public static ObretroSeasonPickerFragmentArgs fromBundle(Bundle bundle) {
        // Set before reading, so the Bundle unparcels the app's own classes with the app's class
        // loader.
        bundle.setClassLoader(ObretroSeasonPickerFragmentArgs.class.getClassLoader());
        // Neither key is checked: a missing one reads as null and is passed on as such.
        return new ObretroSeasonPickerFragmentArgs(bundle.getParcelable("info"), bundle.getParcelable("season"));
    }

    public ObretroVodInfo getInfo() {
        return info;
    }

    public ObretroSeason getSeason() {
        return season;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Uses the keys fromBundle reads, so both values round-trip.
        bundle.putParcelable("info", info);
        bundle.putParcelable("season", season);
        return bundle;
    }
}
