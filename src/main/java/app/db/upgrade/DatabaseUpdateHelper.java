/*
 * Migrates greenDAO tables to a new schema while keeping their rows. upgrade first makes sure
 * every table exists and copies each one into a temporary NAME_TEMP table. It then drops and
 * recreates the tables from the DAO classes. Finally restoreTables adds any missing columns to
 * each copy, inserts the shared columns back and drops the copy. Creating and dropping go through
 * invokeDaoMethod, which calls each DAO class's static createTable or dropTable by reflection, and
 * failures are reported to the optional listener.
 */
package app.db.upgrade;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 摘要：数据库升级处理类
 */
public class DatabaseUpdateHelper {
    /**
     * Maps a Java field type to the column type and default used when a column is added to a
     * backup table; it is filled by the static block below.
     */
    public static HashMap<Class<?>, String> sqlTypeMap = new HashMap<>();

    public DbUpgradeListener listener;

    public final void backupTables(Database db, List<Class<? extends AbstractDao<?, ?>>> daoClassList) {
        for (int i = 0; i < daoClassList.size(); i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClassList.get(i));
            String tableName = daoConfig.tablename;
            String tempTableName = tableName.concat("_TEMP");

            LogUtil.logInfo("DatabaseUpdateHelper", "tableName=", tableName);
            // CREATE TEMP TABLE ... AS SELECT copies both the columns and the rows of a table
            // named X into X_TEMP, which lives only for this database connection.
            db.execSQL("CREATE TEMP TABLE " + sanitizeSql(tempTableName)
                + " AS SELECT * FROM " + tableName + ";");
        }
    }

    /**
     * 包含引号、分号或注释符的语句整体替换为空格
     *
     * @param sql 需要执行的SQL语句
     * @return 返回SQL处理结果
     */
    public final String sanitizeSql(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return "";
        }
        // The pattern spans the whole line, so a single-line input holding a single quote, a
        // semicolon or -- becomes one space, and any other input comes back unchanged; for example
        // "A_TEMP" stays as is.
        return sql.replaceAll(".*([';]+|(--)+).*", " ");
    }

    /**
     * Backs up the tables, recreates them and restores their data.
     * Fill daoClassList with all the Class information of the corresponding table.
     *
     * @param database database
     * @param daoClassList daoClassList
     */
    public void upgrade(SQLiteDatabase database,
        List<Class<? extends AbstractDao<?, ?>>> daoClassList) {
        StandardDatabase db = new StandardDatabase(database);
        // Creating with IF NOT EXISTS first means every listed table exists, so the backup SELECT
        // below has a source table for each DAO.
        boolean createTableResult = createTablesAlways(db, daoClassList);
        if (!createTableResult) {
            return;
        }
        // 先备份表数据
        backupTables(db, daoClassList);
        // 删除原始表
        boolean dropTableResult = dropTables(db, true, daoClassList);
        // Any failed step stops the upgrade here after it has already been reported to the
        // listener.
        if (!dropTableResult) {
            return;
        }
        // 创建新表
        boolean createTable = createTables(db, false, daoClassList);
        // Recreated without IF NOT EXISTS, since the drop above removed every listed table.
        if (!createTable) {
            return;
        }
        restoreTables(db, daoClassList);
        if (listener != null) {
            listener.onUpgradeSuccess();
        }
        listener = null;
    }

    public final boolean createTables(StandardDatabase db, boolean ifNotExists,
        List<Class<? extends AbstractDao<?, ?>>> daoClassList) {
        return invokeDaoMethod(db, "createTable", ifNotExists, daoClassList);
    }

    public final boolean createTablesAlways(StandardDatabase db,
        List<Class<? extends AbstractDao<?, ?>>> daoClassList) {
        // Always passes true, so tables that already exist are left untouched.
        return invokeDaoMethod(db, "createTable", true, daoClassList);
    }

    public final boolean dropTables(StandardDatabase db, boolean ifExists,
        List<Class<? extends AbstractDao<?, ?>>> daoClassList) {
        return invokeDaoMethod(db, "dropTable", ifExists, daoClassList);
    }

    public final List<String> getColumnNames(Database database, String tableName) {
        // limit 0 returns no rows, but the cursor still reports the table's column names.
        String newTableSql = "SELECT * FROM " + sanitizeSql(tableName) + " limit 0";
        Cursor query = null;
        List<String> columnNameList = null;
        try {
            query = database.rawQuery(newTableSql, null);
            if (query != null && query.getColumnCount() > 0) {
                columnNameList = Arrays.asList(query.getColumnNames());
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        // An empty mutable list stands for a missing or column-less result; a found result is the
        // fixed-size list from Arrays.asList.
        if (columnNameList == null) {
            columnNameList = new ArrayList<>();
        }
        return columnNameList;
    }

    public final String getSqlType(Class<?> type) {
        String sqlType = sqlTypeMap.get(type);
        // Types absent from the map fall back to TEXT; a boxed Long property, for example, does
        // not match the primitive long key and gets " TEXT ".
        return TextUtils.isEmpty(sqlType) ? " TEXT " : sqlType;
    }

    // 通过反射调用每个Dao类的静态建表/删表方法
    public final boolean invokeDaoMethod(StandardDatabase db, String methodName, boolean b,
        List<Class<? extends AbstractDao<?, ?>>> daoClassList) {
        // An empty list is treated as a failure rather than a no-op.
        if (daoClassList.isEmpty()) {
            if (listener != null) {
                listener.onUpgradeFailure("daoClassList isEmpty");
            }
            return false;
        }
        try {
            for (Class<?> daoClass : daoClassList) {
                // Looks up a static method taking (Database, boolean), the shape greenDAO
                // generates for createTable and dropTable, and invokes it with a null target
                // because it is static.
                Method createTables = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
                createTables.invoke(null, db, b);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Classes earlier in the list have already been processed when a later one throws.
            if (listener != null) {
                listener.onUpgradeFailure("reflectMethod, " + e.toString());
            }
            return false;
        }
        return true;
    }

    public final void restoreTables(Database db, List<Class<? extends AbstractDao<?, ?>>> daoClassList) {
        for (int i = 0; i < daoClassList.size(); i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClassList.get(i));
            String tableName = daoConfig.tablename;
            String tempTableName = tableName.concat("_TEMP");
            List<String> columnNames = getColumnNames(db, tempTableName);
            if (columnNames == null || columnNames.size() <= 0) {
                continue;
            }
            ArrayList<String> properties = new ArrayList<>(columnNames.size());
            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = sanitizeSql(daoConfig.properties[j].columnName);
                // A column that the new schema has but the backup lacks is added to the backup
                // with its mapped type and default, so the copy below can select it; a new int
                // property, for example, gets INTEGER DEFAULT 0 and the restored rows hold 0.
                if (!columnNames.contains(columnName)) {
                    db.execSQL(
                        "ALTER TABLE " + sanitizeSql(tempTableName)
                            + " ADD COLUMN " + columnName + getSqlType(
                            daoConfig.properties[j].type));
                }
                // Only the new schema's columns are listed, so backup columns that the DAO no
                // longer declares are not copied.
                properties.add(columnName);
            }
            if (!properties.isEmpty()) {
                // Builds a backtick-quoted list such as `A`,`B`, used both as the insert target
                // and as the select list.
                String _properties = "`" + TextUtils.join("`,`", properties) + "`";
                db.execSQL("INSERT INTO " + daoConfig.tablename
                    + " (" + sanitizeSql(_properties) + ")"
                    + " SELECT " + _properties
                    + " FROM " + sanitizeSql(tempTableName) + ";");
            }
            db.execSQL("DROP TABLE " + sanitizeSql(tempTableName));
        }
    }

    /**
     * set DatabaseUpdateHelper listener
     *
     * @param listener DbUpgradeListener
     * @return DatabaseUpdateHelper DatabaseUpdateHelper
     */
    public DatabaseUpdateHelper setListener(DbUpgradeListener listener) {
        this.listener = listener;
        return this;
    }

    static {
        sqlTypeMap.put(int.class, " INTEGER DEFAULT 0");
        sqlTypeMap.put(long.class, " LONG DEFAULT 0");
        sqlTypeMap.put(String.class, " TEXT ");
        sqlTypeMap.put(boolean.class, " NUMERIC DEFAULT 0");
        sqlTypeMap.put(float.class, " FLOAT DEFAULT 0");
        sqlTypeMap.put(double.class, " DOUBLE DEFAULT 0");
    }
}
