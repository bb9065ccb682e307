/*
 * Wraps subscription remote calls in one shared instance and turns two system broadcasts into
 * shared reactive streams. Each request method puts its arguments into a Bundle and passes it,
 * with a RemoteCall constant, to the base class helpers. All settings changes go through one call
 * and are told apart by the enum stored under "type". A subscription-changed broadcast triggers a
 * fresh session fetch, and a settings-changed broadcast does the same for settings. The static
 * streams depend on textual order: each must be declared after the fields it reads, or it would
 * capture null while the class initializes.
 */
package app.content;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import app.ext.BroadcastKt;
import app.ext.BundleKt;
import app.remote.CmsManagerBase;
import app.remote.RemoteCall;
import app.scheduler.MainThreadScheduler;

import com.selnolix.model.common.Subscription;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import kotlin.Unit;

public final class SubscriptionService extends CmsManagerBase {

    private SubscriptionService() {
        super();
    }

    /**
     * Built once during class initialization; the private constructor keeps it the only instance,
     * and the static fetch helpers go through it.
     */
    public static final SubscriptionService instance = new SubscriptionService();

    private static final Single<Subscription> defaultSubscription = Single.just(Subscription.DEFAULT);

    ///  Subscription Changes ///

    private static final Observable<String> subscriptionChanges =
            Observable.create(SubscriptionService::createChangeSource)
                      .publish()
                      .refCount();

    /**
     * Sends no arguments; the Maybe may complete empty, and cast signals a ClassCastException
     * error if a different type arrives.
     */
    public final Maybe<com.selnolix.model.subscriptions.TorrovoSession> getSession() {
        return sendMaybe(RemoteCall.Subscription_GetTorrovoSession, Bundle.EMPTY).cast(com.selnolix.model.subscriptions.TorrovoSession.class);
    }

    /**
     * All callers share one receiver: publish().refCount() registers it on the first subscription
     * and unregisters it when the last one disposes. Each broadcast arrives as an empty string, so
     * only its arrival matters.
     */
    public final Observable<String> getSubscriptionChanges() {
        return subscriptionChangesShared;
    }

    /**
     * Must stay below subscriptionChanges and above sessionStream, because static fields
     * initialize in textual order and moving it would leave null in one of them.
     */
    private static final Observable<String> subscriptionChangesShared = subscriptionChanges;

    // Loads the session once and again after every subscription change.
    private static final Observable<com.selnolix.model.subscriptions.TorrovoSession> sessionStream =
            Observable.just("")
                      .mergeWith(subscriptionChangesShared)
                      .flatMap(SubscriptionService::fetchSession)
                      .replay(1)
                      .refCount();

    /**
     * The seed item fetches the session as soon as the first observer subscribes, and each change
     * broadcast fetches again. replay(1) gives late subscribers the latest session, and an empty
     * getSession result emits nothing for that trigger.
     */
    public final Observable<com.selnolix.model.subscriptions.TorrovoSession> getSessionStream() {
        return sessionStream;
    }

