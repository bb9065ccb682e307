/*
 * Carries the details screen's two arguments between a navigation bundle and typed values.
 * fromBundle reads and toBundle writes them under the same "id" and "compilation" keys.
 */
package tv.evrodor.kartinatv.vod.ivi.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** The ivi details' arguments (vod graph, ivi_details_fragment): the item's id, and whether it is a compilation. */
public final class IviDetailsFragmentArgs implements NavArgs {
    private final int id;
    private final boolean compilation;

    public IviDetailsFragmentArgs(int id, boolean compilation) {
        this.id = id;
        this.compilation = compilation;
    }

    public static IviDetailsFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(IviDetailsFragmentArgs.class.getClassLoader());
        // Only "id" is required, and a bundle without it throws IllegalArgumentException. A
        // missing "compilation" reads as false, so the item is treated as not a compilation unless
        // the flag was set.
        if (!bundle.containsKey("id")) throw new IllegalArgumentException("Required argument \"id\" is missing");
        return new IviDetailsFragmentArgs(bundle.getInt("id"), bundle.getBoolean("compilation"));
    }

    public int getId() {
        return id;
    }

    public boolean getCompilation() {
        return compilation;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Both keys are always written, so any bundle from toBundle passes fromBundle.
        bundle.putInt("id", id);
        bundle.putBoolean("compilation", compilation);
        return bundle;
    }
}
