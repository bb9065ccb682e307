package app.vod.browse;

import app.vod.browse.VodHomeViewModel.ProfilesData;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.vod7.VodManager;
import handler.scheduler.Schedulers;

import com.selnolix.model.vod.VodProfile;
import com.selnolix.model.vod.service.CmsVodServiceTag;

// For a profile list, loads the current profile of the service once and again
// on every reset, and pushes the resulting ProfilesData to the profile subject.
// A timeout or error yields an empty ProfilesData.
final class ProfilesFetcher extends Lambda implements Function1 {
    final VodHomeViewModel viewModel;
    final CmsVodServiceTag service;

    ProfilesFetcher(VodHomeViewModel vm, CmsVodServiceTag service) {
        super(1);
        this.viewModel = vm;
        this.service = service;
    }

    /**
     * The trigger value is ignored. Each trigger starts a fresh fetch of the current profile.
     */
    private static MaybeSource loadProfileInfo(
            CmsVodServiceTag service, List profiles, VodHomeViewModel vm, Object trigger) {
        Intrinsics.checkNotNullParameter(service, "$service");
        Intrinsics.checkNotNullParameter(profiles, "$profiles");
        Intrinsics.checkNotNullParameter(vm, "this$0");
        Intrinsics.checkNotNullParameter(trigger, "it");

        Maybe currentProfile = VodManager.fetchCurrentProfile(service);
        // An empty fetch result becomes the empty VodProfile, so the mapping below still produces
        // a ProfilesData.
        Maybe fallback = currentProfile.defaultIfEmpty(VodProfile.Companion.getEmpty());

        Function1 mapper = new ProfileInfoMapper(service, profiles);

        // The order matters. timeout covers both fetch and mapping. onErrorComplete turns a
        // timeout or error into empty, and defaultIfEmpty then supplies the empty ProfilesData, so
        // every trigger ends in a value.
        Maybe loaded = fallback
                .map(value -> mapInfo(mapper, value))
                .timeout(30L, TimeUnit.SECONDS, Schedulers.getImmediate())
                .onErrorComplete()
                .defaultIfEmpty(ProfilesData.Companion.getEmpty())
                .subscribeOn(Schedulers.getImmediate());

        Function1 consumer = new ProfileInfoConsumer(vm);
        // Pushing to the profile subject is a side effect. The same value still flows downstream.
        return loaded.doOnSuccess(value -> consumeLoaded(consumer, value));
    }

    private static ProfilesData mapInfo(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (ProfilesData) mapper.invoke(value);
    }

    private static void consumeLoaded(Function1 consumer, Object data) {
        Intrinsics.checkNotNullParameter(consumer, "$tmp0");
        consumer.invoke(data);
    }

    @Override  // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        return loadForProfiles((List) p1);
    }

    public final ObservableSource loadForProfiles(List profiles) {
        Intrinsics.checkNotNullParameter(profiles, "profiles");
        // The "" item loads the current profile at once, then each reset (a profile picked) loads
        // it again. (The reset subject never completes, so "" put after its items never came and
        // no profile was ever loaded.)
        return ((Observable<Object>) VodHomeViewModel.access$getResetSubject$p(viewModel))
                .startWith("")
                .switchMapMaybe(value -> loadProfileInfo(service, profiles, viewModel, value));
    }
}
