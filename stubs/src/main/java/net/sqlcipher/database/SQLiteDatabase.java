/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (SQLCipher's native library
 * cannot load on this JVM): a plain android.database.sqlite.SQLiteDatabase underneath, nothing is
 * encrypted. The passphrase is accepted and not used; "ATTACH .. KEY '..'" attaches without the
 * key and "SELECT sqlcipher_export('name')" copies the schema and rows of main into name.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;

    private static final Pattern KEY_CLAUSE = Pattern.compile("\\s+KEY\\s+'[^']*'", Pattern.CASE_INSENSITIVE);
    private static final Pattern EXPORT = Pattern.compile("SELECT\\s+sqlcipher_export\\('(\\w+)'\\)\\s*;?",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern CREATE = Pattern.compile("^CREATE\\s+(UNIQUE\\s+)?(TABLE|INDEX|VIEW|TRIGGER)\\s+");

    private final android.database.sqlite.SQLiteDatabase delegate;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    /**
     * Stands for the factory type of the real API; only null is passed.
     */
    public interface CursorFactory {
    }

    /**
     * There is no native library to load.
     */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
    }

    public void rawExecSQL(String sql) {
        Matcher export = EXPORT.matcher(sql.trim());
        // In SQLCipher, sqlcipher_export is an SQL function run by the engine. Here the whole
        // trimmed statement must match EXPORT, so an export call inside a longer statement goes on
        // to execSQL instead.
        if (export.matches()) {
            exportTo(export.group(1));
        } else {
            delegate.execSQL(KEY_CLAUSE.matcher(sql).replaceAll(""));
        }
    }

    /**
     * Runs each CREATE statement of main's sqlite_master in the attached schema target and copies
     * each table's rows there.
     */
    private void exportTo(String target) {
        try (android.database.Cursor schema = delegate.rawQuery("SELECT type, name, sql FROM main.sqlite_master"
                + " WHERE sql IS NOT NULL AND name NOT LIKE ?", new String[] {"sqlite_%"})) {
            while (schema.moveToNext()) {
                // The target schema is put in front of the object name. For example, with target
                // "enc", "CREATE TABLE notes (...)" runs as "CREATE TABLE enc.notes (...)".
                delegate.execSQL(CREATE.matcher(schema.getString(2)).replaceFirst("$0" + target + "."));
                if ("table".equals(schema.getString(0))) {
                    String table = "\"" + schema.getString(1) + "\"";
                    delegate.execSQL("INSERT INTO " + target + "." + table + " SELECT * FROM main." + table);
                }
            }
        }
    }

    public int getVersion() {
        return delegate.getVersion();
    }

    public void setVersion(int version) {
        delegate.setVersion(version);
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] args) {
        return new PlainCursor(delegate.rawQuery(sql, args));
    }

    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        delegate.execSQL(sql, args);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(delegate.compileStatement(sql));
    }

    public void beginTransaction() {
        delegate.beginTransaction();
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        delegate.endTransaction();
    }

    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return delegate.isDbLockedByCurrentThread();
    }

    public boolean isOpen() {
        return delegate.isOpen();
    }

    public void close() {
        delegate.close();
    }

    private static final class PlainCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        PlainCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
