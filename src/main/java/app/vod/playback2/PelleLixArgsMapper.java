/*
 * Maps playback navigation arguments to a VOD player fragment, as a stateless singleton that the
 * base mapper calls through its overrides.
 */
package app.vod.playback2;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import playbackargs.PlaybackArgsMapper;

import observer.PlaybackControlFragment;

public final class PelleLixArgsMapper extends PlaybackArgsMapper {
    public static final PelleLixArgsMapper INSTANCE = new PelleLixArgsMapper();

    private PelleLixArgsMapper() {}

    @Override
    protected PlaybackControlFragment createFragment(final PlaybackNavArgs args) {
        Intrinsics.checkNotNullParameter(args, "args");

        // Arguments without a VOD asset produce no fragment, so callers must handle a null result.
        final PlaybackNavArgs.Vod.Asset vod = findAsset(args);
        if (vod == null) {
            return null;
        }

        return VodPlayerFragment.Companion.newInstance(
            vod.getEntryPoint(), vod.getVodId(), vod.getStreamId(),
            vod.getPinCode(), vod.getStartPosition(), vod.getAvailableStreams()
        );
    }

    @Override
    protected boolean isDefaultServiceTag(final PlaybackNavArgs.Vod.Asset asset) {
        Intrinsics.checkNotNullParameter(asset, "<this>");

        // Compares the tag with the default tag by equals; areEqual handles a null tag without
        // throwing.
        return Intrinsics.areEqual(asset.getServiceTag(), CmsVodServiceTag.Companion.getDefault());
    }
}
