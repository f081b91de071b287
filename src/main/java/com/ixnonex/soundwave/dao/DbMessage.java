package com.ixnonex.soundwave.dao;

import de.greenrobot.dao.DaoException;

/**
 * Row of the "messages" table, keyed by the message id. Author, group and song are referenced
 * by their ids.
 */
public class DbMessage {

    private String id;
    private String text;
    private String type;
    private Boolean fromHistory;
    private Long timestamp;
    private String status;
    private String externalSourceId;
    private Long externalSourceTimestamp;
    private String userId;
    private String groupId;
    private String songId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DbMessageDao myDao;

    private DbUser dbUser;
    private String dbUser__resolvedKey;

    private DbGroup dbGroup;
    private String dbGroup__resolvedKey;

    private DbSong dbSong;
    private String dbSong__resolvedKey;

    public DbMessage() {
    }

    public DbMessage(String id) {
        this.id = id;
    }

    public DbMessage(String id, String text, String type, Boolean fromHistory, Long timestamp, String status, String externalSourceId, Long externalSourceTimestamp, String userId, String groupId, String songId) {
        this.id = id;
        this.text = text;
        this.type = type;
        this.fromHistory = fromHistory;
        this.timestamp = timestamp;
        this.status = status;
        this.externalSourceId = externalSourceId;
        this.externalSourceTimestamp = externalSourceTimestamp;
        this.userId = userId;
        this.groupId = groupId;
        this.songId = songId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDbMessageDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getFromHistory() {
        return fromHistory;
    }

    public void setFromHistory(Boolean fromHistory) {
        this.fromHistory = fromHistory;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExternalSourceId() {
        return externalSourceId;
    }

    public void setExternalSourceId(String externalSourceId) {
        this.externalSourceId = externalSourceId;
    }

    public Long getExternalSourceTimestamp() {
        return externalSourceTimestamp;
    }

    public void setExternalSourceTimestamp(Long externalSourceTimestamp) {
        this.externalSourceTimestamp = externalSourceTimestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    /** To-one relationship, resolved on first access. */
    public DbUser getDbUser() {
        String __key = this.userId;
        if (dbUser__resolvedKey == null || dbUser__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DbUserDao targetDao = daoSession.getDbUserDao();
            DbUser dbUserNew = targetDao.load(__key);
            synchronized (this) {
                dbUser = dbUserNew;
                dbUser__resolvedKey = __key;
            }
        }
        return dbUser;
    }

    public void setDbUser(DbUser dbUser) {
        synchronized (this) {
            this.dbUser = dbUser;
            userId = dbUser == null ? null : dbUser.getId();
            dbUser__resolvedKey = userId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DbGroup getDbGroup() {
        String __key = this.groupId;
        if (dbGroup__resolvedKey == null || dbGroup__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DbGroupDao targetDao = daoSession.getDbGroupDao();
            DbGroup dbGroupNew = targetDao.load(__key);
            synchronized (this) {
                dbGroup = dbGroupNew;
                dbGroup__resolvedKey = __key;
            }
        }
        return dbGroup;
    }

    public void setDbGroup(DbGroup dbGroup) {
        synchronized (this) {
            this.dbGroup = dbGroup;
            groupId = dbGroup == null ? null : dbGroup.getId();
            dbGroup__resolvedKey = groupId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DbSong getDbSong() {
        String __key = this.songId;
        if (dbSong__resolvedKey == null || dbSong__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DbSongDao targetDao = daoSession.getDbSongDao();
            DbSong dbSongNew = targetDao.load(__key);
            synchronized (this) {
                dbSong = dbSongNew;
                dbSong__resolvedKey = __key;
            }
        }
        return dbSong;
    }

    public void setDbSong(DbSong dbSong) {
        synchronized (this) {
            this.dbSong = dbSong;
            songId = dbSong == null ? null : dbSong.getId();
            dbSong__resolvedKey = songId;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
