/*
 * Carries the Start details screen's url and promo to and from a navigation Bundle as two strings.
 */
package tv.evrodor.kartinatv.vod.start.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** The Start details' arguments (vod graph, start_details_fragment): the title's details url and the promo. */
public final class StartDetailsFragmentArgs implements NavArgs {
    private final String url;
    private final String promo;

    public StartDetailsFragmentArgs(String url, String promo) {
        this.url = url;
        this.promo = promo;
    }

    public static StartDetailsFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(StartDetailsFragmentArgs.class.getClassLoader());
        // Neither key is required: a missing one reads back as null rather than throwing.
        return new StartDetailsFragmentArgs(bundle.getString("url"), bundle.getString("promo"));
    }

    public String getUrl() {
        return url;
    }

    public String getPromo() {
        return promo;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Writes the keys fromBundle reads, so both values round-trip.
        bundle.putString("url", url);
        bundle.putString("promo", promo);
        return bundle;
    }
}
