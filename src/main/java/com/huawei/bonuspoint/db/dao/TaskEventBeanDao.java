/*
 * greenDAO mapping between PointSummary and the TASK_EVENT_BEAN table, which has eleven columns.
 * createTable and dropTable manage the schema. The bindValues overloads write an entity into
 * eleven statement parameters, and the readEntity methods rebuild it from eleven consecutive
 * cursor columns. After an insert, the generated row id is written back into the entity as its
 * key. The text fields may be NULL, while the int and long fields sit in NOT NULL columns and are
 * always written.
 */
package com.huawei.bonuspoint.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.entity.PointSummary;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TASK_EVENT_BEAN".
 */
public class TaskEventBeanDao extends AbstractDao<PointSummary, Long> {

    /**
     * Stores PointSummary, each field in the column of the same name (id in _id).
     */
    public static final String TABLENAME = "TASK_EVENT_BEAN";

    /**
     * Properties of entity PointSummary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n and bind parameter n+1. For example, TaskState has ordinal 10,
         * binds at parameter 11 and is read from cursor column offset + 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BusinessId = new Property(1, String.class, "businessId", false, "BUSINESS_ID");
        public final static Property EventId = new Property(2, String.class, "eventId", false, "EVENT_ID");
        public final static Property EventType = new Property(3, String.class, "eventType", false, "EVENT_TYPE");
        public final static Property EventDesc = new Property(4, String.class, "eventDesc", false, "EVENT_DESC");
        public final static Property Target = new Property(5, int.class, "target", false, "TARGET");
        public final static Property Point = new Property(6, String.class, "point", false, "POINT");
        public final static Property Progress = new Property(7, int.class, "progress", false, "PROGRESS");
        /**
         * Both time fields are Java long and are stored in INTEGER columns, which SQLite holds as
         * 64-bit values, so no range is lost.
         */
        public final static Property FinishTime = new Property(8, long.class, "finishTime", false, "FINISH_TIME");
        public final static Property UpdateTime = new Property(9, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property TaskState = new Property(10, int.class, "taskState", false, "TASK_STATE");
    }


    public TaskEventBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TaskEventBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating the table over an existing one is skipped instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL is placed exactly on the five columns backed by primitive fields, since those
        // always have a value to bind. The text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_EVENT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BUSINESS_ID\" TEXT," + // 1: businessId
                "\"EVENT_ID\" TEXT," + // 2: eventId
                "\"EVENT_TYPE\" TEXT," + // 3: eventType
                "\"EVENT_DESC\" TEXT," + // 4: eventDesc
                "\"TARGET\" INTEGER NOT NULL ," + // 5: target
                "\"POINT\" TEXT," + // 6: point
                "\"PROGRESS\" INTEGER NOT NULL ," + // 7: progress
                "\"FINISH_TIME\" INTEGER NOT NULL ," + // 8: finishTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 9: updateTime
                "\"TASK_STATE\" INTEGER NOT NULL );"); // 10: taskState
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, this fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_EVENT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PointSummary entity) {
        // Clearing resets every slot to NULL, so a null text field skipped below stays NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns the next key. AUTOINCREMENT
        // keeps the ids of deleted rows from being reused.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(2, businessId);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(3, eventId);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(4, eventType);
        }
 
        String eventDesc = entity.getEventDesc();
        if (eventDesc != null) {
            stmt.bindString(5, eventDesc);
        }
        // Primitive fields are bound unconditionally. A skipped text field before them does not
        // shift their index, because every bind names its own position.
        stmt.bindLong(6, entity.getTarget());
 
        String point = entity.getPoint();
        if (point != null) {
            stmt.bindString(7, point);
        }
        stmt.bindLong(8, entity.getProgress());
        // The long values are bound as they are, with no narrowing.
        stmt.bindLong(9, entity.getFinishTime());
        stmt.bindLong(10, entity.getUpdateTime());
        stmt.bindLong(11, entity.getTaskState());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PointSummary entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(2, businessId);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(3, eventId);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(4, eventType);
        }
 
        String eventDesc = entity.getEventDesc();
        if (eventDesc != null) {
            stmt.bindString(5, eventDesc);
        }
        stmt.bindLong(6, entity.getTarget());
 
        String point = entity.getPoint();
        if (point != null) {
            stmt.bindString(7, point);
        }
        stmt.bindLong(8, entity.getProgress());
        stmt.bindLong(9, entity.getFinishTime());
        stmt.bindLong(10, entity.getUpdateTime());
        stmt.bindLong(11, entity.getTaskState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PointSummary readEntity(Cursor cursor, int offset) {
        // Reads eleven columns from offset onward in ordinal order. With offset 0, point comes
        // from column 6 and taskState from column 10. Only the text columns and the id are checked
        // for NULL.
        PointSummary entity = new PointSummary(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // businessId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eventType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // eventDesc
            cursor.getInt(offset + 5), // target
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // point
            cursor.getInt(offset + 7), // progress
            cursor.getLong(offset + 8), // finishTime
            cursor.getLong(offset + 9), // updateTime
            cursor.getInt(offset + 10) // taskState
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PointSummary entity, int offset) {
        // Refills an existing instance using the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBusinessId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEventDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTarget(cursor.getInt(offset + 5));
        entity.setPoint(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProgress(cursor.getInt(offset + 7));
        entity.setFinishTime(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
        entity.setTaskState(cursor.getInt(offset + 10));
     }
    
    @Override
    public final Long updateKeyAfterInsert(PointSummary entity, long rowId) {
        // Copies the generated row id into the entity, so later update or delete calls on it can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PointSummary entity) {
        // Returns null for a null entity, whereas hasKey below throws NullPointerException in that
        // case.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PointSummary entity) {
        // True once an id is present, whether the caller supplied it or it came from an insert.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets update calls on this DAO go through.
        return true;
    }
    
}
