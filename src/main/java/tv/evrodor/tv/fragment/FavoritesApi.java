package tv.evrodor.tv.fragment;

import android.net.Uri;

import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.start.StartVodItem;

/**
 * Start's favourites: where a film is added (POST) or removed (DELETE).
 */
public final class FavoritesApi {
    public static final Urls urls = new Urls();

    private FavoritesApi() {
    }

    public static final class Urls {
        private Urls() {
        }

        /** The favourites of the signed-in session; the film goes in the request's params. */
        public String buildUrl(StartVodItem item, String session) {
            return Uri.parse(TorrovoApp.getStartFm() + "/favorites").buildUpon()
                    .appendQueryParameter("session", session).build().toString();
        }
    }
}
