/*
 * greenDAO mapping between PointDetail and the RULE_BEAN table, which has an auto-increment key
 * and four text columns. createTable and dropTable manage the schema. The bindValues overloads
 * write an entity into five statement parameters, and the readEntity methods rebuild one from five
 * consecutive cursor columns. After an insert, the generated row id is written back into the
 * entity as its key. Every non-key column may be NULL, and with no index defined, rows with the
 * same businessId or eventId can coexist.
 */
package com.huawei.bonuspoint.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.entity.PointDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RULE_BEAN".
 */
public class RuleBeanDao extends AbstractDao<PointDetail, Long> {

    /**
     * Stores PointDetail, each field in the column of the same name (id in _id).
     */
    public static final String TABLENAME = "RULE_BEAN";

    /**
     * Properties of entity PointDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n and bind parameter n+1, so RulesContent, ordinal 4, binds at
         * parameter 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BusinessId = new Property(1, String.class, "businessId", false, "BUSINESS_ID");
        public final static Property EventId = new Property(2, String.class, "eventId", false, "EVENT_ID");
        public final static Property RulesTitle = new Property(3, String.class, "rulesTitle", false, "RULES_TITLE");
        public final static Property RulesContent = new Property(4, String.class, "rulesContent", false, "RULES_CONTENT");
    }


    public RuleBeanDao(DaoConfig config) {
        super(config);
    }
    
    public RuleBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // This prefix lets the call run on a database where the table already exists without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The text columns have no NOT NULL constraint and no index is created, so any of them can
        // be NULL or repeated.
        db.execSQL("CREATE TABLE " + constraint + "\"RULE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BUSINESS_ID\" TEXT," + // 1: businessId
                "\"EVENT_ID\" TEXT," + // 2: eventId
                "\"RULES_TITLE\" TEXT," + // 3: rulesTitle
                "\"RULES_CONTENT\" TEXT);"); // 4: rulesContent
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, this fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RULE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PointDetail entity) {
        // Every column here is optional, so a cleared slot stands for NULL. Without clearing, a
        // skipped null field would reuse the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite picks the next key. With AUTOINCREMENT,
        // ids of deleted rows are not reused.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Parameter numbers are fixed by position, so skipping a null field leaves its own slot
        // NULL and does not shift the fields after it.
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(2, businessId);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(3, eventId);
        }
 
        String rulesTitle = entity.getRulesTitle();
        if (rulesTitle != null) {
            stmt.bindString(4, rulesTitle);
        }
 
        String rulesContent = entity.getRulesContent();
        if (rulesContent != null) {
            stmt.bindString(5, rulesContent);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PointDetail entity) {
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
 
        String rulesTitle = entity.getRulesTitle();
        if (rulesTitle != null) {
            stmt.bindString(4, rulesTitle);
        }
 
        String rulesContent = entity.getRulesContent();
        if (rulesContent != null) {
            stmt.bindString(5, rulesContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PointDetail readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in ordinal order. With offset 2, id comes from
        // column 2 and rulesContent from column 6, and each NULL column becomes a null field.
        PointDetail entity = new PointDetail(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // businessId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rulesTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // rulesContent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PointDetail entity, int offset) {
        // Refills an existing instance instead of creating one, with the same column mapping as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBusinessId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRulesTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRulesContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    public final Long updateKeyAfterInsert(PointDetail entity, long rowId) {
        // The row id SQLite produced becomes the entity's key, so the object refers to its row
        // from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PointDetail entity) {
        // Tolerates a null entity, whereas hasKey below throws NullPointerException when passed
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PointDetail entity) {
        // True once the entity has an id, whether set by the caller or after an insert.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets update calls on this DAO go through.
        return true;
    }
    
}
