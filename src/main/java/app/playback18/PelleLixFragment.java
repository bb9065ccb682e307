/*
 * A playback screen that forwards the loaded movie and each selected stream to its own
 * PlaybackReporter, after the base screen has handled them. The base class reaches the reporter
 * through the overridden getPlaybackTracker.
 */
package app.playback18;

import kotlin.jvm.internal.Intrinsics;

import app.playback10.BasePlaybackScreen;
import app.playback20.PlaybackReporter;

import com.selnolix.model.common.Stream;
import com.selnolix.model.vod.Movie;

public final class PelleLixFragment extends BasePlaybackScreen {
    private final PlaybackReporter playbackReporter = new PlaybackReporter();

    @Override
    protected void onMovieLoaded(final Movie data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The base class runs first, then the reporter is told about the movie.
        super.onMovieLoaded(data);

        getPlaybackTracker().setMovie(data);
    }

    @Override
    protected void onStreamChanged(final Stream stream) {
        Intrinsics.checkNotNullParameter(stream, "stream");

        super.onStreamChanged(stream);

        getPlaybackTracker().setStream(stream);
    }

    @Override
    protected PlaybackReporter getPlaybackTracker() {
        return playbackReporter;
    }
}
