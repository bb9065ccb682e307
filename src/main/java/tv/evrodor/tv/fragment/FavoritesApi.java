package tv.evrodor.tv.fragment;

import android.net.Uri;

import tv.evrodor.TorrovoApp;
import tv.evrodor.activity.StartSeriesActivity;
import tv.evrodor.entities.start.StartVodItem;

/**
 * TV details of a Start film; also names where Start's favourites are added (POST) and removed
 * (DELETE).
 */
public final class FavoritesApi extends TvDetailsFragment<StartVodItem> {
    public static final Urls urls = new Urls();

    @Override
    String describe(StartVodItem item) {
        return item.getDescription();
    }

    @Override
    void watch(StartVodItem item) {
        StartSeriesActivity.play(requireActivity(), item.getPlaybackOptions(), item.getTitle());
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
