package ub;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;

import io.reactivex.internal.operators.observable.ObservablePublishAlt;
import io.reactivex.internal.operators.observable.ObservablePublishClassic;
import io.reactivex.internal.operators.observable.ObservableRefCount;
import io.reactivex.internal.operators.observable.ObservableAutoConnect;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class a_2 extends Observable {
    public abstract void B1(Consumer consumer);

    private a_2 C1() {
        a_2 source;

        source = this;

        // Only O_2 sources are rewrapped. Any other source is used as is.
        if (source instanceof ObservablePublishClassic) {
            source = RxJavaPlugins.onAssembly(new ObservablePublishAlt(((ObservablePublishClassic) source).publishSource()));
        }

        return source;
    }

    public Observable y1() {
        return z1(1);
    }

    public Observable z1(int count) {
        return A1(count, Functions.emptyConsumer());
    }

    public Observable A1(int count, Consumer consumer) {
        // A count of zero or less calls B1 with the consumer right away, before returning.
        if (count <= 0) {
            this.B1(consumer);
            return RxJavaPlugins.onAssembly(this);
        } else {
            return RxJavaPlugins.onAssembly(new ObservableAutoConnect(this, count, consumer));
        }
    }

    public Observable D1() {
        return RxJavaPlugins.onAssembly(new ObservableRefCount(C1()));
    }
}
