/*
 * Stand-in for Realm (io.realm): the untyped view of a store that a migration receives.
 */
package io.realm;

public class DynamicRealm {
    private final long version;

    DynamicRealm(long version) {
        this.version = version;
    }

    public long getVersion() {
        return version;
    }
}
