/*
 * Keeps a process-wide map from VOD service tag to VodServiceInfo, refreshed by a subscription
 * that lives while callers hold a reference. acquire counts a holder and subscribes to
 * VodInfoMapper.track only if no live subscription exists; each emitted list replaces the whole
 * map. release uncounts a holder and disposes the subscription once the count drops to zero or
 * below. VodInfoMapper.getVodServiceInfo reads the map and falls back to default info on a miss.
 */
package app.vod.cache;

import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Observable;

import kotlin.TuplesKt;
import kotlin.Unit;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.selnolix.model.vod.service.info.VodServiceInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;

public final class VodInfoCache {
    public static final VodInfoCache INSTANCE = new VodInfoCache();
    private static final AtomicInteger refCount = new AtomicInteger(0);
    private static Disposable subscription;
    /**
     * Empty until the first list arrives; always replaced whole and never edited in place.
     */
    private static Map infoMap;

    static {
        // Starting from an already-disposed handle lets the first acquire take the subscribe path
        // without a null check.
        Disposable disposed = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
        subscription = disposed;
        infoMap = MapsKt.emptyMap();
    }

    public final Map getInfoMap() {
        return infoMap;
    }

    public final void setInfoMap(Map map) {
        Intrinsics.checkNotNullParameter(map, "<set-?>");
        infoMap = map;
    }

    public final synchronized void acquire() {
        refCount.incrementAndGet();

        // With a live subscription only the count rises: a second acquire moves it from 1 to 2 and
        // returns here.
        if (!subscription.isDisposed()) return;

        Observable source = VodInfoMapper.track(VodServiceInfo.VodServiceInfoCompanion);
        Function1 collector = InfoCollector.INSTANCE;
        Disposable disposable = source.subscribe(o -> callConsumer(collector, o));

        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        subscription = disposable;
    }

    public final synchronized void release() {
        // After two acquires and two releases the count reaches 0 and the subscription is
        // disposed; the map keeps its last contents, and the next acquire subscribes again because
        // the handle is now disposed.
        if (refCount.decrementAndGet() <= 0) {
            subscription.dispose();
        }
    }

    private VodInfoCache() {
    }

    static final class InfoCollector extends Lambda implements Function1 {
        public static final InfoCollector INSTANCE = new InfoCollector();

        InfoCollector() {
            super(1);
        }

        public Object invoke(Object p1) {
            cacheInfos((List) p1);
            return Unit.INSTANCE;
        }

        public final void cacheInfos(List list) {
            VodInfoCache cache = VodInfoCache.INSTANCE;
            Intrinsics.checkNotNull(list);
            // Presized to the list's size, or 10 when the list size is not known.
            Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                VodServiceInfo next = (VodServiceInfo) iterator.next();
                // Keyed by service tag; if two entries share a tag, toMap keeps the later one.
                collection.add(TuplesKt.to(next.getServiceTag(), next));
            }

            cache.setInfoMap(MapsKt.toMap(collection));
        }
    }

    /**
     * Adapts the Kotlin function to the subscribe callback, passing each emitted list through
     * unchanged.
     */
    private static final void callConsumer(Function1 consumer, Object obj) {
        Intrinsics.checkNotNullParameter(consumer, "$tmp0");
        consumer.invoke(obj);
    }
}
