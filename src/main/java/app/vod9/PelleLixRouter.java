package app.vod9;

import app.player.PlayerFragment;
import app.router.PlaybackRouter;

import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.torrovo.navigation.playback.PlaybackNavArgs;
import com.torrovo.navigation.playback.PlaybackNavArgs.Vod.Asset;

import kotlin.jvm.internal.Intrinsics;

/**
 * Single shared instance. The constructor is private.
 */
public final class PelleLixRouter extends PlaybackRouter {
    public static final PelleLixRouter INSTANCE = new PelleLixRouter();

    private PelleLixRouter() {
        super();
    }

    @Override
    protected PlayerFragment createFragment(PlaybackNavArgs args) {
        Intrinsics.checkNotNullParameter(args, "args");
        // When the args carry no asset, no fragment is created and null is returned.
        Asset asset = findAsset(args);
        if (asset == null)
            return null;
        return PlaybackControlFragment.FACTORY.create(asset.getEntryPoint(), asset.getVodId(), asset.getStreamId(),
                asset.getPinCode(), asset.getStartPosition(), asset.getAvailableStreams());
    }

    @Override
    protected boolean isSupported(Asset asset) {
        Intrinsics.checkNotNullParameter(asset, "<this>");
        CmsVodServiceTag cmsVodServiceTag = asset.getServiceTag();
        // An asset is supported only if its service tag has a value, is not third-party and is not
        // the null tag.
        boolean supported =
                (cmsVodServiceTag.hasValue() && !cmsVodServiceTag.isThirdParty() && !Intrinsics.areEqual(cmsVodServiceTag, CmsVodServiceTag.Companion.getNullTag()));
        return supported;
    }
}
