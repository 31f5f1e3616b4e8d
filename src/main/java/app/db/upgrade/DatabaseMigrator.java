/*
 * Carries table rows across a schema change. The rows are copied into backup tables while the
 * callback rebuilds the schema, then copied back into the new tables.
 */
package app.db.upgrade;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * Upgrades the tables of the encrypted database keeping their rows: backup into temp tables,
 * drop and create through the callback, copy the rows back. The backup and restore are
 * DatabaseUpdateHelper's.
 */
public final class DatabaseMigrator {
    private DatabaseMigrator() {
    }

    /**
     * Creates and drops the tables of the whole schema.
     */
    public interface Callback {
        void createTables(Database db, boolean ifNotExists);

        void dropTables(Database db, boolean ifExists);
    }

    /**
     * The order is required: rows are backed up before the drop and restored only once the fresh
     * tables exist. daoClasses names the tables to carry over.
     */
    public static void migrate(Database db, Callback callback,
        List<Class<? extends AbstractDao<?, ?>>> daoClasses) {
        DatabaseUpdateHelper helper = new DatabaseUpdateHelper();
        // Tables new in this version are created first, so every backup finds its table.
        callback.createTables(db, true);
        helper.backupTables(db, daoClasses);
        // ifExists is true so that a table missing from the old database does not stop the drop.
        callback.dropTables(db, true);
        // ifNotExists is false because every table was just dropped, so each one is built from the
        // current schema.
        callback.createTables(db, false);
        helper.restoreTables(db, daoClasses);
    }
}
