/*
 * Converts the details screen's three string arguments to and from a Bundle under the keys url,
 * promo and type.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** The catalogue details' arguments (vod graph, nav_mediateka_details): the item's link (url), and the optional promo and content type. */
public final class MediatekaDetailsFragmentArgs implements NavArgs {
    private final String url;
    private final String promo;
    private final String type;

    public MediatekaDetailsFragmentArgs(String url, String promo, String type) {
        this.url = url;
        this.promo = promo;
        this.type = type;
    }

    public static MediatekaDetailsFragmentArgs fromBundle(Bundle bundle) {
        // The class loader is set before any value is read from the bundle.
        bundle.setClassLoader(MediatekaDetailsFragmentArgs.class.getClassLoader());
        // Only url is required, and only the key's presence is checked, so a url key holding null
        // passes. promo and type come back null when absent.
        if (!bundle.containsKey("url")) throw new IllegalArgumentException("Required argument \"url\" is missing");
        return new MediatekaDetailsFragmentArgs(bundle.getString("url"), bundle.getString("promo"), bundle.getString("type"));
    }

    public String getUrl() {
        return url;
    }

    public String getPromo() {
        return promo;
    }

    public String getType() {
        return type;
    }

    public Bundle toBundle() {
        // All three keys are always written, nulls included, so fromBundle on the result never
        // throws.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("promo", promo);
        bundle.putString("type", type);
        return bundle;
    }
}
