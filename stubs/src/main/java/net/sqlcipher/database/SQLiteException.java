/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException (SQLCipher's native library
 * cannot load on this JVM). The plain stand-in lets android.database.sqlite errors through as
 * they are.
 */
package net.sqlcipher.database;

/**
 * No stub here throws this type, and android's own SQLiteException is no subclass of it.
 */
public class SQLiteException extends android.database.SQLException {
}
