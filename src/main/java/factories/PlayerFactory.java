package factories;

import app.playback5.Player;

import com.selnolix.model.ads.ImaAdsConfig;
import com.selnolix.model.playback.PlaybackData;

/**
 * Makes the players of one kind for a player controller, which opens each stream on the first
 * factory that supports it.
 */
public interface PlayerFactory {
    boolean isSupported(PlaybackData data);

    /** A new player; the controller switches to it before opening the stream. */
    Player createPlayer();

    /** The ads configuration that players made from now on use. */
    void setAdsConfig(ImaAdsConfig config);

    /** An address the factory's players may preload. */
    void loadUrl(String url);

    /** Releases the players this factory made. */
    void release();
}
