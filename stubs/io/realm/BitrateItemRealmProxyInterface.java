/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for BitrateItem.
 */
package io.realm;

public interface BitrateItemRealmProxyInterface {
    String realmGet$title();
    String realmGet$value();
    void realmSet$title(String value);
    void realmSet$value(String value);
}
