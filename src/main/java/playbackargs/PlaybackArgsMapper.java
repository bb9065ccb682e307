package playbackargs;

import com.torrovo.navigation.playback.PlaybackNavArgs;

import observer.PlaybackScreenGate;

/**
 * A router of VOD playback: it takes the nav args of an asset (PlaybackNavArgs.Vod.Asset) whose
 * service it plays, and builds that asset's player (createFragment).
 */
public abstract class PlaybackArgsMapper extends PlaybackScreenGate {

    /** The asset of the args when they name one of this router's service; null otherwise. */
    protected final PlaybackNavArgs.Vod.Asset findAsset(PlaybackNavArgs args) {
        if (!(args instanceof PlaybackNavArgs.Vod.Asset)) return null;
        PlaybackNavArgs.Vod.Asset asset = (PlaybackNavArgs.Vod.Asset) args;
        return isDefaultServiceTag(asset) ? asset : null;
    }

    /** Whether this router plays the asset's service. */
    protected abstract boolean isDefaultServiceTag(PlaybackNavArgs.Vod.Asset asset);
}
