/*
 * Opens the greenDAO database and decides how schema upgrades run. The SQLiteDatabase overload
 * carries out a version increase with DatabaseUpdateHelper over the point, task event and rule
 * DAOs. Only when it did not do so does it defer to the superclass. The Database overload then
 * does nothing for version 2, and for any other version it hands the same DAOs to DatabaseMigrator
 * with callbacks that create and drop all tables through DaoMaster.
 */
package app.db.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.util.LogUtil;

import com.huawei.bonuspoint.db.dao.DaoMaster;
import com.huawei.bonuspoint.db.dao.PointBeanDao;
import com.huawei.bonuspoint.db.dao.RuleBeanDao;
import com.huawei.bonuspoint.db.dao.TaskEventBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * 摘要：数据库创建与升级处理类
 */
public class DbOpenHelper extends DaoMaster.DevOpenHelper {
    /**
     * constructor
     *
     * @param context Context
     * @param name database name
     */
    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.logDebug("DbOpenHelper",
            "oldVersion = ", oldVersion,
            ", newVersion = ", newVersion);
        int dataUpLevel = 0;
        // Android calls onUpgrade when the stored version is lower than the requested one, so this
        // branch is the usual path.
        if (oldVersion < newVersion) {
            LogUtil.logInfo("DbOpenHelper", "start to upgrade the database");
            List<Class<? extends AbstractDao<?, ?>>> daoClassList = new ArrayList<>();
            daoClassList.add(PointBeanDao.class);
            daoClassList.add(TaskEventBeanDao.class);
            daoClassList.add(RuleBeanDao.class);
            DatabaseUpdateHelper updateHelper = new DatabaseUpdateHelper();
            updateHelper.setListener(new DbUpgradeListener() {
                @Override
                public void onUpgradeSuccess() {
                    LogUtil.logInfo("DbOpenHelper", "the database is upgraded successfully");
                }

                @Override
                public void onUpgradeFailure(String errorMessage) {
                    LogUtil.logError("DbOpenHelper", "upgrade failure log " + errorMessage);
                }
            });
            updateHelper.upgrade(db, daoClassList);
            // Set whether or not the helper reported success, so the superclass is not called
            // after an attempted upgrade.
            dataUpLevel = newVersion;
        }
        if (dataUpLevel != newVersion) {
            // 未执行升级时交由父类的默认处理
            super.onUpgrade(db, oldVersion, newVersion);
        }
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtil.logDebug("DbOpenHelper",
            "onUpgrade(). oldVersion = ", oldVersion,
            ", newVersion = ", newVersion);
        // Target version 2 needs no migration; any other target version runs the migrator.
        switch (newVersion) {
            case 2:
                break;
            default:
                List<Class<? extends AbstractDao<?, ?>>> daoClassList = new ArrayList<>();
                daoClassList.add(PointBeanDao.class);
                daoClassList.add(TaskEventBeanDao.class);
                daoClassList.add(RuleBeanDao.class);
                // The migrator receives both table callbacks and the three DAO classes, in the
                // same order as the upgrade above.
                DatabaseMigrator.migrate(db, new DatabaseMigrator.Callback() {
                    @Override
                    public void createTables(Database db, boolean ifNotExists) {
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void dropTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, daoClassList);
                break;
        }
    }
}
