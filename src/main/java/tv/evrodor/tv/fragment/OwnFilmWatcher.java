package tv.evrodor.tv.fragment;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.MovieInfo;
import tv.evrodor.entities.torrovo.ChannelUrl;
import tv.evrodor.helpers.PlayerLauncher;
import tv.evrodor.network.ApiRequest;
import tv.evrodor.utils.Analytics;

/**
 * Plays the first video of a film of the own or the partner (obretro) VOD: asks the middleware at
 * the given endpoint for its stream, as the phone details screens do.
 */
final class OwnFilmWatcher {
    private OwnFilmWatcher() {
    }

    static void watch(Activity activity, MovieInfo movie, String endpoint) {
        if (movie.getFilm().getVideos() == null || movie.getFilm().getVideos().isEmpty()) return;
        Map<String, String> params = new HashMap<>();
        params.put("fileid", String.valueOf(movie.getFilm().getVideos().get(0).getId()));
        params.put("ad", "1");
        TorrovoApp.getInstance().addRequest(new ApiRequest<>(endpoint, ChannelUrl.class, params,
                (ChannelUrl url, ApiRequest<ChannelUrl> request) ->
                        PlayerLauncher.launch(activity, url, request, movie.getTitle()),
                error -> Analytics.handleError(activity, error)));
    }
}
