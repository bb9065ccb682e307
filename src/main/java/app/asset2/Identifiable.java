/*
 * Contract for objects that expose a string identifier through getId.
 */
package app.asset2;

public interface Identifiable {
    String getId();
}
