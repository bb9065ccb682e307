/*
 * Stand-in for Realm (io.realm): the untyped view of a store that a migration receives.
 */
package io.realm;

public class DynamicRealm {
    private DynamicRealm() {
    }
}
