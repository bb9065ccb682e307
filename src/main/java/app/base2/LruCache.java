/*
 * Key-value cache built on a LinkedHashMap that keeps entries in access order by default, so the
 * least recently used key is first. Writes drop entries from the head once the map grows past a
 * positive maxSize. Each public operation can be guarded by a read/write lock, and
 * lockRead/lockWrite let callers hold that lock across several calls. Reads also synchronize on
 * the map itself, because an access-order get reorders entries even though it only holds the
 * shared read lock.
 */
package app.base2;

import kotlin.Pair;
import app.common.ItemPredicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@SuppressWarnings("unchecked")
public class LruCache<K, V> {
    private ReentrantReadWriteLock rwLock;
    private int maxSize;
    private boolean useLock;
    private LinkedHashMap<Object, Object> map;
    private ReentrantReadWriteLock.ReadLock readLock;
    private ReentrantReadWriteLock.WriteLock writeLock;

    public LruCache() {
        this(-1);
    }

    /**
     * Trimming runs before the insert, so it only ever evicts entries that were already present.
     */
    private void putInternal(Object key, Object value) {
        this.trimToSize();
        this.map.put(key, value);
    }

    /**
     * A maxSize of zero or below disables eviction. Removing the first key in iteration order
     * evicts the least recently accessed entry, or the oldest one in insertion order.
     */
    private void trimToSize() {
        if (this.maxSize > 0 && !this.map.isEmpty()) {
            while (this.map.size() > this.maxSize) {
                LinkedHashMap<Object, Object> map = this.map;
                map.remove(map.keySet().iterator().next());
            }
        }
    }

    public void clear() {
        if (this.useLock) {
            this.writeLock.lock();
        }
        try {
            this.map.clear();
            return;
        }
        finally {
            if (this.useLock) {
                this.writeLock.unlock();
            }
        }
    }

    /**
     * A key mapped to null cannot be told apart from a missing key, and both give back the
     * default.
     */
    public V get(Object key) {
        return this.getOrDefault(key, null);
    }

    public V getOrDefault(Object key, V defaultValue) {
        if (this.useLock) {
            this.readLock.lock();
        }
        try {
            // In access order this lookup also moves the key to the tail, so it is serialised on the map.
            V value;
            synchronized (this.map) {
                value = (V) this.map.get(key);
            }
            if (value != null) {
                defaultValue = value;
            }
            return defaultValue;
        }
        finally {
            if (this.useLock) {
                this.readLock.unlock();
            }
        }
    }

    public List<V> values() {
        if (this.useLock) {
            this.readLock.lock();
        }
        try {
            ArrayList<V> arrayList;
            synchronized (this.map) {
                // The values are copied into a new list, so callers can iterate it after the locks
                // are released.
                arrayList = new ArrayList<>((java.util.Collection<V>) (java.util.Collection) this.map.values());
            }
            return arrayList;
        }
        finally {
            if (this.useLock) {
                this.readLock.unlock();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public List<V> filter(ItemPredicate<? super V> itemFilter) {
        if (this.useLock) {
            this.readLock.lock();
        }
        try {
            ArrayList arrayList = new ArrayList<>();
            synchronized (this.map) {
                Iterator<Object> iterator = this.map.values().iterator();
                while (iterator.hasNext()) {
                    Object value = iterator.next();
                    if (!itemFilter.matches((V) value)) continue;
                    arrayList.add(value);
                }
            }
            return arrayList;
        }
        finally {
            if (this.useLock) {
                this.readLock.unlock();
            }
        }
    }

    /**
     * An existing non-null value is returned unchanged. Otherwise the given value is stored and
     * returned.
     */
    public V putIfAbsent(K key, V value) {
        if (this.useLock) {
            this.writeLock.lock();
        }
        try {
            V existing = (V) this.map.get(key);
            if (existing != null) {
                return existing;
            }
            this.putInternal(key, value);
            return value;
        }
        finally {
            if (this.useLock) {
                this.writeLock.unlock();
            }
        }
    }

    public void put(K key, V value) {
        if (this.useLock) {
            this.writeLock.lock();
        }
        try {
            this.putInternal(key, value);
        }
        finally {
            if (this.useLock) {
                this.writeLock.unlock();
            }
        }
    }

    public void putAll(List<? extends Pair<? extends K, ? extends V>> entries) {
        if (this.useLock) {
            this.writeLock.lock();
        }
        try {
            // The cache is trimmed once before the loop rather than after each entry. With a
            // maxSize of 2 and an empty map, adding 5 pairs leaves all 5 in place until the next
            // write trims them.
            this.trimToSize();
            for (Pair<? extends K, ? extends V> entry : entries) {
                this.map.put(entry.getFirst(), entry.getSecond());
            }
            return;
        }
        finally {
            if (this.useLock) {
                this.writeLock.unlock();
            }
        }
    }

    /**
     * These manual lock methods act on the lock even when useLock is false, so each lock call must
     * be paired with its unlock.
     */
    public void lockRead() {
        this.readLock.lock();
    }

    public void unlockRead() {
        this.readLock.unlock();
    }

    public V remove(Object key) {
        if (this.useLock) {
            this.writeLock.lock();
        }
        try {
            V removed = (V) this.map.remove(key);
            return removed;
        }
        finally {
            if (this.useLock) {
                this.writeLock.unlock();
            }
        }
    }

    public void replaceAll(List<? extends Pair<? extends K, ? extends V>> entries) {
        if (this.useLock) {
            this.writeLock.lock();
        }
        try {
            // clear and putAll take the write lock again, which works because
            // ReentrantReadWriteLock lets the thread that holds it lock it again.
            this.clear();
            this.putAll(entries);
        }
        finally {
            if (this.useLock) {
                this.writeLock.unlock();
            }
        }
    }

    public void lockWrite() {
        this.writeLock.lock();
    }

    public void unlockWrite() {
        this.writeLock.unlock();
    }

    /**
     * A bounded cache that uses the lock and keeps access order.
     */
    public LruCache(int maxSize) {
        this(maxSize, true, false);
    }

    public LruCache(int maxSize, boolean useLock) {
        this(maxSize, useLock, false);
    }

    // Unless insertionOrder is set, entries are kept in access order.
    public LruCache(int maxSize, boolean useLock, boolean insertionOrder) {
        this.rwLock = new ReentrantReadWriteLock();
        ReentrantReadWriteLock rwLock = this.rwLock;
        this.readLock = rwLock.readLock();
        this.writeLock = this.rwLock.writeLock();
        this.useLock = useLock;
        this.maxSize = maxSize;
        // Passing true as the third argument to LinkedHashMap selects access order, and
        // insertionOrder ^ true inverts the flag. For example, false gives access order.
        this.map = new LinkedHashMap(0, 0.75f, insertionOrder ^ true);
    }

    /**
     * An unbounded cache, since -1 turns off trimming.
     */
    public LruCache(boolean useLock) {
        this(-1, useLock, false);
    }
}
