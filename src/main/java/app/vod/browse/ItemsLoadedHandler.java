/*
 * Receives a (list, service tag) pair once promotion content is loaded. It replaces the view
 * model's services state with a Services state holding exactly one stripe, which the view model
 * builds from that list and tag.
 */
package app.vod.browse;

import io.reactivex.subjects.BehaviorSubject;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.vod.service.CmsVodServiceTag;

import java.util.List;

// notify state change on promotion content
final class ItemsLoadedHandler extends Lambda implements Function1 {
    final VodHomeViewModel viewModel;

    ItemsLoadedHandler(VodHomeViewModel vodHomeViewModel) {

        super(1);
        this.viewModel = vodHomeViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        handleLoaded((Pair) obj);
        return Unit.INSTANCE;
    }


    public final void handleLoaded(Pair pair) {
        List list = (List) pair.component1();
        CmsVodServiceTag tag = (CmsVodServiceTag) pair.component2();
        BehaviorSubject stateSubject = VodHomeViewModel.access$getServicesStateSubject$p(this.viewModel);
        VodHomeViewModel vodHomeViewModel = this.viewModel;
        // Both parts must be non-null. A null list or tag throws here, before anything is built or
        // emitted, so the state subject keeps its previous value.
        Intrinsics.checkNotNull(list);
        Intrinsics.checkNotNull(tag);

        List safeList = CollectionsKt.listOf(VodHomeViewModel.access$createPromotionsStripe(vodHomeViewModel, list, tag));

        // The new state replaces whatever the subject held before, including a Loading state.
        stateSubject.onNext(new VodHomeViewModel.ServicesState.Services(safeList));

    }
}
