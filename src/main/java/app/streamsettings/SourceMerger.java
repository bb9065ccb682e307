/*
 * Emits a reload pair first, then follows the held stream of change pairs. It runs under
 * switchMap, so each new reload drops the previous follow and starts afresh. As a result, changes
 * are only watched after a first reload.
 */
package app.streamsettings;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SourceMerger extends Lambda implements Function1 {
    final Observable source;

    SourceMerger(Observable source) {
        super(1);
        this.source = source;
    }

    @Override
    public Object invoke(Object pair) {
        return merge((Pair) pair);
    }

    public final ObservableSource merge(Pair pair) {
        return Observable.just(pair).concatWith(source);
    }
}