    /**
     * The flag is sent under "refresh"; the settings stream always passes false.
     */
    public final Maybe<com.selnolix.model.subscriptions.TorrovoSettings> getSettings(boolean refresh) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("refresh", refresh);
        return CmsManagerBase.maybeOf(this, RemoteCall.Subscription_GetTorrovoSettings, bundle).cast(com.selnolix.model.subscriptions.TorrovoSettings.class);
    }

    /**
     * Emits the "flags" long of each settings-changed broadcast, or 0 when the extra is absent,
     * shared the same way as the subscription changes.
     */
    private static final Observable<Long> settingsChanges =
            Observable.create(SubscriptionService::createSettingsSource)
                      .publish()
                      .refCount();

    // Loads the settings once and again after every settings change.
    private static final Observable settingsStream =
            Observable.<Object>just("")
                      .mergeWith(settingsChanges)
                      .flatMap(SubscriptionService::fetchSettingsOnRefresh)
                      .replay(1)
                      .refCount();

    /**
     * The three strings are sent as given, with no local comparison, tagged with
     * SubscriptionSetting.Password under "type".
     */
    public final Completable changePassword(String old,
                                            String newPassword,
                                            String confirm) {
        Bundle bundle = new Bundle();
        BundleKt.putEnum(bundle, "type", SubscriptionSetting.Password);
        bundle.putString("old", old);
        bundle.putString("new", newPassword);
        bundle.putString("confirm", confirm);
        return CmsManagerBase.completableOf(this, RemoteCall.Subscription_ChangeTorrovoSettings, bundle);
    }

    public final Observable<Long> getSettingsChanges() {
        return settingsChanges;
    }

    public final Completable login(String username, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("password", password);
        return CmsManagerBase.completableOf(this, RemoteCall.Subscription_Login, bundle);
    }

    public final Completable logout() {
        Bundle bundle = new Bundle();
        return CmsManagerBase.completableOf(this, RemoteCall.Subscription_Logout, bundle);
    }

    /**
     * Each setter here uses Subscription_ChangeTorrovoSettings, and the "type" enum tells the
     * receiver which value key to read.
     */
    public final Completable setBitrate(int value) {
        Bundle bundle = new Bundle();
        BundleKt.putEnum(bundle, "type", SubscriptionSetting.Bitrate);
        bundle.putInt("value", value);
        return CmsManagerBase.completableOf(this, RemoteCall.Subscription_ChangeTorrovoSettings, bundle);
    }

    /**
     * Unlike the other setters, the boolean goes under "enabled", not "value".
     */
    public final Completable setCatchupEnabled(boolean value) {
        Bundle bundle = new Bundle();
        BundleKt.putEnum(bundle, "type", SubscriptionSetting.CatchupEnabled);
        bundle.putBoolean("enabled", value);
        return CmsManagerBase.completableOf(this, RemoteCall.Subscription_ChangeTorrovoSettings, bundle);
    }

    public final Completable setHttpCaching(String value) {
        Bundle bundle = new Bundle();
        BundleKt.putEnum(bundle, "type", SubscriptionSetting.HttpCaching);
        bundle.putString("value", value);
        return CmsManagerBase.completableOf(this, RemoteCall.Subscription_ChangeTorrovoSettings, bundle);
    }

    public final Completable setStreamServer(String value) {
        Bundle bundle = new Bundle();
        BundleKt.putEnum(bundle, "type", SubscriptionSetting.StreamServer);
        bundle.putString("value", value);
        return CmsManagerBase.completableOf(this, RemoteCall.Subscription_ChangeTorrovoSettings, bundle);
    }

    public final Completable setStreamStandard(String value) {
        Bundle bundle = new Bundle();
        BundleKt.putEnum(bundle, "type", SubscriptionSetting.StreamStandard);
        bundle.putString("value", value);
        return CmsManagerBase.completableOf(this, RemoteCall.Subscription_ChangeTorrovoSettings, bundle);
    }

    public final Completable setTimeShift(int value) {
        Bundle bundle = new Bundle();
        BundleKt.putEnum(bundle, "type", SubscriptionSetting.TimeShift);
        bundle.putInt("value", value);
        return CmsManagerBase.completableOf(this, RemoteCall.Subscription_ChangeTorrovoSettings, bundle);
    }

    /**
     * sessionStream does not refetch when this completes; it refetches only on a
     * subscription-changed broadcast.
     */
    public final Completable updateSession() {
        return sendCompletable(RemoteCall.Subscription_UpdateTorrovoSession, Bundle.EMPTY);
    }

    /**
     * Ignores the trigger value; each trigger starts a new getSession call, and flatMap lets
     * several calls run at once.
     */
    private static ObservableSource<com.selnolix.model.subscriptions.TorrovoSession> fetchSession(Object it) {
        return instance.getSession().toObservable();
    }

    /**
     * Always requests with refresh false, whatever flags the broadcast carried.
     */
    private static ObservableSource fetchSettingsOnRefresh(Object it) {
        return instance.getSettings(false).toObservable();
    }

    /**
     * Registers for the settings action with the main-thread handler. The lambda returns Unit
     * because the callback is a Kotlin function, and setCancellable unregisters the receiver when
     * the shared stream is disposed.
     */
    private static void createSettingsSource(ObservableEmitter<Long> emitter) {
        BroadcastReceiver receiver = BroadcastKt.registerActionReceiver(
                "com.selnolix.action.SUBSCRIPTION_SETTINGS_CHANGED", MainThreadScheduler.mainHandler, true,
                (Intent intent) -> {
                    emitter.onNext(intent.getLongExtra("flags", 0L));
                    return Unit.INSTANCE;
                });
        emitter.setCancellable(() -> BroadcastKt.unregisterReceiverSafely(receiver));
    }

    /**
     * Same pattern as the settings source, but the extras are ignored and an empty string marks
     * each change.
     */
    private static void createChangeSource(ObservableEmitter<String> emitter) {
        BroadcastReceiver receiver = BroadcastKt.registerActionReceiver(
                "com.selnolix.action.SUBSCRIPTION_CHANGED", MainThreadScheduler.mainHandler, true,
                (Intent intent) -> {
                    emitter.onNext("");
                    return Unit.INSTANCE;
                });
        emitter.setCancellable(() -> BroadcastKt.unregisterReceiverSafely(receiver));
    }
}
