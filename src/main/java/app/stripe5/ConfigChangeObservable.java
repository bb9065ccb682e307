/*
 * Builds the shared stream of stripe item configs for StripeConfigProvider's lazy holder.
 * Subscribing registers a receiver for the config-changed action. Each broadcast requests the
 * current config, falling back to the default config when the request fails or returns nothing.
 * Cancelling the emitter unregisters the receiver.
 */
package app.stripe5;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import app.ext.BroadcastKt;

import com.selnolix.model.stripe.StripeItemConfig;

final class ConfigChangeObservable extends Lambda implements Function0 {
    public static final ConfigChangeObservable instance = new ConfigChangeObservable();

    ConfigChangeObservable() {
        super(0);
    }


    private static final void subscribeReceiver(final ObservableEmitter e) {
        Intrinsics.checkNotNullParameter(e, "e");
        final BroadcastReceiver receiver = BroadcastKt.registerReceiver(
                new IntentFilter("com.torrovo.tv.ACTION_STRIPE_ITEM_CONFIG_CHANGED"),
                null,
                true,
                new ConfigChangeForwarder(e));
        // Ties the receiver's lifetime to the emitter: cancelling or disposing it unregisters the
        // receiver.
        e.setCancellable(() -> ConfigChangeObservable.unregisterReceiver(receiver));
    }


    private static final void unregisterReceiver(final BroadcastReceiver receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        BroadcastKt.unregisterReceiverSafely(receiver);
    }


    private static final MaybeSource mapToConfigRequest(final Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // A failed request completes empty, and an empty result becomes the default, so a failure
        // emits the default config instead of ending the stream.
        return StripeConfigProvider.requestConfigFrom(StripeConfigProvider.instance).onErrorComplete().defaultIfEmpty(StripeItemConfig.Companion.getDefault());
    }


    @Override
    public final Observable invoke() {
        // Every config-change broadcast, plus one initial trigger, requests the current config
        Observable triggers = Observable.create(emitter -> ConfigChangeObservable.subscribeReceiver(emitter)).mergeWith(Observable.just(Unit.INSTANCE));
        // switchMapMaybe drops a pending request when a newer trigger arrives, so only the latest
        // request's config is emitted.
        Observable configs = triggers.switchMapMaybe(it -> ConfigChangeObservable.mapToConfigRequest(it));
        // The first subscriber connects the stream and later ones get the last config at once.
        // autoConnect keeps the connection when subscribers leave.
        return configs.replay(1).autoConnect();
    }
}
