package com.ixnonex.soundwave.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "groups".
*/
public class DbGroupDao extends AbstractDao<DbGroup, String> {

    public static final String TABLENAME = "groups";

    /**
     * Properties of entity DbGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property MessageChannel = new Property(3, String.class, "messageChannel", false, "MESSAGE_CHANNEL");
        public final static Property GlobalMessageChannel = new Property(4, String.class, "globalMessageChannel", false, "GLOBAL_MESSAGE_CHANNEL");
        public final static Property Topic = new Property(5, String.class, "topic", false, "TOPIC");
        public final static Property SubscriptionType = new Property(6, String.class, "subscriptionType", false, "SUBSCRIPTION_TYPE");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property MemberCount = new Property(8, Long.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property SongCount = new Property(9, Long.class, "songCount", false, "SONG_COUNT");
        public final static Property CreatedTime = new Property(10, Long.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(11, Long.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property Member = new Property(12, Boolean.class, "member", false, "MEMBER");
        public final static Property RecommendedOrder = new Property(13, Long.class, "recommendedOrder", false, "RECOMMENDED_ORDER");
        public final static Property HotOrder = new Property(14, Long.class, "hotOrder", false, "HOT_ORDER");
        public final static Property LastMessageTimeFromLocal = new Property(15, Long.class, "lastMessageTimeFromLocal", false, "LAST_MESSAGE_TIME_FROM_LOCAL");
        public final static Property LastMessageTimeFromServer = new Property(16, Long.class, "lastMessageTimeFromServer", false, "LAST_MESSAGE_TIME_FROM_SERVER");
        public final static Property UnreadCount = new Property(17, Long.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property Dirty = new Property(18, Boolean.class, "dirty", false, "DIRTY");
    };

    private DaoSession daoSession;

    public DbGroupDao(DaoConfig config) {
        super(config);
    }
    
    public DbGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'groups' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'DESCRIPTION' TEXT," + // 1: description
                "'IMAGE' TEXT," + // 2: image
                "'MESSAGE_CHANNEL' TEXT," + // 3: messageChannel
                "'GLOBAL_MESSAGE_CHANNEL' TEXT," + // 4: globalMessageChannel
                "'TOPIC' TEXT," + // 5: topic
                "'SUBSCRIPTION_TYPE' TEXT," + // 6: subscriptionType
                "'TYPE' TEXT," + // 7: type
                "'MEMBER_COUNT' INTEGER," + // 8: memberCount
                "'SONG_COUNT' INTEGER," + // 9: songCount
                "'CREATED_TIME' INTEGER," + // 10: createdTime
                "'UPDATED_TIME' INTEGER," + // 11: updatedTime
                "'MEMBER' INTEGER," + // 12: member
                "'RECOMMENDED_ORDER' INTEGER," + // 13: recommendedOrder
                "'HOT_ORDER' INTEGER," + // 14: hotOrder
                "'LAST_MESSAGE_TIME_FROM_LOCAL' INTEGER," + // 15: lastMessageTimeFromLocal
                "'LAST_MESSAGE_TIME_FROM_SERVER' INTEGER," + // 16: lastMessageTimeFromServer
                "'UNREAD_COUNT' INTEGER," + // 17: unreadCount
                "'DIRTY' INTEGER );"); // 18: dirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'groups'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DbGroup entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        String messageChannel = entity.getMessageChannel();
        if (messageChannel != null) {
            stmt.bindString(4, messageChannel);
        }
 
        String globalMessageChannel = entity.getGlobalMessageChannel();
        if (globalMessageChannel != null) {
            stmt.bindString(5, globalMessageChannel);
        }
 
        String topic = entity.getTopic();
        if (topic != null) {
            stmt.bindString(6, topic);
        }
 
        String subscriptionType = entity.getSubscriptionType();
        if (subscriptionType != null) {
            stmt.bindString(7, subscriptionType);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        Long memberCount = entity.getMemberCount();
        if (memberCount != null) {
            stmt.bindLong(9, memberCount);
        }
 
        Long songCount = entity.getSongCount();
        if (songCount != null) {
            stmt.bindLong(10, songCount);
        }
 
        Long createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindLong(11, createdTime);
        }
 
        Long updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindLong(12, updatedTime);
        }
 
        Boolean member = entity.getMember();
        if (member != null) {
            stmt.bindLong(13, member ? 1l: 0l);
        }
 
        Long recommendedOrder = entity.getRecommendedOrder();
        if (recommendedOrder != null) {
            stmt.bindLong(14, recommendedOrder);
        }
 
        Long hotOrder = entity.getHotOrder();
        if (hotOrder != null) {
            stmt.bindLong(15, hotOrder);
        }
 
        Long lastMessageTimeFromLocal = entity.getLastMessageTimeFromLocal();
        if (lastMessageTimeFromLocal != null) {
            stmt.bindLong(16, lastMessageTimeFromLocal);
        }
 
        Long lastMessageTimeFromServer = entity.getLastMessageTimeFromServer();
        if (lastMessageTimeFromServer != null) {
            stmt.bindLong(17, lastMessageTimeFromServer);
        }
 
        Long unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(18, unreadCount);
        }
 
        Boolean dirty = entity.getDirty();
        if (dirty != null) {
            stmt.bindLong(19, dirty ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(DbGroup entity) {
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
    public DbGroup readEntity(Cursor cursor, int offset) {
        DbGroup entity = new DbGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // messageChannel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // globalMessageChannel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // topic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subscriptionType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // memberCount
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // songCount
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // createdTime
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // updatedTime
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // member
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // recommendedOrder
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // hotOrder
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // lastMessageTimeFromLocal
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // lastMessageTimeFromServer
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // unreadCount
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0 // dirty
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageChannel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGlobalMessageChannel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTopic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubscriptionType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMemberCount(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSongCount(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCreatedTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUpdatedTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setMember(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setRecommendedOrder(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setHotOrder(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setLastMessageTimeFromLocal(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setLastMessageTimeFromServer(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setUnreadCount(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setDirty(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DbGroup entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DbGroup entity) {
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
