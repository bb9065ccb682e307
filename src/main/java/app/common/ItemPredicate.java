package app.common;

/**
 * Tells whether a cached item is kept by LruCache.filter.
 */
public interface ItemPredicate<T> {
    boolean matches(T item);
}
