package com.ixnonex.soundwave.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "messages".
*/
public class DbMessageDao extends AbstractDao<DbMessage, String> {

    public static final String TABLENAME = "messages";

    /**
     * Properties of entity DbMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property FromHistory = new Property(3, Boolean.class, "fromHistory", false, "FROM_HISTORY");
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property ExternalSourceId = new Property(6, String.class, "externalSourceId", false, "EXTERNAL_SOURCE_ID");
        public final static Property ExternalSourceTimestamp = new Property(7, Long.class, "externalSourceTimestamp", false, "EXTERNAL_SOURCE_TIMESTAMP");
        public final static Property UserId = new Property(8, String.class, "userId", false, "USER_ID");
        public final static Property GroupId = new Property(9, String.class, "groupId", false, "GROUP_ID");
        public final static Property SongId = new Property(10, String.class, "songId", false, "SONG_ID");
    };

    private DaoSession daoSession;

    public DbMessageDao(DaoConfig config) {
        super(config);
    }
    
    public DbMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'messages' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'TEXT' TEXT," + // 1: text
                "'TYPE' TEXT," + // 2: type
                "'FROM_HISTORY' INTEGER," + // 3: fromHistory
                "'TIMESTAMP' INTEGER," + // 4: timestamp
                "'STATUS' TEXT," + // 5: status
                "'EXTERNAL_SOURCE_ID' TEXT," + // 6: externalSourceId
                "'EXTERNAL_SOURCE_TIMESTAMP' INTEGER," + // 7: externalSourceTimestamp
                "'USER_ID' TEXT," + // 8: userId
                "'GROUP_ID' TEXT," + // 9: groupId
                "'SONG_ID' TEXT );"); // 10: songId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'messages'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DbMessage entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        Boolean fromHistory = entity.getFromHistory();
        if (fromHistory != null) {
            stmt.bindLong(4, fromHistory ? 1l: 0l);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
 
        String externalSourceId = entity.getExternalSourceId();
        if (externalSourceId != null) {
            stmt.bindString(7, externalSourceId);
        }
 
        Long externalSourceTimestamp = entity.getExternalSourceTimestamp();
        if (externalSourceTimestamp != null) {
            stmt.bindLong(8, externalSourceTimestamp);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(10, groupId);
        }
 
        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(11, songId);
        }
    }

    @Override
    protected void attachEntity(DbMessage entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbMessage readEntity(Cursor cursor, int offset) {
        DbMessage entity = new DbMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // fromHistory
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // externalSourceId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // externalSourceTimestamp
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // groupId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // songId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromHistory(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExternalSourceId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExternalSourceTimestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGroupId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSongId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DbMessage entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DbMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
