package tv.evrodor.kartinatv.common.text;

import tv.evrodor.TorrovoApp;
import tv.torrovo.mobile.R;

/** The entry that stands for no genre or category filter: its title. */
public final class AllGenres {
    public static final AllGenres INSTANCE = new AllGenres();

    private AllGenres() {
    }

    public static String getTitle() {
        return TorrovoApp.getInstance().getString(R.string.all_genres);
    }

    /** The title of the "all" entry of a picker. */
    public static String getAllTitle() {
        return getTitle();
    }

    /** The title of a provider's row of popular titles. */
    public static String getPopularTitle() {
        return TorrovoApp.getInstance().getString(R.string.popular_title);
    }

    /** The title of a provider's main page (nothing picked). */
    public static String getMainTitle() {
        return getTitle();
    }
}
