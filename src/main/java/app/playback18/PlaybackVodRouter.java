/*
 * A singleton mapper that turns playback navigation arguments into a VOD player fragment. The base
 * PlaybackArgsMapper locates the VOD asset through findAsset and uses isDefaultServiceTag to
 * decide which service tag counts as the default. createFragment then copies the asset's entry
 * point, ids, pin code, start position and available streams into VodPlayerFragment.newInstance.
 */
package app.playback18;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import app.vod.playback2.VodPlayerFragment;
import playbackargs.PlaybackArgsMapper;
import observer.PlaybackControlFragment;

public final class PlaybackVodRouter extends PlaybackArgsMapper {
    public static final PlaybackVodRouter INSTANCE = new PlaybackVodRouter();

    private PlaybackVodRouter() {
    }

    @Override
    protected boolean isDefaultServiceTag(final PlaybackNavArgs.Vod.Asset asset) {
        Intrinsics.checkNotNullParameter(asset, "<this>");
        // An asset counts as default only when its service tag equals the CMS VOD tag exactly.
        return Intrinsics.areEqual(asset.getServiceTag(), CmsVodServiceTag.Companion.getTag());
    }

    @Override
    protected PlaybackControlFragment createFragment(PlaybackNavArgs args) {
        Intrinsics.checkNotNullParameter(args, "args");
        PlaybackNavArgs.Vod.Asset asset = findAsset(args);

        // When no asset is found, null is returned and no fragment is built, so callers must
        // handle null.
        if (asset == null) {
            return null;
        }

        return VodPlayerFragment.Companion.newInstance(
                asset.getEntryPoint(),
                asset.getVodId(),
                asset.getStreamId(),
                asset.getPinCode(),
                asset.getStartPosition(),
                asset.getAvailableStreams()
        );
    }
}
