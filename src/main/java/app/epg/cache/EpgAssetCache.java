/*
 * Caches one channel's EPG assets in start-time order and answers which asset airs at a given
 * time, fetching from EpgManager when no cached asset covers the timestamp. Lookups take the
 * shared read lock and add or clear take the exclusive write lock, so lookups can run in parallel
 * while updates run alone. setChannelId must be given a non-empty id before assetAtOrFetch can
 * emit anything. Changing the id empties the cache, and each successful fetch is stored for later
 * lookups.
 */
package app.epg.cache;

import kotlin.Unit;
import app.epg.EpgManager;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Maybe;

import com.selnolix.model.epg.EpgAsset;

import java.util.TreeSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class EpgAssetCache {
    /**
     * Sorted by start time only, so the set treats two assets with equal raw start times as one
     * element: adding the second is ignored and the first stays.
     */
    private final TreeSet assets = new TreeSet((x, y) -> compareWith((Function2) AssetStartOrder.INSTANCE, x, y));

    /**
     * Empty until setChannelId runs; while it is empty, assetAtOrFetch returns an empty Maybe.
     */
    private String channelId = "";

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private final ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();

    private final ReentrantReadWriteLock.WriteLock writeLock = this.lock.writeLock();

    // Adapts the ordering function to a Comparator result.
    private static final int compareWith(final Function2 order, final Object x, final Object y) {
        return ((Number) order.invoke(x, y)).intValue();
    }

    private static final EpgAsset findAtOf(final EpgAssetCache cache, final long timestamp) {
        return cache.findAt(timestamp);
    }

    private static final void acceptWith(final Function1 handler, final Object o) {
        handler.invoke(o);
    }

    // Returns the first cached asset whose time range contains the timestamp.
    private final EpgAsset findAt(final long timestamp) {
        try {
            this.readLock.lock();

            for (final Object _object : this.assets) {
                final EpgAsset _epgAsset = (EpgAsset) _object;

                final long _startTime  = _epgAsset.getRawStartTime();
                final long _endTime = _epgAsset.getRawEndTime();

                // Ranges are half-open: an asset from 100 to 200 matches 100 and 199 but not 200,
                // so back-to-back assets never both match. Iterating in start order returns the
                // earliest-starting match.
                if ((timestamp >= _endTime) || (_startTime > timestamp)) {
                    continue;
                }

                return (EpgAsset) _object;
            }

            return null;
        } finally {
            this.readLock.unlock();
        }
    }

    public final void addAsset(final EpgAsset asset) {
        Intrinsics.checkNotNullParameter(asset, "asset");

        try {
            this.writeLock.lock();

            this.assets.add(asset);
        } finally {
            this.writeLock.unlock();
        }
    }

    public final Maybe assetAtOrFetch(final long timestamp) {
        final Maybe atFetchedMaybe;

        // A blank channel or a non-positive timestamp cannot be looked up, so nothing is searched
        // or fetched.
        if (this.channelId.length() == 0 || timestamp <= 0L) {
            atFetchedMaybe = Maybe.empty();
            Intrinsics.checkNotNullExpressionValue(atFetchedMaybe, "empty(...)");
        } else {
            // The cache is searched only at subscription, and a null result completes the Maybe
            // empty.
            final Maybe atMaybe = Maybe.fromCallable(() -> findAtOf(this, timestamp));
            final Maybe fetchedMaybe = EpgManager.fetchEpgByTime(this.channelId, timestamp).toMaybe();

            final class AddAssetHandler extends Lambda implements Function1 {
                AddAssetHandler() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    accept((EpgAsset) o);

                    return Unit.INSTANCE;
                }

                public final void accept(final EpgAsset epgAsset) {
                    EpgAssetCache.this.addAsset(epgAsset);
                }
            }

            // The fetch is subscribed only when the cache search comes up empty, and its result is
            // added to the cache before being emitted downstream.
            atFetchedMaybe = atMaybe.switchIfEmpty(fetchedMaybe.doOnSuccess((x) -> acceptWith(new AddAssetHandler(), x)));

            Intrinsics.checkNotNullExpressionValue(atFetchedMaybe, "switchIfEmpty(...)");
        }

        return atFetchedMaybe;
    }

    public final void clear() {
        try {
            this.writeLock.lock();

            this.assets.clear();
        } finally {
            this.writeLock.unlock();
        }
    }

    public final void setChannelId(final String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Only a different id clears the cache, so setting the same channel again keeps its
        // assets.
        if (!Intrinsics.areEqual(this.channelId, value)) {
            this.channelId = value;
            clear();
        }
    }
}
