/*
 * Stream bitrate settings row whose enabled state follows the subscription settings while it is
 * bound. Binding starts a subscription that loads the settings at once and again on each change
 * notice. Each load is checked with SubscriptionStreamCheck, and the result sets the row's
 * focusability. Unbinding disposes the subscription, which also disables the row. The row starts
 * disabled and stays that way until a load reports a non-HLS stream standard.
 */
package app.settings.items;

import app.content.SubscriptionService;

import com.selnolix.model.subscriptions.TorrovoSettings;

import handler.scheduler.AppSchedulers;

import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SubscriptionSettingsItem extends SettingsItem {
    /**
     * Starts as an already disposed Disposable so the first onBind sees isDisposed() and
     * subscribes. While the row is bound, it holds the live subscription.
     */
    private Disposable subscription;

    public SubscriptionSettingsItem() {
        super(SettingsGroup.StreamBitrate.INSTANCE);
        Disposable disposed = Disposables.disposed();
        this.subscription = disposed;
        // The row stays disabled until the first check result arrives. No listener is set yet, so
        // nobody is notified of this change.
        setFocusable(false);
    }

    private static final MaybeSource loadSettingsOrEmpty(Object it) {
        // A failed load completes empty, and an empty load falls back to the empty settings. So
        // each trigger yields exactly one settings value, and a load error does not end the
        // stream.
        return SubscriptionService.instance.getSettings(false).onErrorComplete().defaultIfEmpty(TorrovoSettings.Companion.getEmpty());
    }

    private static final Boolean applyCheck(Function1 function, Object value) {
        return (Boolean) function.invoke(value);
    }

    private static final void disableItem(SubscriptionSettingsItem subscriptionSettingsItem) {
        subscriptionSettingsItem.setFocusable(false);
    }

    private static final void applyConsumer(Function1 function, Object value) {
        function.invoke(value);
    }

    @Override
    public void onBind() {
        super.onBind();
        // A second onBind while still subscribed is ignored, which prevents two subscriptions from
        // writing the focus state.
        if (!this.subscription.isDisposed()) {
            return;
        }
        // An initial "" value and each settings change lead to a settings load.
        // TorrovoSettings.Companion.empty() is passed as the value to use alongside that load.
        Observable settingsUpdates = Observable.just("").mergeWith(SubscriptionService.instance.getSettingsChanges().map(flags -> "")).flatMapMaybe(trigger -> loadSettingsOrEmpty(trigger));
        final Function1 streamCheck = SubscriptionStreamCheck.INSTANCE;
        // distinctUntilChanged passes only changed results, so true, true, false reaches the row
        // as true, false. doOnDispose disables the row when onUnbind disposes the subscription.
        Observable observable = settingsUpdates.map(settings -> applyCheck(streamCheck, settings)).distinctUntilChanged().observeOn(AppSchedulers.getImmediate()).doOnDispose(() -> disableItem(this));
        final class FocusUpdater extends Lambda implements Function1 {
            FocusUpdater() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                update((Boolean) o);
                return Unit.INSTANCE;
            }

            public final void update(Boolean enabled) {
                SubscriptionSettingsItem.this.setFocusable(enabled);
            }
        }
        final Function1 focusUpdater = new FocusUpdater();
        // The subscription is stored so that onUnbind can dispose it and the next onBind can start
        // a new one.
        this.subscription = observable.subscribe(enabled -> applyConsumer(focusUpdater, enabled));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.subscription.dispose();
    }
}
