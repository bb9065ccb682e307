/*
 * Storage contract for the session context id and last-activity timestamp.
 */
package app.infinity;

public interface SessionStorage {
    long getLastActiveTime();

    void saveContextId(String str);

    void saveLastActiveTime();
}
