package factories;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.playback5.Player;
import app.playback5.PlaybackController;

import com.selnolix.model.ads.ImaAdsConfig;
import com.selnolix.model.playback.PlaybackData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Makes media3 players bound to the activity; it plays every stream that has an address.
 */
public final class ActivityPlayerFactory implements PlayerFactory {
    private final Activity activity;
    private final List<PlaybackController> players = new ArrayList<>();
    private ImaAdsConfig adsConfig;

    public ActivityPlayerFactory(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    @Override
    public boolean isSupported(PlaybackData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return data.getUrl().length() > 0;
    }

    @Override
    public Player createPlayer() {
        PlaybackController player = new PlaybackController(this.activity);
        if (this.adsConfig != null) {
            Player.PlayerDefaults.setAdsConfig(player, this.adsConfig);
        }
        this.players.add(player);
        return player;
    }

    @Override
    public void setAdsConfig(ImaAdsConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        this.adsConfig = config;
        for (PlaybackController player : this.players) {
            Player.PlayerDefaults.setAdsConfig(player, config);
        }
    }

    @Override
    public void loadUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        for (PlaybackController player : this.players) {
            Player.PlayerDefaults.setSourceUrl(player, url);
        }
    }

    @Override
    public void release() {
        for (PlaybackController player : this.players) {
            player.release();
        }
        this.players.clear();
    }
}
