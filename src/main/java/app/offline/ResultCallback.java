/*
 * Receives the untyped result of a background task, called on an OfflineStore pool thread.
 */
package app.offline;

public interface ResultCallback {
    void onResult(Object result);
}
