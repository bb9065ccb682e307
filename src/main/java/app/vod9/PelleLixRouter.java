/*
 * Singleton that turns playback navigation args into a VOD player fragment: the asset found in the
 * args supplies entry point, ids, pin code, start position and available streams, and args without
 * an asset produce null.
 */
package app.vod9;

import app.vod.playback2.VodPlayerFragment;
import observer.PlaybackControlFragment;
import playbackargs.PlaybackArgsMapper;

import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.torrovo.navigation.playback.PlaybackNavArgs;
import com.torrovo.navigation.playback.PlaybackNavArgs.Vod.Asset;

import kotlin.jvm.internal.Intrinsics;

public final class PelleLixRouter extends PlaybackArgsMapper {
    public static final PelleLixRouter INSTANCE = new PelleLixRouter();

    private PelleLixRouter() {
        super();
    }

    @Override
    protected PlaybackControlFragment createFragment(PlaybackNavArgs args) {
        Intrinsics.checkNotNullParameter(args, "args");
        Asset asset = findAsset(args);
        if (asset == null)
            return null;
        return VodPlayerFragment.Companion.newInstance(asset.getEntryPoint(), asset.getVodId(), asset.getStreamId(),
                asset.getPinCode(), asset.getStartPosition(), asset.getAvailableStreams());
    }

    @Override
    protected boolean isDefaultServiceTag(Asset asset) {
        Intrinsics.checkNotNullParameter(asset, "<this>");
        CmsVodServiceTag cmsVodServiceTag = asset.getServiceTag();
        // A tag counts as default only when it has a value, is not third-party and differs from
        // the null tag.
        boolean supported =
                (cmsVodServiceTag.hasValue() && !cmsVodServiceTag.isThirdParty() && !Intrinsics.areEqual(cmsVodServiceTag, CmsVodServiceTag.Companion.getNullTag()));
        return supported;
    }
}
