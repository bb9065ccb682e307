/*
 * Single shared navigator that turns playback navigation arguments into a PlaybackFragment for VOD
 * assets. createFragment resolves an asset through the inherited resolveAsset. isSupportedAsset
 * accepts only assets whose service tag equals the tag CmsVodServiceTag.Companion supplies.
 */
package app.playback17;

import app.navigation.BaseNavigator;

import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import kotlin.jvm.internal.Intrinsics;

import observer.PlaybackControlFragment;

public final class PelleLixNavigator extends BaseNavigator {
    public static final PelleLixNavigator INSTANCE = new PelleLixNavigator();

    private PelleLixNavigator() {
    }

    @Override // app.navigation.BaseNavigator
    protected PlaybackControlFragment createFragment(PlaybackNavArgs args) {
        Intrinsics.checkNotNullParameter(args, "args");
        PlaybackNavArgs.Vod.Asset resolveAsset = resolveAsset(args);
        // If no asset resolves, no fragment is built and the caller receives null.
        if (resolveAsset == null) {
            return null;
        }
        // Entry point, ids, PIN, start position and available streams are passed from the asset to
        // newInstance in this order.
        return PlaybackFragment.Companion.newInstance(resolveAsset.getEntryPoint(), resolveAsset.getVodId(), resolveAsset.getStreamId(), resolveAsset.getPinCode(), resolveAsset.getStartPosition(), resolveAsset.getAvailableStreams());
    }

    @Override // app.navigation.BaseNavigator
    protected boolean isSupportedAsset(PlaybackNavArgs.Vod.Asset asset) {
        Intrinsics.checkNotNullParameter(asset, "<this>");
        return Intrinsics.areEqual(asset.getServiceTag(), CmsVodServiceTag.Companion.getOkkotv());
    }
}
