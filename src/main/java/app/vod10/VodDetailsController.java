/*
 * Movie details presenter that owns one PelleLixTracker and returns it as its playback tracker.
 */
package app.vod10;

import kotlin.jvm.internal.Intrinsics;

import app.vod.playback.PelleLixPresenter;
import app.vod.tracking.PelleLixTracker;

import com.selnolix.model.vod.Movie;

public final class VodDetailsController extends PelleLixPresenter {
    private final PelleLixTracker viewModel = new PelleLixTracker();

    @Override
    protected void onMovieLoaded(Movie movie) {
        Intrinsics.checkNotNullParameter(movie, "data");
        // The parent handles the movie first; only then is it bound to the tracker.
        super.onMovieLoaded(movie);
        getPlaybackTracker().bindMovie(movie);
    }

    @Override
    protected PelleLixTracker getPlaybackTracker() {
        return this.viewModel;
    }
}
