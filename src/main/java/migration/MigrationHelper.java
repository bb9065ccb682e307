package migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.logging.LoggerFactory;
import app.logging.TaggedLogger;

/**
 * The hooks every schema step calls around its own work. The steps from 68 on change no table, so
 * the hooks only record the step.
 */
public final class MigrationHelper {
    private static final TaggedLogger LOGGER = LoggerFactory.forTag("DatabaseMigration");

    public void beforeMigrate(SupportSQLiteDatabase database, int from, int to) {
        LOGGER.info("migrating database " + database.getPath() + " from " + from + " to " + to);
    }

    public void afterMigrate(SupportSQLiteDatabase database, int from, int to) {
        LOGGER.info("migrated database to " + to);
    }
}
