/*
 * Declares saving an event and finding one by matching column values.
 */
package analytics.storage;

public interface EventStore {

    Long saveEvent(Object event);

    Object findFirstEvent(String[] columns, String[] values, String groupBy, String having, String orderBy, String limit);
}
