/*
 * Builds the playback fragment for archive EPG navigation arguments. createFragment converts the
 * arguments with asArchive and returns null for any other kind. Otherwise it passes the archive's
 * entry point, EPG id, start position, ad counter and delay, EPG flag and content type to
 * PlaybackEntryFragment, with one flag fixed at false.
 */
package app.playback9;

import kotlin.jvm.internal.Intrinsics;

import app.epg.playback6.PlaybackEntryFragment;
import app.playback3.ArchiveArgsResolver;

import com.torrovo.navigation.playback.PlaybackNavArgs;

import observer.PlaybackControlFragment;

public final class PlaybackArchiveNav extends ArchiveArgsResolver {
    public static final PlaybackArchiveNav instance = new PlaybackArchiveNav();

    private PlaybackArchiveNav() {
    }

    @Override
    protected PlaybackControlFragment createFragment(PlaybackNavArgs playbackNavArgs) {
        Intrinsics.checkNotNullParameter(playbackNavArgs, "args");
        PlaybackNavArgs.Epg.Archive asArchive = asArchive(playbackNavArgs);
        if (asArchive == null) {
            return null;
        }
        return PlaybackEntryFragment.Companion.newInstance(asArchive.getEntryPoint(), asArchive.getEpgId(), asArchive.getStartPosition(), asArchive.getAdsCounter(), asArchive.getAdsDelay(), asArchive.getShowEpg(), false, asArchive.getContentType());
    }
}
