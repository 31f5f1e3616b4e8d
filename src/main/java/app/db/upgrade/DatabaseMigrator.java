package app.db.upgrade;

import android.database.Cursor;
import android.text.TextUtils;

import app.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Upgrades the tables of an encrypted database keeping their rows: backup into temp tables,
 * drop and create through the callback, copy the rows back, drop the temp tables. Works on a
 * greenDAO Database, where DatabaseUpdateHelper works on a plain SQLiteDatabase; its SQL
 * sanitizing and column types are reused.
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

    public static void migrate(Database db, Callback callback,
        List<Class<? extends AbstractDao<?, ?>>> daoClasses) {
        DatabaseUpdateHelper helper = new DatabaseUpdateHelper();
        List<DaoConfig> configs = new ArrayList<>(daoClasses.size());
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(db, daoClass));
        }
        // Tables new in this version are created first, so every backup finds its table.
        callback.createTables(db, true);
        for (DaoConfig config : configs) {
            LogUtil.logInfo("DatabaseMigrator", "tableName=", config.tablename);
            db.execSQL("CREATE TEMP TABLE " + helper.sanitizeSql(config.tablename + "_TEMP")
                + " AS SELECT * FROM " + config.tablename + ";");
        }
        callback.dropTables(db, true);
        callback.createTables(db, false);
        for (DaoConfig config : configs) {
            String tempTableName = helper.sanitizeSql(config.tablename + "_TEMP");
            List<String> oldColumns = getColumnNames(db, tempTableName);
            List<String> columns = new ArrayList<>(config.properties.length);
            for (Property property : config.properties) {
                // A column new to the schema is added to the backup with its default, so old
                // rows fill NOT NULL columns too.
                String columnName = helper.sanitizeSql(property.columnName);
                if (!oldColumns.contains(columnName)) {
                    db.execSQL("ALTER TABLE " + tempTableName + " ADD COLUMN " + columnName
                        + helper.getSqlType(property.type));
                }
                columns.add(columnName);
            }
            String columnList = "`" + TextUtils.join("`,`", columns) + "`";
            db.execSQL("INSERT INTO " + config.tablename + " (" + columnList + ") SELECT "
                + columnList + " FROM " + tempTableName + ";");
            db.execSQL("DROP TABLE " + tempTableName);
        }
    }

    /**
     * LIMIT 0 reads only the column names.
     */
    private static List<String> getColumnNames(Database db, String tableName) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)) {
            return Arrays.asList(cursor.getColumnNames());
        }
    }
}
