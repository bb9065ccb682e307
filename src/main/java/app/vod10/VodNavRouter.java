/*
 * Singleton that maps playback navigation args to a VOD player fragment. createFragment builds the
 * fragment from the asset's entry point, IDs, pin code, start position and available streams.
 * isDefaultServiceTag counts an asset as default when its service tag equals the partner service
 * tag.
 */
package app.vod10;

import kotlin.jvm.internal.Intrinsics;

import app.vod.playback2.VodPlayerFragment;
import playbackargs.PlaybackArgsMapper;

import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import observer.PlaybackControlFragment;

public final class VodNavRouter extends PlaybackArgsMapper {
    public static final VodNavRouter INSTANCE = new VodNavRouter();

    private VodNavRouter() {
    }

    @Override
    protected PlaybackControlFragment createFragment(PlaybackNavArgs args) {
        Intrinsics.checkNotNullParameter(args, "args");
        PlaybackNavArgs.Vod.Asset asset = findAsset(args);
        // When args hold no VOD asset, no fragment is created and null is returned.
        if (asset == null) {
            return null;
        }
        return VodPlayerFragment.Companion.newInstance(asset.getEntryPoint(), asset.getVodId(), asset.getStreamId(), asset.getPinCode(), asset.getStartPosition(), asset.getAvailableStreams());
    }

    @Override
    protected boolean isDefaultServiceTag(PlaybackNavArgs.Vod.Asset asset) {
        Intrinsics.checkNotNullParameter(asset, "<this>");
        return Intrinsics.areEqual(asset.getServiceTag(), CmsVodServiceTag.Companion.getPartnerServiceTag());
    }
}
