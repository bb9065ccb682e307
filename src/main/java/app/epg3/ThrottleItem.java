/*
 * Per-item step used by ThrottleSource: wraps one item in a fresh Observable delayed on a given
 * scheduler.
 */
package app.epg3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;

import com.selnolix.model.epg.EpgAsset;

import java.util.concurrent.TimeUnit;

public final class ThrottleItem extends Lambda implements Function1 {
    final TimeUnit unit;
    final Scheduler scheduler;

    public ThrottleItem(TimeUnit timeUnit, Scheduler scheduler) {
        super(1);
        this.unit = timeUnit;
        this.scheduler = scheduler;
    }

    // Emits the item again after 300 ms.
    @Override
    public final ObservableSource invoke(Object item) {
        Intrinsics.checkNotNullParameter(item, "item");
        Observable observable = Observable.just(item);
        // An item that is not an EpgAsset throws ClassCastException here.
        EpgAsset epgAsset = (EpgAsset) item;
        // 300 is counted in the caller's unit; ListToAssets passes milliseconds, giving 300 ms.
        return observable.delay(300, this.unit, this.scheduler);
    }
}
