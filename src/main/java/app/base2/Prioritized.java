/*
 * Gives an item a CachePriority so that CachePriority can filter collections of such items.
 */
package app.base2;

public interface Prioritized {
    public CachePriority getPriority();
}
