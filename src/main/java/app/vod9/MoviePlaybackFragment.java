/*
 * Movie playback presenter with its own PlaybackTracker, which receives each loaded movie after
 * the superclass has processed it.
 */
package app.vod9;

import app.tracking.PlaybackTracker;
import app.vod.playback.PelleLixPresenter;

import com.selnolix.model.vod.Movie;

import kotlin.jvm.internal.Intrinsics;

public final class MoviePlaybackFragment extends PelleLixPresenter {
    private final PlaybackTracker presenter = new PlaybackTracker();

    @Override
    protected void onMovieLoaded(Movie data) {
        Intrinsics.checkNotNullParameter(data, "data");
        super.onMovieLoaded(data);
        // Goes through the getter, which returns the tracker this class owns.
        getPlaybackTracker().setMovie(data);
    }

    @Override
    protected PlaybackTracker getPlaybackTracker() {
        return this.presenter;
    }
}
