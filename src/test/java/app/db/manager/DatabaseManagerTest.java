/*
 * Checks that the database opens through DatabaseManager's session from three starting states: no
 * file, a plain file from an older install, and an older schema version already under the
 * encrypted name. Each test first builds its starting files with the platform's SQLiteDatabase. It
 * then calls getInstance(context).getSession() so the manager converts or upgrades, and checks the
 * rows and files left behind. The manager's instance is static and shared by every test, so
 * tearDown closes its database before the next test reopens the same file names.
 */
package app.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.entity.BonusRecord;
import app.db.entity.PointDetail;
import app.db.entity.PointSummary;

import com.huawei.bonuspoint.db.dao.DaoMaster;
import com.huawei.bonuspoint.db.dao.DaoSession;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * Opens the database the way the app does, through DatabaseManager.getInstance(..).getSession().
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private Context context;

    @Before
    public void setUp() {
        // The test application has cleared DatabaseManager.instance and installed the key store.
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs after every test, including one that failed before a session was made, so both the
        // instance and its database are checked before closing.
        if (DatabaseManager.instance != null && DatabaseManager.instance.database != null) {
            DatabaseManager.instance.database.close();
        }
    }

    @Test
    public void freshInstallSessionStoresRowsInAllTables() {
        DaoSession session = DatabaseManager.getInstance(context).getSession().get();
        session.getPointBeanDao().insert(new BonusRecord(null, "user", 5, 1));
        PointDetail rule = new PointDetail();
        rule.setBusinessId("10002");
        session.getRuleBeanDao().insert(rule);
        PointSummary task = new PointSummary();
        task.setBusinessId("10002001");
        session.getTaskEventBeanDao().insert(task);
        // Clearing the session drops the greenDAO identity cache, so the loads below read the rows
        // back from the tables instead of returning the objects just inserted.
        session.clear();

        assertEquals(5, session.getPointBeanDao().loadAll().get(0).getTotalPoints());
        assertEquals("10002", session.getRuleBeanDao().loadAll().get(0).getBusinessId());
        assertEquals("10002001", session.getTaskEventBeanDao().loadAll().get(0).getBusinessId());
    }

    @Test
    public void plainDatabaseOfOlderInstallIsConvertedWithItsRows() {
        SQLiteDatabase plain = context.openOrCreateDatabase("bonusPoints.db", Context.MODE_PRIVATE, null);
        StandardDatabase db = new StandardDatabase(plain);
        // The plain file gets the full current schema and is stamped with SCHEMA_VERSION, so only
        // the conversion is exercised and no upgrade step runs.
        DaoMaster.createAllTables(db, false);
        plain.setVersion(DaoMaster.SCHEMA_VERSION);
        new DaoMaster(db).newSession().getPointBeanDao().insert(new BonusRecord(null, "user", 7, 2));
        plain.close();

        DaoSession session = DatabaseManager.getInstance(context).getSession().get();

        List<BonusRecord> records = session.getPointBeanDao().loadAll();
        assertEquals(1, records.size());
        assertEquals("user", records.get(0).getUserNum());
        assertEquals(7, records.get(0).getTotalPoints());
        // The old file must be gone and the encrypted name must exist, so the single row with 7
        // points can only have come through the conversion.
        assertFalse(context.getDatabasePath("bonusPoints.db").exists());
        assertTrue(context.getDatabasePath("bonusPoints_encrypt.db").exists());
    }

    @Test
    public void plainDatabaseStaysWhenTheConvertedCopyCannotBeMoved() {
        SQLiteDatabase plain = context.openOrCreateDatabase("bonusPoints.db", Context.MODE_PRIVATE, null);
        // One bare table is enough, because only the failed move is under test, not what the file
        // holds.
        plain.execSQL("CREATE TABLE \"POINT_BEAN\" (\"_id\" INTEGER PRIMARY KEY)");
        plain.close();
        // A folder where the encrypted database goes makes the move fail.
        assertTrue(new File(context.getDatabasePath("bonusPoints_encrypt.db"), "in-the-way").mkdirs());

        // The session is not used; the check is only that the plain file survives when the
        // converted copy cannot take its place.
        DatabaseManager.getInstance(context).getSession();

        assertTrue(context.getDatabasePath("bonusPoints.db").exists());
    }

    @Test
    public void olderSchemaVersionIsUpgradedKeepingRows() {
        // Version 1: POINT_BEAN without EXPIRE_POINT, the other tables not yet there.
        SQLiteDatabase old = context.openOrCreateDatabase("bonusPoints_encrypt.db", Context.MODE_PRIVATE, null);
        // Lacking EXPIRE_POINT and stamped version 1, this table can only be read through the
        // session if the upgrade adds the column and the missing tables.
        old.execSQL("CREATE TABLE \"POINT_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " \"USER_NUM\" TEXT, \"TOTAL_POINTS\" INTEGER NOT NULL)");
        old.execSQL("INSERT INTO POINT_BEAN (USER_NUM, TOTAL_POINTS) VALUES (?, ?)", new Object[] {"user", 9});
        old.setVersion(1);
        old.close();

        DaoSession session = DatabaseManager.getInstance(context).getSession().get();

        List<BonusRecord> records = session.getPointBeanDao().loadAll();
        assertEquals(1, records.size());
        assertEquals(9, records.get(0).getTotalPoints());
        // The column added by the upgrade reads 0 for the existing row, while TOTAL_POINTS keeps
        // its 9.
        assertEquals(0, records.get(0).getExpirePoint());
        assertTrue(session.getTaskEventBeanDao().loadAll().isEmpty());
        // The raw database is cast to SQLCipher's class to read the version the upgrade stamped,
        // which must now be SCHEMA_VERSION rather than 1.
        assertEquals(DaoMaster.SCHEMA_VERSION,
            ((net.sqlcipher.database.SQLiteDatabase) session.getDatabase().getRawDatabase()).getVersion());
    }
}
