/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for StreamStandardItem.
 */
package io.realm;

public interface StreamStandardItemRealmProxyInterface {
    tv.evrodor.entities.torrovo.settings.Catchup realmGet$catchup();
    String realmGet$description();
    String realmGet$title();
    String realmGet$value();
    void realmSet$catchup(tv.evrodor.entities.torrovo.settings.Catchup catchup);
    void realmSet$description(String str);
    void realmSet$title(String str);
    void realmSet$value(String str);
}
