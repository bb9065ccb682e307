/*
 * Upgrades the database from version 68 to 69 without any schema statements of its own: it calls
 * the shared MigrationHelper's before hook and then its after hook, both with these version
 * numbers.
 */
package app.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration68To69 extends Migration {
    public static final Migration68To69 INSTANCE = new Migration68To69();

    private Migration68To69() {
        super(68, 69);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        DatabaseMigrations migrations = DatabaseMigrations.instance;
        migrations.getMigrationHelper().beforeMigrate(database, 68, 69);
        migrations.getMigrationHelper().afterMigrate(database, 68, 69);
    }
}
