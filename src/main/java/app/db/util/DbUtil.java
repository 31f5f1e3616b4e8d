/*
 * Migrates a plain SQLCipher-readable database to an encrypted file and supplies the key for it.
 * encryptExistDatabase exports the plain file into an encrypted temporary copy in the cache
 * directory and carries the schema version across. It then moves the copy into place under the new
 * name and deletes the plain file only after that move succeeds, logging every failure instead of
 * throwing. getSqlcipherKey reads a value from preferences through loadStoredPassword, fetching
 * and saving one from EncryptPasswordUtil when none is stored, then passes it to
 * EncryptPasswordUtil.getPwdByKeyStore under the same alias.
 */
package app.db.util;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.EncryptPasswordUtil;
import app.file.FileUtils;
import app.prefs.PreferenceHelper;
import app.error.server.GetDatabaseKeyFailedException;
import app.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Optional;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class DbUtil {
    public static void encryptExistDatabase(Context context, String dbName, String encryptedName, String
            passphrase) {
        LogUtil.logDebug("DbUtil", "encryptExistDatabase(). start");

        // A null context or an empty name or passphrase turns the migration into a no-op, so the
        // caller goes on to open whatever file exists under encryptedName.
        if (!checkEncryptParams(context, dbName, encryptedName, passphrase)) {
            return;
        }

        // The SQLCipher native libraries must be loaded before any openDatabase call below.
        SQLiteDatabase.loadLibs(context);

        File originalFile = context.getDatabasePath(dbName);
        // Nothing to migrate, for example after an earlier successful run deleted the plain file.
        if (!originalFile.exists()) {
            LogUtil.logWarn("DbUtil", dbName, " does not exist. return");
            return;
        }

        SQLiteDatabase db = null;
        File newFile = null;
        try {
            String path = originalFile.getCanonicalPath();
            db = SQLiteDatabase.openDatabase(path, "", null, SQLiteDatabase.OPEN_READWRITE);

            // Export the plain database into an encrypted temporary copy
            newFile = File.createTempFile("sqlcipherutils", "tmp", context.getCacheDir());

            String sql = String.format(Locale.ROOT, "ATTACH DATABASE '%s' AS encrypted KEY '%s';",
                    newFile.getCanonicalPath(), passphrase);
            db.rawExecSQL(sql);
            // sqlcipher_export copies the schema and data from the main database into the attached
            // encrypted one, inside a single transaction.
            db.rawExecSQL("BEGIN");
            db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            db.rawExecSQL("COMMIT");
            db.rawExecSQL("DETACH DATABASE encrypted;");

            // The schema version is read from the plain file and written onto the encrypted copy,
            // reopened with the passphrase, so the open helper sees the same version afterwards.
            int version = db.getVersion();
            db.close();

            db = SQLiteDatabase.openDatabase(newFile.getCanonicalPath(), passphrase, null,
                    SQLiteDatabase.OPEN_READWRITE);
            db.setVersion(version);
            db.close();

            // Moves the encrypted copy out of the cache directory to the database path under
            // encryptedName; the plain file is deleted only once the copy is in place.
            if (!newFile.renameTo(context.getDatabasePath(encryptedName))) {
                LogUtil.logError("DbUtil", "rename database failed!");
            } else if (!originalFile.delete()) {
                LogUtil.logError("DbUtil", "originalFile delete failed");
            }
        } catch (IOException | IllegalArgumentException | SecurityException fnfe) {
            LogUtil.logError("DbUtil", "file exception");
        } catch (SQLiteException e) {
            LogUtil.logError("DbUtil", "sqlite exception");
        } catch (Exception e) {
            LogUtil.logError("DbUtil", "encryptExistDatabase(). exception");
        } finally {
            // Closes a handle left open when an exception struck between an open and its close.
            if (db != null && db.isOpen()) {
                db.close();
            }
            // Runs on every path; after a successful rename the temporary path no longer names a
            // file, so only a copy left by a failed run remains to remove.
            FileUtils.deleteFileSafe(newFile);
        }
        LogUtil.logDebug("DbUtil", "encryptExistDatabase(). end");
    }

    public static boolean checkEncryptParams(Context mContext, String mDbName,
                                             String encryptedDbName, String passphrase) {
        // Returns false at the first failing check and logs which check failed; TextUtils.isEmpty
        // treats null and "" alike.
        if (mContext == null) {
            LogUtil.logError("DbUtil", "encryptExistDatabase(). context is null. return");
            return false;
        }

        if (TextUtils.isEmpty(mDbName) || TextUtils.isEmpty(encryptedDbName)) {
            LogUtil.logError("DbUtil", "encryptExistDatabase(). dbName is empty. return");
            return false;
        }

        if (TextUtils.isEmpty(passphrase)) {
            LogUtil.logError("DbUtil", "encryptExistDatabase(). passphrase is empty. return");
            return false;
        }

        return true;
    }

    public static Optional<String> loadStoredPassword() throws GetDatabaseKeyFailedException {
        String password = PreferenceHelper.getInstance().getString("databaseSp", "");
        // An empty stored value, including the default when the preference is absent, triggers
        // fetching a value from the keystore.
        if (password.length() == 0) {
            try {
                password = EncryptPasswordUtil.getEncryptedPasswordByKeyStore("BonusPointAlias");
            } catch (Exception ex) {
                throw new GetDatabaseKeyFailedException("exception when access EncryptPasswordUtil#getEncryptedPasswordByKeyStore");
            }
            // Saved so later calls read the value from preferences instead of fetching it again.
            PreferenceHelper.getInstance().putString("databaseSp", password);
        }
        // A null from the keystore fetch becomes an empty Optional, which getSqlcipherKey then
        // rejects.
        return Optional.ofNullable(password);
    }

    public static String getSqlcipherKey() throws GetDatabaseKeyFailedException {
        Optional<String> sqlcipherKeyOptional;
        try {
            // Any exception from loading or from getPwdByKeyStore, including a
            // GetDatabaseKeyFailedException thrown by loadStoredPassword, is rethrown as a new
            // GetDatabaseKeyFailedException carrying this message.
            sqlcipherKeyOptional = loadStoredPassword().map(keyStr -> EncryptPasswordUtil.getPwdByKeyStore("BonusPointAlias", keyStr));
        } catch (Exception e) {
            throw new GetDatabaseKeyFailedException("exception when access EncryptPasswordUtil#getPwdByKeyStore");
        }
        // An absent key and an empty key both fail, so no database is opened with an empty
        // passphrase.
        if (!sqlcipherKeyOptional.isPresent() || TextUtils.isEmpty(sqlcipherKeyOptional.get())) {
            LogUtil.logError("DbUtil", "getSqlcipherKey: get key across kidwatchcommonutils failed");
            throw new GetDatabaseKeyFailedException("get key across kidwatchcommonutils failed");
        }
        LogUtil.logInfo("DbUtil", "getSqlcipherKey: get key success.");
        return sqlcipherKeyOptional.get();
    }
}
