/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for StreamStandard, TimeShift.
 */
package io.realm;

public interface ListSettingRealmProxyInterface {
    RealmList realmGet$list();
    String realmGet$name();
    String realmGet$scope();
    String realmGet$value();
    void realmSet$list(RealmList realmList);
    void realmSet$name(String str);
    void realmSet$scope(String str);
    void realmSet$value(String str);
}
