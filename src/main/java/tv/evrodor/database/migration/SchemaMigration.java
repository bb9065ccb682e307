package tv.evrodor.database.migration;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Brings a stored schema up to the version TorrovoApp configures (7). The store holds the account,
 * settings and favourites of the current sign-in only; they are fetched again after a sign-in, so
 * no step rewrites older data.
 */
public final class SchemaMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
