package factories;

import android.app.Activity;

import app.playback5.PlaybackController;
import app.playback5.Player;

import com.selnolix.model.ads.ImaAdsConfig;
import com.selnolix.model.playback.PlaybackData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Makes the activity's media3 player (app.playback5.PlaybackController). One controller serves the
 * activity: it is built on first use and reset before it takes the next stream, since a controller
 * keeps its listeners from one session until reset.
 */
public final class ActivityPlayerFactory implements PlayerFactory {
    private final Activity activity;
    private ImaAdsConfig adsConfig;
    private PlaybackController player;

    public ActivityPlayerFactory(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    /** The media3 player opens any stream with an address: HLS, DASH or a progressive file. */
    @Override
    public boolean isSupported(PlaybackData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return data.getHasUrl();
    }

    @Override
    public Player createPlayer() {
        PlaybackController current = this.player;
        if (current != null) {
            current.reset();
            return current;
        }
        PlaybackController created = new PlaybackController(this.activity);
        this.player = created;
        return created;
    }

    /** Kept for the players made from now on; this player inserts no ads. */
    @Override
    public void setAdsConfig(ImaAdsConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        this.adsConfig = config;
    }

    /** The media3 player loads a stream only when a session opens it, so nothing is preloaded. */
    @Override
    public void loadUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
    }

    @Override
    public void release() {
        PlaybackController current = this.player;
        this.player = null;
        if (current != null) {
            current.release();
        }
    }
}
