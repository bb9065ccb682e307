/*
 * Playback screen that owns its own PlaybackTracker and hands each loaded movie to that tracker.
 */
package app.playback17;

import app.playback10.BasePlaybackScreen;
import app.tracking.PlaybackTracker;

import com.selnolix.model.vod.Movie;

import kotlin.jvm.internal.Intrinsics;

public final class MovieScreen extends BasePlaybackScreen {
    private final PlaybackTracker controller = new PlaybackTracker();

    @Override // app.playback10.BasePlaybackScreen
    protected PlaybackTracker getPlaybackTracker() {
        return this.controller;
    }

    @Override // app.playback10.BasePlaybackScreen
    protected void onMovieLoaded(Movie data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The base class handles the movie first, and tracking starts only after that.
        super.onMovieLoaded(data);
        getPlaybackTracker().trackMovie(data);
    }
}
