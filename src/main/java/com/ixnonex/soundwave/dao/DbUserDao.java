package com.ixnonex.soundwave.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "users".
*/
public class DbUserDao extends AbstractDao<DbUser, String> {

    public static final String TABLENAME = "users";

    /**
     * Properties of entity DbUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "FIRST_NAME");
        public final static Property MiddleName = new Property(2, String.class, "middleName", false, "MIDDLE_NAME");
        public final static Property LastName = new Property(3, String.class, "lastName", false, "LAST_NAME");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Image = new Property(5, String.class, "image", false, "IMAGE");
        public final static Property CoverImage = new Property(6, String.class, "coverImage", false, "COVER_IMAGE");
        public final static Property GroupChannel = new Property(7, String.class, "groupChannel", false, "GROUP_CHANNEL");
        public final static Property Bio = new Property(8, String.class, "bio", false, "BIO");
        public final static Property Place = new Property(9, String.class, "place", false, "PLACE");
        public final static Property GroupCount = new Property(10, Long.class, "groupCount", false, "GROUP_COUNT");
        public final static Property PlayCount = new Property(11, Long.class, "playCount", false, "PLAY_COUNT");
        public final static Property Friend = new Property(12, Boolean.class, "friend", false, "FRIEND");
        public final static Property FacebookConnected = new Property(13, Boolean.class, "facebookConnected", false, "FACEBOOK_CONNECTED");
        public final static Property GoogleConnected = new Property(14, Boolean.class, "googleConnected", false, "GOOGLE_CONNECTED");
        public final static Property TwitterConnected = new Property(15, Boolean.class, "twitterConnected", false, "TWITTER_CONNECTED");
        public final static Property NotifyComments = new Property(16, Boolean.class, "notifyComments", false, "NOTIFY_COMMENTS");
        public final static Property NotifyFollows = new Property(17, Boolean.class, "notifyFollows", false, "NOTIFY_FOLLOWS");
        public final static Property NotifyLikes = new Property(18, Boolean.class, "notifyLikes", false, "NOTIFY_LIKES");
    };


    public DbUserDao(DaoConfig config) {
        super(config);
    }
    
    public DbUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'users' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'FIRST_NAME' TEXT," + // 1: firstName
                "'MIDDLE_NAME' TEXT," + // 2: middleName
                "'LAST_NAME' TEXT," + // 3: lastName
                "'EMAIL' TEXT," + // 4: email
                "'IMAGE' TEXT," + // 5: image
                "'COVER_IMAGE' TEXT," + // 6: coverImage
                "'GROUP_CHANNEL' TEXT," + // 7: groupChannel
                "'BIO' TEXT," + // 8: bio
                "'PLACE' TEXT," + // 9: place
                "'GROUP_COUNT' INTEGER," + // 10: groupCount
                "'PLAY_COUNT' INTEGER," + // 11: playCount
                "'FRIEND' INTEGER," + // 12: friend
                "'FACEBOOK_CONNECTED' INTEGER," + // 13: facebookConnected
                "'GOOGLE_CONNECTED' INTEGER," + // 14: googleConnected
                "'TWITTER_CONNECTED' INTEGER," + // 15: twitterConnected
                "'NOTIFY_COMMENTS' INTEGER," + // 16: notifyComments
                "'NOTIFY_FOLLOWS' INTEGER," + // 17: notifyFollows
                "'NOTIFY_LIKES' INTEGER );"); // 18: notifyLikes
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'users'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DbUser entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }
 
        String middleName = entity.getMiddleName();
        if (middleName != null) {
            stmt.bindString(3, middleName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        String coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindString(7, coverImage);
        }
 
        String groupChannel = entity.getGroupChannel();
        if (groupChannel != null) {
            stmt.bindString(8, groupChannel);
        }
 
        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(9, bio);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(10, place);
        }
 
        Long groupCount = entity.getGroupCount();
        if (groupCount != null) {
            stmt.bindLong(11, groupCount);
        }
 
        Long playCount = entity.getPlayCount();
        if (playCount != null) {
            stmt.bindLong(12, playCount);
        }
 
        Boolean friend = entity.getFriend();
        if (friend != null) {
            stmt.bindLong(13, friend ? 1l: 0l);
        }
 
        Boolean facebookConnected = entity.getFacebookConnected();
        if (facebookConnected != null) {
            stmt.bindLong(14, facebookConnected ? 1l: 0l);
        }
 
        Boolean googleConnected = entity.getGoogleConnected();
        if (googleConnected != null) {
            stmt.bindLong(15, googleConnected ? 1l: 0l);
        }
 
        Boolean twitterConnected = entity.getTwitterConnected();
        if (twitterConnected != null) {
            stmt.bindLong(16, twitterConnected ? 1l: 0l);
        }
 
        Boolean notifyComments = entity.getNotifyComments();
        if (notifyComments != null) {
            stmt.bindLong(17, notifyComments ? 1l: 0l);
        }
 
        Boolean notifyFollows = entity.getNotifyFollows();
        if (notifyFollows != null) {
            stmt.bindLong(18, notifyFollows ? 1l: 0l);
        }
 
        Boolean notifyLikes = entity.getNotifyLikes();
        if (notifyLikes != null) {
            stmt.bindLong(19, notifyLikes ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbUser readEntity(Cursor cursor, int offset) {
        DbUser entity = new DbUser( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // middleName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // coverImage
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupChannel
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bio
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // place
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // groupCount
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // playCount
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // friend
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // facebookConnected
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // googleConnected
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // twitterConnected
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // notifyComments
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // notifyFollows
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0 // notifyLikes
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMiddleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCoverImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupChannel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBio(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlace(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGroupCount(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setPlayCount(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setFriend(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setFacebookConnected(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setGoogleConnected(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setTwitterConnected(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setNotifyComments(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setNotifyFollows(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setNotifyLikes(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DbUser entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DbUser entity) {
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
