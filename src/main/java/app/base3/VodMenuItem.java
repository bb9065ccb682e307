/*
 * A factory menu item that is enabled only while at least one VOD service is available. onAttach
 * tracks VodServiceInfo lists through VodInfoMapper and filters each list with
 * ActiveServiceFilter. It then applies a 30-second timeout and a delayed retry wrapper, and on the
 * main thread sets enabled to whether the filtered list is non-empty. onDetach disposes the
 * subscription, and the subscription field keeps onAttach from subscribing twice.
 */
package app.base3;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import io.reactivex.Observable;

import app.rx2.RxLifecycleKt;

import app.vod.cache.VodInfoMapper;

import com.selnolix.model.vod.service.info.VodServiceInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VodMenuItem extends FactoryMenuItem {
    private Disposable subscription;

    public VodMenuItem(
            String id,
            int iconResId,
            int value,
            ScreenFactory factory,
            boolean checkable
    ) {
        // Mask 16 forces selectable to false, so this item is never selectable. Bit 32 is clear,
        // so the checkable argument is kept.
        super(id, iconResId, value, factory, false, checkable, 16, null);
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(factory, "factory");

        // A disposed placeholder lets the first onAttach subscribe and makes an early onDetach
        // harmless.
        Disposable disposable = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposable, "disposed(...)");
        subscription = disposable;
    }

    @Override
    public void onAttach() {
        Disposable disposable = subscription;
        // Skips subscribing while a live subscription exists, so repeated onAttach calls do not
        // stack streams.
        if (disposable.isDisposed()) {
            Observable services = VodInfoMapper.track(VodServiceInfo.VodServiceInfoCompanion);
            Function1 filter = ActiveServiceFilter.instance;
            Observable observable = services.map(o -> mapToList(filter, o));

            TimeUnit unit = TimeUnit.SECONDS;
            // 30 seconds are given to timeout before the retry wrapper is applied.
            Observable timedObservable = observable.timeout(30L, unit);
            Intrinsics.checkNotNullExpressionValue(timedObservable, "timeout(...)");
            // The timeout sits before this wrapper, so a stream silent for 30 seconds fails with
            // an error that reaches the wrapper before the subscriber.
            Observable retrying = RxLifecycleKt.retrySingleWithDelayDefaults(timedObservable, 0, 3L, unit, null, null, 25, null);
            Observable onMainThread = retrying.observeOn(AndroidSchedulers.mainThread());

            final class EnabledUpdater extends Lambda implements Function1 {
                EnabledUpdater() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    accept((List) o);
                    return Unit.INSTANCE;
                }

                public final void accept(List list) {
                    MenuItem menuItem = VodMenuItem.this;
                    Intrinsics.checkNotNull(list);
                    // An empty filtered list disables the item and any available service enables
                    // it. setEnabled notifies the listener only on a real change.
                    menuItem.setEnabled(!list.isEmpty());
                }
            }

            EnabledUpdater enabledUpdater = new EnabledUpdater();
            disposable = onMainThread.subscribe(availableServices -> acceptList(enabledUpdater, availableServices));
            Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
            subscription = disposable;
        }
    }


    private static List mapToList(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (List) function1.invoke(value);
    }

    private static void acceptList(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(value);
    }

    @Override
    public void onDetach() {
        // Disposing keeps the enabled state as last set and lets the next onAttach resubscribe.
        subscription.dispose();
    }

    public VodMenuItem(
            String id,
            int iconResId,
            int value,
            ScreenFactory factory,
            boolean checkable,
            int mask,
            DefaultConstructorMarker marker) {
        // Bit 0x10 of mask forces checkable to false.
        this(id, iconResId, value, factory, (mask & 0x10) != 0 ? false : checkable);
    }
}
