/*
 * Forwards subscription, items and completion to the downstream observer unchanged, so downstream
 * never receives onError from it.
 */
package app.rx2;

import app.logging.TaggedLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

public final class HandlerObserver implements Observer {
    final Observer downstream;
    final TaggedLogger logger;

    HandlerObserver(Observer downstream, TaggedLogger logger) {
        this.downstream = downstream;
        this.logger = logger;
    }

    // The error is only logged; downstream sees a normal completion.
    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        TaggedLogger _this = this.logger;
        // With a null logger the error is dropped without any record.
        if (_this != null)
            _this.errorCause(e);
        this.downstream.onComplete();
    }

    @Override
    public void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
        this.downstream.onSubscribe(d);
    }

    @Override
    public void onNext(Object t) {
        Intrinsics.checkNotNullParameter(t, "t");
        this.downstream.onNext(t);
    }
}
