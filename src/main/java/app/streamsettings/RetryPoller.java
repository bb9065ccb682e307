package app.streamsettings;

import com.selnolix.model.subscriptions.TorrovoSettings;

import app.content.SubscriptionService;

import io.reactivex.rxjava3.core.SingleSource;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import io.reactivex.rxjava3.core.Flowable;

/**
 * Refetches settings for each relevant change event. The event value itself is ignored.
 */
final class RetryPoller extends Lambda implements Function1 {
    public static final RetryPoller INSTANCE = new RetryPoller();

    RetryPoller() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return retry((Long) obj);
    }

    public final SingleSource retry(Long version) {
        // Every error is retried after 4 seconds, without limit, as the rx2 retry helper does with
        // these arguments. An empty result falls back to the default settings.
        return SubscriptionService.instance.getSettings(false)
                .retryWhen(errors -> ((Flowable<?>) errors).flatMap(error -> Flowable.timer(4L, TimeUnit.SECONDS)))
                .defaultIfEmpty(TorrovoSettings.Companion.getEmpty());
    }
}
