/*
 * Carries the details screen's title id to and from a navigation Bundle under the key "id".
 */
package tv.evrodor.kartinatv.vod.obretro.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** The obretro details' arguments (vod graph, nav_obretro_details): the title's id. */
public final class ObretroDetailsFragmentArgs implements NavArgs {
    private final int id;

    public ObretroDetailsFragmentArgs(int id) {
        this.id = id;
    }

    public static ObretroDetailsFragmentArgs fromBundle(Bundle bundle) {
        // The id has no default: a Bundle without the key throws here, instead of reading getInt's
        // fallback of 0.
        if (!bundle.containsKey("id")) throw new IllegalArgumentException("Required argument \"id\" is missing");
        return new ObretroDetailsFragmentArgs(bundle.getInt("id"));
    }

    public int getId() {
        return id;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Writes the key fromBundle reads, so the id round-trips.
        bundle.putInt("id", id);
        return bundle;
    }
}
