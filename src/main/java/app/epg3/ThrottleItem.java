package app.epg3;

import Ob.Function1;

import Pb.Intrinsics;
import Pb.Lambda;

import Za.Observable;
import Za.ObservableSource;
import Za.Scheduler;

import com.selnolix.model.epg.EpgAsset;

import java.util.concurrent.TimeUnit;

/**
 * Turns each item into its own one-element Observable, timed on the given scheduler.
 */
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
    public final ObservableSource a(Object item) {
        Intrinsics.e(item, "item");
        Observable observable = Observable.y0(item);
        EpgAsset epgAsset = (EpgAsset) item;
        // The 300 is counted in this.unit. ThrottleSource passes the unit it was given, so another
        // unit changes the wait.
        return observable.J(300, this.unit, this.scheduler);
    }
}
