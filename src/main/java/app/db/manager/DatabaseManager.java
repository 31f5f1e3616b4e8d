/*
 * Keeps one process-wide session for an encrypted database. getInstance builds the instance
 * lazily, and construction runs init, which first migrates any existing plain database file into
 * the encrypted one through DbUtil and then opens the encrypted file with the key DbUtil supplies.
 * Failures are logged and swallowed, which leaves the session null. getSession calls init again
 * whenever the database or the session is still null, and returns an empty Optional if that
 * attempt also fails.
 */
package app.db.manager;

import android.content.Context;

import app.db.upgrade.DbOpenHelper;
import app.db.util.DbUtil;
import app.error.server.GetDatabaseKeyFailedException;
import app.util.LogUtil;

import com.huawei.bonuspoint.db.dao.DaoMaster;
import com.huawei.bonuspoint.db.dao.DaoSession;

import java.util.Optional;

import org.greenrobot.greendao.database.Database;

public class DatabaseManager {
    /**
     * Declared volatile so that the unsynchronized first null check in getInstance sees a fully
     * constructed instance.
     */
    public static volatile DatabaseManager instance;

    public final Context context;

    public Database database;
    public DbOpenHelper encryptedHelper;
    public DaoSession daoSession;

    public DatabaseManager(Context context) {
        this.context = context;
        init();
    }

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    // Only the context from the first call is kept; contexts passed on later calls
                    // are ignored.
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized Optional<DaoSession> getSession() {
        if (database == null || daoSession == null) {
            init();
        }
        return Optional.ofNullable(daoSession);
    }

    public void init() {
        LogUtil.logDebug("DaoManager", "init()");
        try {
            openEncryptedDatabase("bonusPoints_encrypt.db");
        } catch (GetDatabaseKeyFailedException ex) {
            LogUtil.logError("DaoManager", "init: init database failed, GetDatabaseKeyFailedException");
        } catch (Exception e) {
            LogUtil.logError("DaoManager", "init: init database failed, Exception");
        }
    }

    public final void openEncryptedDatabase(String dbName) throws GetDatabaseKeyFailedException {
        DbUtil.encryptExistDatabase(context,
                "bonusPoints.db",
                dbName,
                DbUtil.getSqlcipherKey());

        encryptedHelper = new DbOpenHelper(context, dbName);
        database = encryptedHelper.getEncryptedWritableDb(DbUtil.getSqlcipherKey());
        DaoMaster daoMaster = new DaoMaster(database);

        daoSession = daoMaster.newSession();
    }
}
