/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor (SQLCipher's native library cannot load on this
 * JVM): the cursor type that SQLiteDatabase.rawQuery returns, a plain android.database.Cursor.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
