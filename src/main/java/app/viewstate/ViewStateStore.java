package app.viewstate;

import app.ext.BroadcastKt;
import app.remote.CmsManagerBase;
import app.remote.RemoteCall;
import app.scheduler.MainThreadScheduler;

import Bb.Unit;

import Ob.Function1;

import Pb.Intrinsics;

import Za.Observable;
import Za.ObservableEmitter;
import Za.ObservableSource;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.selnolix.model.common.ViewState;

public final class ViewStateStore extends CmsManagerBase {
    public static final ViewStateStore INSTANCE;
    private static final Observable viewStateChanges;
    private static final Observable viewStateUpdates;

    private ViewStateStore() {
    }

    /**
     * Registers a local receiver for the view-state action and emits an empty string for each
     * broadcast; the intent contents are never read.
     */
    private static final void viewStateChanges$lambda$0(ObservableEmitter observableEmitter) {
        Intrinsics.e(observableEmitter, "emitter");
        final BroadcastReceiver receiver = BroadcastKt.registerActionReceiverLocal$default("com.selnolix.action.VIEW_STATE_CHANGED", MainThreadScheduler.INSTANCE, false, new Function1() {
            @Override
            public final Object a(Object obj) {
                Intent intent = (Intent) obj;
                Intrinsics.e(intent, "it");
                observableEmitter.e("");
                return Unit.a;
            }
        }, 2, null);
        // This lambda unregisters the receiver, so each registration made above is paired with
        // exactly one unregistration.
        observableEmitter.d(() -> ViewStateStore.unregisterReceiver(receiver));
    }

    private static final void unregisterReceiver(BroadcastReceiver receiver) {
        Intrinsics.e(receiver, "$receiver");
        BroadcastKt.unregisterReceiverSafely(receiver);
    }

    static {
        ViewStateStore viewStateStore = new ViewStateStore();
        // INSTANCE is set before the streams are built because the update mapper reads it.
        INSTANCE = viewStateStore;
        Observable changes = Observable.E(emitter -> ViewStateStore.viewStateChanges$lambda$0(emitter)).L0().D1();
        Intrinsics.d(changes, "refCount(...)");
        viewStateChanges = changes;
        // The emitted value carries no data. Each one reaching the mapper is only null-checked and
        // then replaced by a fresh getViewState() call.
        Observable updates = Observable.y0("").E0(changes).n0(obj -> ViewStateStore.viewStateUpdates$lambda$1(obj)).Q0(1).D1();
        Intrinsics.d(updates, "refCount(...)");
        viewStateUpdates = updates;
    }

    private static final ObservableSource viewStateUpdates$lambda$1(Object obj) {
        Intrinsics.e(obj, "it");
        return INSTANCE.getViewState().E();
    }

    public final Za.i_2 getViewState() {
        return sendMaybe(RemoteCall.ViewState_Get, null);
    }

    public final Za.a_2 setViewState(ViewState state) {
        Intrinsics.e(state, "state");
        RemoteCall remoteCall = RemoteCall.ViewState_Set;
        Bundle bundle = new Bundle();
        // The remote side receives the state under the key "state".
        bundle.putParcelable("state", state);
        Unit unit = Unit.a;
        return sendCompletable(remoteCall, bundle);
    }
}
