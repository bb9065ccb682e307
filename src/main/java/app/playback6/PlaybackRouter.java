/*
 * Chooses the playback fragment for a set of navigation args. Only EPG episode playlist args are
 * handled; any other args yield null. A playlist that is not playable gets a no-data controller
 * for its channel. So does a missing current item, episode or stream, or a stream type other than
 * Teleteka or Archive. Teleteka streams open TeletekaPlayerFragment and Archive streams open
 * EpgPlayerFragment, each with the same six values from the args.
 */
package app.playback6;

import app.epg.playback2.EpgPlayerFragment;
import app.epg.playback3.TeletekaPlayerFragment;
import app.playback2.ControllerResolver;

import com.selnolix.epg.episodes.EpgEpisodePlaylist;
import com.selnolix.epg.episodes.EpgEpisodePlaylistItem;
import com.selnolix.epg.episodes.navigation.EpgEpisodePlaylistPlaybackNavArgs;
import com.selnolix.model.epg.EpgEpisodeAsset;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import observer.PlaybackControlFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackRouter extends ControllerResolver {
    public static final PlaybackRouter INSTANCE = new PlaybackRouter();

    /**
     * Private, so the single INSTANCE is the only router.
     */
    private PlaybackRouter() {
    }

    @Override // app.playback2.ControllerResolver
    protected PlaybackControlFragment createController(PlaybackNavArgs args) {
        EpgEpisodePlaylistPlaybackNavArgs epgEpisodePlaylistPlaybackNavArgs;
        EpgEpisodePlaylist epgEpisodePlaylist;
        Intrinsics.checkNotNullParameter(args, "args");
        if (args instanceof EpgEpisodePlaylistPlaybackNavArgs) {
            epgEpisodePlaylistPlaybackNavArgs = (EpgEpisodePlaylistPlaybackNavArgs) args;
        } else {
            epgEpisodePlaylistPlaybackNavArgs = null;
        }
        if (epgEpisodePlaylistPlaybackNavArgs == null) {
            // Any other kind of args yields null here.
            return null;
        }
        EpgEpisodePlaylist playlist = epgEpisodePlaylistPlaybackNavArgs.getPlaylist();
        // Playability is checked on the whole playlist before its current item is read.
        if (playlist.isPlayable()) {
            epgEpisodePlaylist = playlist;
        } else {
            epgEpisodePlaylist = null;
        }
        if (epgEpisodePlaylist == null) {
            return createNoDataController(epgEpisodePlaylistPlaybackNavArgs.getPlaylist().getChannelId());
        }
        EpgEpisodePlaylistItem currentItem = epgEpisodePlaylist.getCurrentItem();
        if (currentItem != null) {
            EpgEpisodeAsset episode = currentItem.getEpisode();
            if (episode != null) {
                EpgEpisodeAsset.Stream stream = episode.getStream();
                if (stream != null) {
                    EpgEpisodeAsset.Stream.StreamType type = stream.getType();
                    // A null type is mapped to Unknown because a Java switch on a null enum throws
                    // NullPointerException; Unknown then falls to the default branch.
                    if (type == null) {
                        type = EpgEpisodeAsset.Stream.StreamType.Unknown;
                    }
                    switch (type) {
                        case Teleteka:
                            return TeletekaPlayerFragment.Companion.create(epgEpisodePlaylistPlaybackNavArgs.getEntryPoint(), epgEpisodePlaylistPlaybackNavArgs.getPlaylist(), epgEpisodePlaylistPlaybackNavArgs.getAdsCounter(), epgEpisodePlaylistPlaybackNavArgs.getAdsDelay(), epgEpisodePlaylistPlaybackNavArgs.getShowEpg(), epgEpisodePlaylistPlaybackNavArgs.getContentType());
                        case Archive:
                            EpgPlayerFragment.Companion companion = EpgPlayerFragment.Companion;
                            return companion.newInstance(epgEpisodePlaylistPlaybackNavArgs.getEntryPoint(), epgEpisodePlaylistPlaybackNavArgs.getPlaylist(), epgEpisodePlaylistPlaybackNavArgs.getAdsCounter(), epgEpisodePlaylistPlaybackNavArgs.getAdsDelay(), epgEpisodePlaylistPlaybackNavArgs.getShowEpg(), epgEpisodePlaylistPlaybackNavArgs.getContentType());
                        default:
                            // Covers Unknown and any other type, giving the no-data controller for
                            // the playlist's channel.
                            return createNoDataController(epgEpisodePlaylistPlaybackNavArgs.getPlaylist().getChannelId());
                    }
                }
            }
        }
        // Reached when the current item, its episode or its stream is null.
        return createNoDataController(epgEpisodePlaylistPlaybackNavArgs.getPlaylist().getChannelId());
    }
}
