/*
 * greenDAO mapping between BonusRecord and the POINT_BEAN table. The static createTable and
 * dropTable methods manage the schema. The bindValues overloads write an entity into the four
 * statement parameters, and the readEntity methods rebuild one from four consecutive cursor
 * columns. After an insert, the row id SQLite generates is copied back into the entity as its key.
 * Property ordinals, column order, bind indexes and cursor offsets must all stay in step.
 */
package com.huawei.bonuspoint.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.entity.BonusRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POINT_BEAN".
 */
public class PointBeanDao extends AbstractDao<BonusRecord, Long> {

    /**
     * Stores BonusRecord, each field in the column of the same name (id in _id).
     */
    public static final String TABLENAME = "POINT_BEAN";

    /**
     * Properties of entity BonusRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n in the table and bind parameter n+1, so Id binds at 1 and
         * ExpirePoint at 4. The true flag marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserNum = new Property(1, String.class, "userNum", false, "USER_NUM");
        public final static Property TotalPoints = new Property(2, int.class, "totalPoints", false, "TOTAL_POINTS");
        public final static Property ExpirePoint = new Property(3, int.class, "expirePoint", false, "EXPIRE_POINT");
    }


    public PointBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PointBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, both statements below get the same prefix.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_NUM has a unique index, so inserting a second record with the same non-null userNum
        // fails. SQLite allows several NULLs under a unique index. With ifNotExists, both the
        // table and the index are skipped when they already exist.
        db.execSQL("CREATE TABLE " + constraint + "\"POINT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_NUM\" TEXT," + // 1: userNum
                "\"TOTAL_POINTS\" INTEGER NOT NULL ," + // 2: totalPoints
                "\"EXPIRE_POINT\" INTEGER NOT NULL );"); // 3: expirePoint
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_POINT_BEAN_USER_NUM" +
                " ON \"POINT_BEAN\" (\"USER_NUM\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removing the table in SQLite also removes its unique index on USER_NUM.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, BonusRecord entity) {
        // Clearing first matters because a null id or userNum is skipped below, and the slot has
        // to read as NULL rather than keep a value from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the key. AUTOINCREMENT keeps the
        // ids of deleted rows from being reused.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userNum = entity.getUserNum();
        if (userNum != null) {
            stmt.bindString(2, userNum);
        }
        // The two int fields are always bound, which matches their NOT NULL columns.
        stmt.bindLong(3, entity.getTotalPoints());
        stmt.bindLong(4, entity.getExpirePoint());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, BonusRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userNum = entity.getUserNum();
        if (userNum != null) {
            stmt.bindString(2, userNum);
        }
        stmt.bindLong(3, entity.getTotalPoints());
        stmt.bindLong(4, entity.getExpirePoint());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BonusRecord readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity begins. With offset 0 it reads columns 0
        // to 3, and with offset 4, as in a query that selects other columns first, it reads
        // columns 4 to 7.
        BonusRecord entity = new BonusRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userNum
            cursor.getInt(offset + 2), // totalPoints
            cursor.getInt(offset + 3) // expirePoint
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BonusRecord entity, int offset) {
        // Overwrites every field of an existing object, in the same column order as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTotalPoints(cursor.getInt(offset + 2));
        entity.setExpirePoint(cursor.getInt(offset + 3));
     }
    
    @Override
    public final Long updateKeyAfterInsert(BonusRecord entity, long rowId) {
        // Copies the generated row id into the entity, so later update or delete calls on it can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BonusRecord entity) {
        // Returns null for a null entity, whereas hasKey below throws NullPointerException in that
        // case.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BonusRecord entity) {
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets update calls on this DAO go through.
        return true;
    }
    
}
