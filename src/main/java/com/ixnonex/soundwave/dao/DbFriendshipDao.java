package com.ixnonex.soundwave.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "friendships".
*/
public class DbFriendshipDao extends AbstractDao<DbFriendship, String> {

    public static final String TABLENAME = "friendships";

    /**
     * Properties of entity DbFriendship.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Bucket = new Property(1, String.class, "bucket", false, "BUCKET");
        public final static Property UserFullName = new Property(2, String.class, "userFullName", false, "USER_FULL_NAME");
        public final static Property Dirty = new Property(3, Boolean.class, "dirty", false, "DIRTY");
        public final static Property LastMessageTimeFromLocal = new Property(4, Long.class, "lastMessageTimeFromLocal", false, "LAST_MESSAGE_TIME_FROM_LOCAL");
        public final static Property LastMessageTimeFromServer = new Property(5, Long.class, "lastMessageTimeFromServer", false, "LAST_MESSAGE_TIME_FROM_SERVER");
        public final static Property UnreadCount = new Property(6, Long.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
        public final static Property GroupId = new Property(8, String.class, "groupId", false, "GROUP_ID");
    };

    private DaoSession daoSession;

    public DbFriendshipDao(DaoConfig config) {
        super(config);
    }
    
    public DbFriendshipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'friendships' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'BUCKET' TEXT," + // 1: bucket
                "'USER_FULL_NAME' TEXT," + // 2: userFullName
                "'DIRTY' INTEGER," + // 3: dirty
                "'LAST_MESSAGE_TIME_FROM_LOCAL' INTEGER," + // 4: lastMessageTimeFromLocal
                "'LAST_MESSAGE_TIME_FROM_SERVER' INTEGER," + // 5: lastMessageTimeFromServer
                "'UNREAD_COUNT' INTEGER," + // 6: unreadCount
                "'USER_ID' TEXT NOT NULL ," + // 7: userId
                "'GROUP_ID' TEXT );"); // 8: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'friendships'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DbFriendship entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String bucket = entity.getBucket();
        if (bucket != null) {
            stmt.bindString(2, bucket);
        }
 
        String userFullName = entity.getUserFullName();
        if (userFullName != null) {
            stmt.bindString(3, userFullName);
        }
 
        Boolean dirty = entity.getDirty();
        if (dirty != null) {
            stmt.bindLong(4, dirty ? 1l: 0l);
        }
 
        Long lastMessageTimeFromLocal = entity.getLastMessageTimeFromLocal();
        if (lastMessageTimeFromLocal != null) {
            stmt.bindLong(5, lastMessageTimeFromLocal);
        }
 
        Long lastMessageTimeFromServer = entity.getLastMessageTimeFromServer();
        if (lastMessageTimeFromServer != null) {
            stmt.bindLong(6, lastMessageTimeFromServer);
        }
 
        Long unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(7, unreadCount);
        }
        stmt.bindString(8, entity.getUserId());
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(9, groupId);
        }
    }

    @Override
    protected void attachEntity(DbFriendship entity) {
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
    public DbFriendship readEntity(Cursor cursor, int offset) {
        DbFriendship entity = new DbFriendship( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bucket
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userFullName
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // dirty
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lastMessageTimeFromLocal
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastMessageTimeFromServer
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // unreadCount
            cursor.getString(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // groupId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbFriendship entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBucket(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserFullName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDirty(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setLastMessageTimeFromLocal(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLastMessageTimeFromServer(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUnreadCount(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUserId(cursor.getString(offset + 7));
        entity.setGroupId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DbFriendship entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DbFriendship entity) {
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
