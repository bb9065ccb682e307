/*
 * Stand-in for Realm (io.realm): a step from an older stored schema to the configured one. The
 * in-memory store starts empty at the configured version each run, so it never has one to call.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
