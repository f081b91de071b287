/*
 * Maps DbExclusivityTask objects to rows of the exclusivities table and back. Column positions
 * follow the Properties ordinals: the same order 0 to 3 drives table creation, parameter binding
 * (shifted to 1-based) and cursor reading. The entity has no key, so every key method returns
 * null. Tasks of one group are fetched through a lazily built query filtered on GROUP_ID.
 */
package com.ixnonex.soundwave.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "exclusivities".
*/
public class DbExclusivityTaskDao extends AbstractDao<DbExclusivityTask, Void> {

    public static final String TABLENAME = "exclusivities";

    /**
     * Properties of entity DbExclusivityTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column index used by readEntity and bindValues; the false flag
         * marks that no property is a primary key.
         */
        public final static Property Completed = new Property(0, Boolean.class, "completed", false, "COMPLETED");
        public final static Property MainText = new Property(1, String.class, "mainText", false, "MAIN_TEXT");
        public final static Property SubText = new Property(2, String.class, "subText", false, "SUB_TEXT");
        public final static Property GroupId = new Property(3, String.class, "groupId", false, "GROUP_ID");
    }

    /**
     * Built once on first use and reused for every group id, with only its parameter changed per
     * call.
     */
    private Query<DbExclusivityTask> dbGroup_DbExclusivityTaskListQuery;

    public DbExclusivityTaskDao(DaoConfig config) {
        super(config);
    }
    
    public DbExclusivityTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COMPLETED is INTEGER because SQLite has no boolean type; bindValues writes 1 or 0 and
        // readEntity turns any non-zero value back into true.
        db.execSQL("CREATE TABLE " + constraint + "'exclusivities' (" + //
                "'COMPLETED' INTEGER," + // 0: completed
                "'MAIN_TEXT' TEXT," + // 1: mainText
                "'SUB_TEXT' TEXT," + // 2: subText
                "'GROUP_ID' TEXT NOT NULL );"); // 3: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'exclusivities'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DbExclusivityTask entity) {
        // The statement is reused across entities, so clearing it first leaves a skipped null
        // field as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Boolean completed = entity.getCompleted();
        if (completed != null) {
            // Example: true binds 1, false binds 0, and null binds nothing, leaving the column
            // NULL.
            stmt.bindLong(1, completed ? 1l: 0l);
        }
 
        String mainText = entity.getMainText();
        if (mainText != null) {
            stmt.bindString(2, mainText);
        }
 
        String subText = entity.getSubText();
        if (subText != null) {
            stmt.bindString(3, subText);
        }
        stmt.bindString(4, entity.getGroupId());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The key type is Void, so there is no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DbExclusivityTask readEntity(Cursor cursor, int offset) {
        // Columns are read starting at offset, so the entity may begin at any column of the
        // cursor. Each nullable column is checked with isNull so that NULL becomes null, not 0 or
        // false.
        DbExclusivityTask entity = new DbExclusivityTask( //
            cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0, // completed
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mainText
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subText
            cursor.getString(offset + 3) // groupId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbExclusivityTask entity, int offset) {
        // Same column mapping as the constructor form above, but fills an existing object in
        // place.
        entity.setCompleted(cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0);
        entity.setMainText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupId(cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(DbExclusivityTask entity, long rowId) {
        // The SQLite row id from the insert is discarded because the entity has no field to hold
        // it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DbExclusivityTask entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the exclusivity tasks of a DbGroup. */
    public List<DbExclusivityTask> _queryDbGroup_DbExclusivityTaskList(String groupId) {
        // The lock keeps two threads from building the shared query at the same time.
        synchronized (this) {
            if (dbGroup_DbExclusivityTaskListQuery == null) {
                QueryBuilder<DbExclusivityTask> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupId.eq(null));
                dbGroup_DbExclusivityTaskListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance owned by this thread, so setting the parameter
        // does not disturb another thread running the same query.
        Query<DbExclusivityTask> query = dbGroup_DbExclusivityTaskListQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

}
