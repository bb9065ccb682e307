/*
 * Handles a selection event carrying a stripe (index, id) pair, a current id and the currently
 * selected asset. When the captured asset differs from the current one, it publishes that asset,
 * records the tune time and, unless the stripe id already matches, publishes the new id and tells
 * the listener which stripe index to show.
 */
package app.epg3;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.clock.TimeSync;

import com.selnolix.model.epg.EpgAsset;

import java.lang.ref.Reference;

final class AssetSelectHandler extends Lambda implements Function1 {
    final EpgAsset selectedAsset;
    final EpgViewModel viewModel;

    AssetSelectHandler(EpgAsset $selectedAsset, EpgViewModel $receiver) {
        super(1);
        this.selectedAsset = $selectedAsset;
        this.viewModel = $receiver;
    }

    @Override
    public Object invoke(Object p1) {
        onAssetSelected((Triple) p1);
        return Unit.INSTANCE;
    }

    public final void onAssetSelected(Triple state) {
        Pair stripe = (Pair) state.getFirst();
        Long l = (Long) state.getSecond();
        EpgAsset currentAsset = (EpgAsset) state.getThird();
        // Matching ids mean the asset is already selected, so nothing is published and the tune
        // time is left unchanged.
        if (Intrinsics.areEqual(this.selectedAsset.getId(), currentAsset.getId())) {
            return;
        }
        EpgViewModel.getSelectedAssetSubject(this.viewModel).onNext(this.selectedAsset);
        long now = TimeSync.Companion.a().getCurrentTime();
        EpgViewModel.setLastTuneTimeStatic(this.viewModel, now);
        int index = ((Number) stripe.getFirst()).intValue();
        long id = ((Number) stripe.getSecond()).longValue();
        // A null current id always counts as a change, so the stripe id is published.
        if (l != null) {
            long longValue = l.longValue();
            if (id == longValue) {
                return;
            }
        }
        EpgViewModel.getSelectedIdSubject(this.viewModel).onNext(id);
        Reference reference = this.viewModel.getListener();
        if (reference != null) {
            EpgViewModel.Listener listener = (EpgViewModel.Listener) reference.get();
            if (listener != null) {
                listener.onStripeSelected(index);
            }
        }
    }
}
