/*
 * Upgrades the database from version 69 to 70 without any schema statements of its own: it calls
 * the shared MigrationHelper's before hook and then its after hook, both with these version
 * numbers.
 */
package app.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration69To70 extends Migration {
    public static final Migration69To70 INSTANCE = new Migration69To70();

    private Migration69To70() {
        super(69, 70);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        DatabaseMigrations migrations = DatabaseMigrations.instance;
        migrations.getMigrationHelper().beforeMigrate(database, 69, 70);
        migrations.getMigrationHelper().afterMigrate(database, 69, 70);
    }
}
