/*
 * Reports two separate item flags: active and enabled.
 */
package app.navigation;

public interface Enableable {
    boolean isActive();
    boolean getEnabled();
}
