/*
 * greenDAO schema root for three DAOs. The constructor registers their classes so that sessions
 * get their configs. The static helpers create or drop all three tables in one fixed order. The
 * nested OpenHelper opens the database at SCHEMA_VERSION and builds a new database's tables.
 * DevOpenHelper rebuilds the schema from scratch on upgrade, so a subclass that must keep rows has
 * to override onUpgrade.
 */
package com.huawei.bonuspoint.db.dao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of schema version {@value #SCHEMA_VERSION}: knows the three DAOs and hands out sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Not 2: DbOpenHelper.onUpgrade(Database, ..) skips the row-keeping migration when the new
     * version is 2, so an encrypted database below this version is migrated on open.
     */
    public static final int SCHEMA_VERSION = 3;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, which newSession hands on to
        // every DaoSession.
        registerDaoClass(PointBeanDao.class);
        registerDaoClass(RuleBeanDao.class);
        registerDaoClass(TaskEventBeanDao.class);
    }

    /**
     * Creates the tables of all three DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Uses the same DAO order as dropAllTables; keep the two lists in step when a DAO is
        // added.
        PointBeanDao.createTable(db, ifNotExists);
        RuleBeanDao.createTable(db, ifNotExists);
        TaskEventBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops the tables of all three DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        PointBeanDao.dropTable(db, ifExists);
        RuleBeanDao.dropTable(db, ifExists);
        TaskEventBeanDao.dropTable(db, ifExists);
    }

    @Override
    public DaoSession newSession() {
        // Session scope keeps one entity object per key within the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database at SCHEMA_VERSION and creates all tables in a new one.
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The helper is opened with SCHEMA_VERSION, so a database stored at a lower version is
            // passed to onUpgrade when it is opened.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because a new database has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * By default an upgrade drops all tables and creates them again, losing their rows.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every row is lost here. The drop uses ifExists true so missing tables are tolerated,
            // then onCreate builds all three tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
