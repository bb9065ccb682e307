/*
 * Side effect that ObroBexStarter attaches to a successful stream load. When PlaybackData arrives,
 * it tells the presenter to play the new channel for the EpgData captured here; the PlaybackData
 * itself is ignored.
 */
package app.playback.epg2;

import kotlin.Unit;

import app.format.BasePlaybackControlViewModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import com.selnolix.model.playback.PlaybackData;

final class ObroBexStartedHandler extends Lambda implements Function1 {

    final ObroBexPresenter presenter;
    final BasePlaybackControlViewModel.EpgData epgData;

    ObroBexStartedHandler(ObroBexPresenter presenter, BasePlaybackControlViewModel.EpgData epgData) {
        super(1);
        this.presenter = presenter;
        this.epgData = epgData;
    }

    @Override
    public Object invoke(Object playbackData) {
        onEpgStarted((PlaybackData) playbackData);
        return Unit.INSTANCE;
    }

    public final void onEpgStarted(PlaybackData data) {
        ObroBexPresenter.playNewChannelFor(this.presenter, this.epgData);
    }
}
