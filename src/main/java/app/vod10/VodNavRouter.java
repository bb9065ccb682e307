package app.vod10;

import kotlin.jvm.internal.Intrinsics;

import app.vod.nav.VodNavRouterBase;

import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import observer.PlaybackControlFragment;

public final class VodNavRouter extends VodNavRouterBase {
    public static final VodNavRouter INSTANCE = new VodNavRouter();

    private VodNavRouter() {
    }

    @Override
    protected PlaybackControlFragment createPlaybackFragment(PlaybackNavArgs args) {
        Intrinsics.checkNotNullParameter(args, "args");
        PlaybackNavArgs.Vod.Asset asset = findVodAsset(args);
        if (asset == null) {
            return null;
        }
        return PelleLixFragment.Companion.newInstance(asset.getEntryPoint(), asset.getVodId(), asset.getStreamId(), asset.getPinCode(), asset.getStartPosition(), asset.getAvailableStreams());
    }

    @Override
    protected boolean matchesService(PlaybackNavArgs.Vod.Asset asset) {
        Intrinsics.checkNotNullParameter(asset, "<this>");
        return Intrinsics.areEqual(asset.getServiceTag(), CmsVodServiceTag.Companion.getPartnerServiceTag());
    }
}
