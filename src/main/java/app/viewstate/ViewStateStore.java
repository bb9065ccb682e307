/*
 * Reads and writes a ViewState through remote calls of CmsManagerBase and exposes a shared stream
 * of its updates. A local receiver for the view-state-changed action runs on the main handler
 * while that stream has subscribers. Each broadcast triggers a fresh fetch through getViewState,
 * and the stream also fetches once when it starts. The latest result is replayed to each later
 * subscriber.
 */
package app.viewstate;

import app.ext.BroadcastKt;
import app.remote.CmsManagerBase;
import app.remote.RemoteCall;
import app.scheduler.MainThreadScheduler;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.selnolix.model.common.ViewState;
import io.reactivex.Completable;
import io.reactivex.Maybe;

public final class ViewStateStore extends CmsManagerBase {
    public static final ViewStateStore INSTANCE;
    // The names other callers reach the same store by.
    public static final ViewStateStore instance;
    public static final ViewStateStore Companion;
    /**
     * Shared through publish().refCount(), so all subscribers use one receiver: it is registered
     * on the first subscription and unregistered when the last one is disposed.
     */
    private static final Observable viewStateChanges;
    private static final Observable viewStateUpdates;

    private ViewStateStore() {
    }

    private static final void registerViewStateReceiver(ObservableEmitter observableEmitter) {
        Intrinsics.checkNotNullParameter(observableEmitter, "emitter");
        final BroadcastReceiver receiver = BroadcastKt.registerActionReceiverLocal("com.selnolix.action.VIEW_STATE_CHANGED", MainThreadScheduler.mainHandler, true, new Function1<Intent, Unit>() {
            @Override
            public final Unit invoke(Intent intent) {
                Intrinsics.checkNotNullParameter(intent, "it");
                // The empty string is only a signal; fetchViewState ignores the value.
                observableEmitter.onNext("");
                return Unit.INSTANCE;
            }
        });
        // Ends the receiver registration together with the subscription.
        observableEmitter.setCancellable(() -> ViewStateStore.unregisterReceiver(receiver));
    }

    private static final void unregisterReceiver(BroadcastReceiver receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        BroadcastKt.unregisterReceiverSafely(receiver);
    }

    static {
        ViewStateStore viewStateStore = new ViewStateStore();
        INSTANCE = viewStateStore;
        instance = viewStateStore;
        Companion = viewStateStore;
        Observable changes = Observable.create(emitter -> ViewStateStore.registerViewStateReceiver(emitter)).publish().refCount();
        Intrinsics.checkNotNullExpressionValue(changes, "refCount(...)");
        viewStateChanges = changes;
        // just("") makes the first subscription fetch at once before any broadcast. flatMap lets
        // overlapping fetches each emit, in order of completion, and replay(1) hands the latest
        // state to subscribers that join later.
        Observable updates = Observable.just("").mergeWith(changes).flatMap(change -> ViewStateStore.fetchViewState(change)).replay(1).refCount();
        Intrinsics.checkNotNullExpressionValue(updates, "refCount(...)");
        viewStateUpdates = updates;
    }

    private static final ObservableSource fetchViewState(Object change) {
        Intrinsics.checkNotNullParameter(change, "it");
        // An empty Maybe becomes an empty Observable, so a fetch that yields nothing emits no
        // update.
        return INSTANCE.getViewState().toObservable();
    }

    public final Maybe getViewState() {
        return sendMaybe(RemoteCall.ViewState_Get, null);
    }

    public final Completable setViewState(ViewState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        RemoteCall remoteCall = RemoteCall.ViewState_Set;
        Bundle bundle = new Bundle();
        // The remote call receives the state under the key state.
        bundle.putParcelable("state", state);
        Unit unit = Unit.INSTANCE;
        return sendCompletable(remoteCall, bundle);
    }
}
