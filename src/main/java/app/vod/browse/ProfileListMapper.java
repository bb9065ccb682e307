/*
 * A Kotlin lambda that ServiceCheckMapper applies, via switchMap, to each list from the observed
 * service. It turns each list into a stream of view states.
 */
package app.vod.browse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.vod.service.CmsVodServiceTag;

// An empty list becomes the Empty state. Any other list is passed on to
// loadNavigationStripes for the captured service.
final class ProfileListMapper extends Lambda implements Function1 {
    final VodHomeViewModel viewModel;
    final CmsVodServiceTag service;

    ProfileListMapper(
            VodHomeViewModel vm, CmsVodServiceTag service) {
        super(1);
        this.viewModel = vm;
        this.service = service;
    }

    @Override  // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        return mapProfiles((List) p1);
    }

    public final ObservableSource mapProfiles(List profiles) {
        // A null list throws here instead of being treated as empty.
        Intrinsics.checkNotNullParameter(profiles, "it");

        if (profiles.isEmpty()) {
            // Empty list: Empty state
            VodHomeViewModel.ViewState emptyState = VodHomeViewModel.ViewState.Empty.INSTANCE;
            return Observable.just(emptyState);
        }

        VodHomeViewModel vm = viewModel;
        CmsVodServiceTag svc = service;
        Intrinsics.checkNotNullExpressionValue(svc, "$service");

        // For a non-empty list, the view model builds the stripes stream for this service and
        // list. Because the caller uses switchMap, a later list disposes this stream.
        return VodHomeViewModel.access$loadStripesFor(vm, svc, profiles);
    }
}
