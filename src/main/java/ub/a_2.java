/*
 * Abstract ConnectableObservable adding autoConnect and refCount helpers. autoConnect delays
 * connecting until the given number of observers have subscribed. refCount wraps the source in
 * ObservableRefCount, first swapping an ObservablePublishClassic for an ObservablePublishAlt over
 * the same publish source. Every returned Observable passes through RxJavaPlugins.onAssembly, so
 * any assembly hooks apply.
 */
package ub;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.observables.ConnectableObservable;

import io.reactivex.internal.operators.observable.ObservablePublishAlt;
import io.reactivex.internal.operators.observable.ObservablePublishClassic;
import io.reactivex.internal.operators.observable.ObservableRefCount;
import io.reactivex.internal.operators.observable.ObservableAutoConnect;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class a_2 extends ConnectableObservable {
    public abstract void connect(Consumer consumer);

    /**
     * Picks the source that refCount wraps.
     */
    private ConnectableObservable onRefCount() {
        ConnectableObservable source;

        source = this;

        // Only ObservablePublishClassic sources are rewrapped. Any other source is used as is.
        if (source instanceof ObservablePublishClassic) {
            source = RxJavaPlugins.onAssembly(new ObservablePublishAlt(((ObservablePublishClassic) source).publishSource()));
        }

        return source;
    }

    public Observable autoConnect() {
        // Defaults to waiting for one subscriber, with a consumer that does nothing.
        return autoConnect(1);
    }

    public Observable autoConnect(int count) {
        return autoConnect(count, Functions.emptyConsumer());
    }

    public Observable autoConnect(int count, Consumer consumer) {
        // A count of zero or less calls connect with the consumer right away, before returning.
        if (count <= 0) {
            this.connect(consumer);
            return RxJavaPlugins.onAssembly(this);
        } else {
            // Connects, passing the consumer, once count observers have subscribed.
            return RxJavaPlugins.onAssembly(new ObservableAutoConnect(this, count, consumer));
        }
    }

    public Observable refCount() {
        return RxJavaPlugins.onAssembly(new ObservableRefCount(onRefCount()));
    }
}
