package tv.evrodor.kartinatv.vod.start.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** The Start list's arguments (vod graph, start_fragment): the promo and a url to open, both optional. */
public final class StartFragmentArgs implements NavArgs {
    private final String promo;
    private final String url;

    public StartFragmentArgs(String promo, String url) {
        this.promo = promo;
        this.url = url;
    }

    public static StartFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(StartFragmentArgs.class.getClassLoader());
        return new StartFragmentArgs(bundle.getString("promo"), bundle.getString("url"));
    }

    public String getPromo() {
        return promo;
    }

    public String getUrl() {
        return url;
    }
}
