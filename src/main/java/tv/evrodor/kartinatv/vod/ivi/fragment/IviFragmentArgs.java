package tv.evrodor.kartinatv.vod.ivi.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** The ivi list's arguments (vod graph, ivi_fragment): the category and genre to open, -1 for none. */
public final class IviFragmentArgs implements NavArgs {
    private final int category;
    private final int genre;

    public IviFragmentArgs(int category, int genre) {
        this.category = category;
        this.genre = genre;
    }

    public static IviFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(IviFragmentArgs.class.getClassLoader());
        return new IviFragmentArgs(bundle.getInt("category", -1), bundle.getInt("genre", -1));
    }

    public int getCategory() {
        return category;
    }

    public int getGenre() {
        return genre;
    }
}
