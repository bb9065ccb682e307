/*
 * For each settings change that passes the filter, fetches fresh settings from SubscriptionService
 * with the bypass flag false. The fetch goes through retryObservableWithDelay with a 4-second time
 * argument. It falls back to empty settings if the retried source finishes without a value.
 * SubscriptionSettingsCache calls it under switchMapSingle, so a newer change cancels a pending
 * fetch.
 */
package app.streamsettings;

import com.selnolix.model.subscriptions.TorrovoSettings;

import app.content.SubscriptionService;

import io.reactivex.SingleSource;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.rx2.RxLifecycleKt;

final class RetryPoller extends Lambda implements Function1 {
    public static final RetryPoller INSTANCE = new RetryPoller();

    RetryPoller() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return retry((Long) value);
    }

    public final SingleSource retry(Long version) {
        return RxLifecycleKt.retryObservableWithDelay$default(SubscriptionService.instance.getSettings(false), 0, 4L, TimeUnit.SECONDS, null, null, 25, null).toSingle(TorrovoSettings.Companion.getEmpty());
    }
}
