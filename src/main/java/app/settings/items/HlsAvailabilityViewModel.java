/*
 * Settings item whose focusability follows the HLS filter. On bind it checks the current
 * subscription settings once, then checks again on every settings change. The item becomes
 * focusable only while the stream standard is set and is not HLS. One subscription lives between
 * onBind and onUnbind, and disposing it makes the item non-focusable again.
 */
package app.settings.items;

import app.content.SubscriptionService;

import kotlin.Unit;

import handler.scheduler.Schedulers;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.selnolix.model.subscriptions.TorrovoSettings;

/**
 * Settings element whose flag is set while the subscription's stream standard is given and is not HLS.
 */
public final class HlsAvailabilityViewModel extends SettingsItem {

    /**
     * Starts out already disposed, so the first onBind knows it must subscribe.
     */
    private Disposable disposable;

    public HlsAvailabilityViewModel() {
        super(SettingsGroup.StreamHttpCaching.INSTANCE);

        Disposable disposed = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
        this.disposable = disposed;

        // Non-focusable until the first check reports true.
        setFocusable(false);
    }

    @Override
    public void onBind() {
        super.onBind();

        // A live subscription means the item is already bound, so a repeated onBind does not
        // subscribe twice.
        if (!this.disposable.isDisposed()) {
            return;
        }

        // just("") triggers the first check at bind time; a failed or empty fetch falls back to
        // empty settings, and distinctUntilChanged skips repeat values so setFocusable runs only
        // when the result flips.
        Observable stream = Observable.just("")
                .mergeWith(SubscriptionService.instance.getSettingsChanges().map(flags -> ""))
                .flatMapMaybe(it -> SubscriptionService.instance.getSettings(false)
                        .onErrorComplete().defaultIfEmpty(TorrovoSettings.Companion.getEmpty()))
                .map(it -> (Boolean) HlsAvailabilityFilter.INSTANCE.invoke(it))
                .distinctUntilChanged()
                .observeOn(Schedulers.getImmediate())
                .doOnDispose(() -> this.setFocusable(false));

        final class SetFlagFunction extends Lambda implements Function1 {
            SetFlagFunction() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                setFlag((Boolean) o);
                return Unit.INSTANCE;
            }

            public final void setFlag(Boolean value) {
                HlsAvailabilityViewModel.this.setFocusable(value);
            }
        }
        // Each Boolean from the stream is applied directly as the item's focusable state.
        Function1 setFlagFunction = new SetFlagFunction();
        Disposable subscription =
                stream.subscribe(o -> setFlagFunction.invoke(o));

        Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
        this.disposable = subscription;
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Disposing also fires doOnDispose, which resets the item to non-focusable.
        this.disposable.dispose();
    }
}
