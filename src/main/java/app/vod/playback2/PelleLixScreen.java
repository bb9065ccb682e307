/*
 * Presenter that copies each loaded movie and each selected stream into one PlaybackReporter owned
 * by the screen, after the base presenter has been notified.
 */
package app.vod.playback2;

import kotlin.jvm.internal.Intrinsics;

import app.vod.playback.PelleLixPresenter;
import app.playback20.PlaybackReporter;

import com.selnolix.model.common.Stream;
import com.selnolix.model.vod.Movie;

public final class PelleLixScreen extends PelleLixPresenter {
    private final PlaybackReporter viewModel = new PlaybackReporter();

    @Override
    protected void onMovieLoaded(final Movie data) {
        Intrinsics.checkNotNullParameter(data, "data");

        // The base presenter is notified before the tracker is updated.
        super.onMovieLoaded(data);

        this.getPlaybackTracker().setAsset(data);
    }

    @Override
    protected void onStreamChanged(final Stream stream) {
        Intrinsics.checkNotNullParameter(stream, "stream");

        super.onStreamChanged(stream);

        this.getPlaybackTracker().setStream(stream);
    }

    @Override
    protected PlaybackReporter getPlaybackTracker() {
        // Always returns the same reporter, so asset and stream updates build up on one object.
        return this.viewModel;
    }
}
