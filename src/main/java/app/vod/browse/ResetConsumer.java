/*
 * A Kotlin lambda holding a VodHomeViewModel. The Disposable it receives is never read, so
 * invoking it only has the effect of emitEmpty.
 */
package app.vod.browse;

import app.vod.browse.VodHomeViewModel.ProfilesData;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Receives the subscription's Disposable and pushes an empty ProfilesData
// to the profile subject.
final class ResetConsumer extends Lambda implements Function1 {
    final VodHomeViewModel viewModel;

    ResetConsumer(VodHomeViewModel vm) {
        super(1);
        this.viewModel = vm;
    }

    @Override  // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        emitEmpty((Disposable) p1);
        return Unit.INSTANCE;
    }

    public final void emitEmpty(Disposable disposable) {
        // This is the same empty value ProfilesFetcher falls back to on timeout or error.
        // Observers therefore cannot tell a reset from a failed load by the value alone.
        ProfilesData empty = ProfilesData.Companion.getEmpty();
        VodHomeViewModel.access$getProfileSubject$p(viewModel).onNext(empty);
    }
}
