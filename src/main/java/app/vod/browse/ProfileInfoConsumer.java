/*
 * A Kotlin lambda bound to a VodHomeViewModel. ProfilesFetcher runs it in doOnSuccess, so every
 * loaded ProfilesData reaches the subject, including the empty fallback after a timeout or error.
 */
package app.vod.browse;

import app.vod.browse.VodHomeViewModel.ProfilesData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Pushes the loaded ProfilesData to the profile subject.
final class ProfileInfoConsumer extends Lambda implements Function1 {
    final VodHomeViewModel viewModel;

    ProfileInfoConsumer(VodHomeViewModel vm) {
        super(1);
        this.viewModel = vm;
    }

    @Override  // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        submitInfo((ProfilesData) p1);
        return Unit.INSTANCE;
    }

    public final void submitInfo(ProfilesData data) {
        // This reaches the profile subject through the view model's static access$ accessor.
        VodHomeViewModel.access$getProfileSubject$p(viewModel).onNext(data);
    }
}
