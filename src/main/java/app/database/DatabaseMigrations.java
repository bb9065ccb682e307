/*
 * Supplies Room with its schema migrations, each upgrading one version, and holds a single
 * MigrationHelper that both migration steps fetch through the shared instance.
 */
package app.database;

import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.List;

import migration.MigrationHelper;

public final class DatabaseMigrations {
    public static final DatabaseMigrations instance = new DatabaseMigrations();

    private static final MigrationHelper migrationHelper = new MigrationHelper();

    private DatabaseMigrations() {
    }

    public final Migration[] getMigrations() {
        List<Migration> out = new ArrayList<>();
        out.add(Migration68To69.INSTANCE);
        out.add(Migration69To70.INSTANCE);
        // The list order gives the array order, and passing an empty array lets toArray allocate
        // one of the right size.
        return out.toArray(new Migration[0]);
    }

    public final MigrationHelper getMigrationHelper() {
        return migrationHelper;
    }
}
