package app.vod.browse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.vod.service.CmsVodServiceTag;

// If the service is not available, emits the Unavailable state; otherwise
// observes the service and maps each list through ProfileListMapper.
final class ServiceCheckMapper extends Lambda implements Function1 {
    final VodHomeViewModel viewModel;
    final CmsVodServiceTag service;

    ServiceCheckMapper(VodHomeViewModel vm, CmsVodServiceTag service) {
        super(1);
        this.viewModel = vm;
        this.service = service;
    }

    /**
     * Adapts a Kotlin Function1 to the function type flatMap expects. The cast assumes the
     * function returns an ObservableSource.
     */
    private static ObservableSource flatMapWith(Function1 next, Object value) {
        Intrinsics.checkNotNullParameter(next, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (ObservableSource) next.invoke(value);
    }

    @Override  // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        return checkAvailable((Boolean) p1);
    }

    public final ObservableSource checkAvailable(Boolean isAvailable) {
        Intrinsics.checkNotNullParameter(isAvailable, "it");

        // When unavailable, the service is never observed, so no Empty or Content state can follow
        // from this call.
        if (!isAvailable) {
            // Service unavailable: show the Unavailable state, no further action.
            VodHomeViewModel.ViewState unavailableState = VodHomeViewModel.ViewState.Unavailable.INSTANCE;
            return Observable.just(unavailableState);
        }

        // Service is available: observe it and map each list with ProfileListMapper.
        VodHomeViewModel vm = viewModel;
        CmsVodServiceTag svc = service;
        Intrinsics.checkNotNullExpressionValue(svc, "$service");

        // This is switchMap, so inner streams from earlier lists are disposed when a later
        // list arrives.
        Observable upstream = VodHomeViewModel.access$observeDebouncedService(vm, svc);
        // Built from the raw fields. The null check above is what guards service here.
        Function1 inner = new ProfileListMapper(viewModel, service);
        return upstream.switchMap(value -> flatMapWith(inner, value));
    }
}
