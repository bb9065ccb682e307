/*
 * Handles a state Triple of stripe list, current id and current asset when a specific time is
 * requested. It publishes the requested time as the selected id, then reloads the EPG range from
 * the current id to that time unless the stripe found for the asset already matches.
 */
package app.epg3;

import kotlin.Triple;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgBaseAsset;

import java.util.List;

final class ReloadOnChange extends Lambda implements Function1 {
    final long requestedTime;
    final EpgViewModel viewModel;

    ReloadOnChange(long $requestedTime, EpgViewModel $receiver) {
        super(1);
        this.requestedTime = $requestedTime;
        this.viewModel = $receiver;
    }

    @Override
    public Object invoke(Object p1) {
        onStateChanged((Triple) p1);
        return Unit.INSTANCE;
    }

    public final void onStateChanged(Triple state) {
        List list = (List) state.getFirst();
        Long l = (Long) state.getSecond();
        EpgBaseAsset epgBaseAsset = (EpgAsset) state.getThird();
        long requested = this.requestedTime;
        if (l != null) {
            long longValue = l.longValue();
            if (requested == longValue) {
                return;
            }
        }
        EpgViewModel.getSelectedIdSubject(this.viewModel).onNext(this.requestedTime);
        EpgViewModel model = this.viewModel;
        Intrinsics.checkNotNull(list);
        // findStripeIndexStatic returns a pair whose second value is compared with the requested
        // time; a match means no reload.
        if (((Number) EpgViewModel.findStripeIndexStatic(model, epgBaseAsset.getAdjustedStart(), list).getSecond()).longValue() == this.requestedTime) {
            return;
        }
        EpgViewModel target = this.viewModel;
        // If the current id was null, this check throws NullPointerException before any reload.
        Intrinsics.checkNotNull(l);
        EpgViewModel.reloadEpgRangeStatic(target, l.longValue(), this.requestedTime);
    }
}
