/*
 * Overrides ObroBexPresenter's playback hooks. Preparing and reaching the retry limit both replay
 * the current EPG id as an asset, starting an asset plays that asset, and completion switches to
 * the channel of the current EPG data. Selecting an entry saves a ViewState. Each hook reads the
 * presenter's subjects at the moment it runs.
 */
package playback2;

import app.epg12.EpgAssetUtils;
import app.format.BasePlaybackControlViewModel;
import app.playback.epg2.ObroBexPresenter;
import app.viewstate.ViewStateStore;

import com.selnolix.model.common.ViewState;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackEntryPoint;

import epg.EpgState.EpgData;

import kotlin.jvm.internal.Intrinsics;

public final class ObroBexFragment extends ObroBexPresenter {
    @Override
    protected void onRetryLimitReached() {
        String string = (String) getEpgIdSubject().getValue();
        String epgId = string;
        // A missing or empty EPG id plays nothing.
        if (epgId != null && epgId.length() != 0) {
            Intrinsics.checkNotNull(epgId);
            BasePlaybackControlViewModel.playAsset(this, epgId, 0L, false, getEntryPoint(), 6, (Object) null);
        }
    }

    @Override
    protected void onPlaybackCompleted() {
        boolean z = false;
        EpgData epgData = (EpgData) getEpgDataSubject().getValue();
        String id = null;
        if (epgData != null) {
            // Non-playable data is dropped, so the channel id falls back to the empty string.
            if (!epgData.isPlayable()) {
                epgData = null;
            }
            if (epgData != null) {
                EpgChannel channel = epgData.getChannel();
                if (channel != null) {
                    id = channel.getId();
                }
            }
        }
        if (id == null) {
            id = "";
        }
        // The subject is read again without the isPlayable filter, so liveness is judged even for
        // non-playable data.
        EpgData epgData2 = (EpgData) getEpgDataSubject().getValue();
        if (epgData2 != null) {
            EpgAsset epgAsset = toEpgAsset(epgData2);
            if (epgAsset != null && EpgAssetUtils.isLive(epgAsset)) {
                z = true;
            }
        }
        // z is true only for a live asset, so a live asset passes false here, while a non-live or
        // missing asset passes true.
        BasePlaybackControlViewModel.playChannel(this, id, !z, null, PlaybackEntryPoint.Epg.Playback.Completed.INSTANCE, false, 20, (Object) null);
    }

    @Override
    protected void onEpgSelected(EpgData epgData) {
        Intrinsics.checkNotNullParameter(epgData, "data");
        ViewStateStore viewStateStore = ViewStateStore.INSTANCE;
        // The key is "teleteka|protected" for a hidden channel and "teleteka|" otherwise;
        // toEpgAsset(epgData) must be non-null.
        ViewState viewState = new ViewState(toEpgAsset(epgData).getId(), toEpgAsset(epgData).getAssetType(), "teleteka|" + (epgData.getChannel().isHidden() ? "protected" : ""));
        viewStateStore.save(viewState).subscribe();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        String string = (String) getEpgIdSubject().getValue();
        String epgId = string;
        if (epgId != null && epgId.length() != 0) {
            Intrinsics.checkNotNull(epgId);
            BasePlaybackControlViewModel.playAsset(this, epgId, 0L, false, getEntryPoint(), 6, (Object) null);
        }
    }

    @Override
    protected void onObroBexStart(EpgAsset epgAsset) {
        Intrinsics.checkNotNullParameter(epgAsset, "asset");
        // Uses the given asset's id, not the EPG id subject.
        BasePlaybackControlViewModel.playAsset(this, epgAsset.getId(), 0L, false, getEntryPoint(), 6, (Object) null);
    }
}
