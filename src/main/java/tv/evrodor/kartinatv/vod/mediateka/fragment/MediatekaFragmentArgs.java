/*
 * Converts the catalogue screen's optional promo and type strings to and from a Bundle. Unlike the
 * details arguments, no key is required.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** The catalogue screen's arguments (vod graph, mediateka_fragment): the promo and the content type, both optional. */
public final class MediatekaFragmentArgs implements NavArgs {
    private final String promo;
    private final String type;

    public MediatekaFragmentArgs(String promo, String type) {
        this.promo = promo;
        this.type = type;
    }

    public static MediatekaFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(MediatekaFragmentArgs.class.getClassLoader());
        // A bundle without either key yields nulls rather than an error.
        return new MediatekaFragmentArgs(bundle.getString("promo"), bundle.getString("type"));
    }

    public String getPromo() {
        return promo;
    }

    public String getType() {
        return type;
    }

    public Bundle toBundle() {
        // Both keys are written even when null, so a round trip through fromBundle returns the
        // same values.
        Bundle bundle = new Bundle();
        bundle.putString("promo", promo);
        bundle.putString("type", type);
        return bundle;
    }
}
