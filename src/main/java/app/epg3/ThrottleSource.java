package app.epg3;

import Ob.Function1;

import Pb.Intrinsics;
import Pb.Lambda;

import Za.Observable;
import Za.ObservableSource;
import Za.Scheduler;

import app.rx2.RxAdapters;

import java.util.concurrent.TimeUnit;

/**
 * Used through compose in ListToAssets. Every upstream item goes through a ThrottleItem that
 * shares this unit and scheduler.
 */
public final class ThrottleSource extends Lambda implements Function1 {
    final TimeUnit unit;
    final Scheduler scheduler;

    public ThrottleSource(TimeUnit unit, Scheduler scheduler) {
        super(1);
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public Object a(Object p1) {
        return debounceSource((Observable) p1);
    }

    public final ObservableSource debounceSource(Observable source) {
        Intrinsics.e(source, "source");
        // One ThrottleItem per call, reused for every item of that source.
        ThrottleItem throttleItem = new ThrottleItem(this.unit, this.scheduler);
        return source.f1(new RxAdapters.FunctionAdapter(throttleItem));
    }
}
