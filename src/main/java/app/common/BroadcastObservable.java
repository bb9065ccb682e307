/*
 * Exposes broadcasts that match a set of intent actions as an RxJava Observable. The constructors
 * fill an IntentFilter with the actions and store the enabled flag. BroadcastObservableFactory
 * builds the Observable lazily, on the first getIntentObservable call, and reads the filter and
 * flag through the static access methods each time a subscription registers.
 */
package app.common;

import android.content.IntentFilter;

import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observable;

public final class BroadcastObservable {
    private boolean enabled;
    private final IntentFilter filter;
    /**
     * Created once, so every caller of getIntentObservable receives the same shared Observable.
     */
    private final Lazy observable;

    public BroadcastObservable(Iterable<String> actions, boolean enabled) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        this.enabled = true;
        this.filter = new IntentFilter();
        this.observable = LazyKt.lazy(new BroadcastObservableFactory(this));
        Iterator<String> it = actions.iterator();
        while (it.hasNext()) {
            addAction(it.next());
        }
        // The flag is read only when a subscription registers a receiver, so it must hold the
        // caller's value before the first subscribe.
        this.enabled = enabled;
    }

    /**
     * Static accessor that lets BroadcastObservableFactory read the private filter.
     */
    public static final IntentFilter access$getFilter$p(BroadcastObservable observable) {
        return observable.filter;
    }

    public static final boolean access$isEnabled$p(BroadcastObservable observable) {
        return observable.enabled;
    }

    private final void addAction(String action) {
        this.filter.addAction(action);
    }

    private final Observable getObservableValue() {
        return (Observable) this.observable.getValue();
    }

    public final Observable getIntentObservable() {
        Observable observableValue = getObservableValue();
        Intrinsics.checkNotNullExpressionValue(observableValue, "<get-intentObservable>(...)");
        return observableValue;
    }

    public BroadcastObservable(String action, boolean enabled) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.enabled = true;
        this.filter = new IntentFilter();
        this.observable = LazyKt.lazy(new BroadcastObservableFactory(this));
        addAction(action);
        this.enabled = enabled;
    }

    /**
     * Default-argument bridge: bit 2 of defaultsMask makes enabled true.
     */
    public BroadcastObservable(String action, boolean enabled, int defaultsMask, DefaultConstructorMarker marker) {
        this(action, (defaultsMask & 2) != 0 ? true : enabled);
    }
}
