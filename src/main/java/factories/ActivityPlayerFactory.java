package factories;

import android.app.Activity;

import app.playback5.Player;

import com.selnolix.model.ads.ImaAdsConfig;
import com.selnolix.model.playback.PlaybackData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Makes the activity's media3 players (app.playback5.PlaybackController).
 *
 * The media3 player (app/playback5/PlaybackController.kt with app/torrovo/player) is not in the
 * build yet, so this factory supports no stream for now: opening one fails through the
 * controller's error path ("Found no instance for url").
 */
public final class ActivityPlayerFactory implements PlayerFactory {
    private final Activity activity;
    private ImaAdsConfig adsConfig;

    public ActivityPlayerFactory(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    @Override
    public boolean isSupported(PlaybackData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return false;
    }

    @Override
    public Player createPlayer() {
        throw new IllegalStateException("No player engine in this build");
    }

    @Override
    public void setAdsConfig(ImaAdsConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        this.adsConfig = config;
    }

    @Override
    public void loadUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
    }

    @Override
    public void release() {
    }
}
