/*
 * Holds one friendship row: a bucket, a full name, a dirty flag, local and server last-message
 * times, an unread count, and the ids of a user and a group. The two ids back to-one relations.
 * These load the DbUser and DbGroup lazily through the attached DaoSession and cache them until
 * the id changes. Once attached, the entity can also delete, update or refresh itself through its
 * own DAO. While detached, these calls and the relation getters throw DaoException.
 */
package com.ixnonex.soundwave.dao;

import de.greenrobot.dao.DaoException;

public class DbFriendship {

    private String id;
    private String bucket;
    private String userFullName;
    private Boolean dirty;
    private Long lastMessageTimeFromLocal;
    private Long lastMessageTimeFromServer;
    private Long unreadCount;
    private String userId;
    private String groupId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private DbUser dbUser;
    /**
     * The userId value that dbUser was loaded for; null means nothing has been resolved yet.
     */
    private String dbUser__resolvedKey;
    private DbGroup dbGroup;
    private String dbGroup__resolvedKey;

    /** Used for active entity operations. */
    private transient DbFriendshipDao myDao;

    public DbFriendship() {
    }

    public DbFriendship(String id) {
        this.id = id;
    }

    public DbFriendship(String id, String bucket, String userFullName, Boolean dirty, Long lastMessageTimeFromLocal, Long lastMessageTimeFromServer, Long unreadCount, String userId, String groupId) {
        this.id = id;
        this.bucket = bucket;
        this.userFullName = userFullName;
        this.dirty = dirty;
        this.lastMessageTimeFromLocal = lastMessageTimeFromLocal;
        this.lastMessageTimeFromServer = lastMessageTimeFromServer;
        this.unreadCount = unreadCount;
        this.userId = userId;
        this.groupId = groupId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getDbFriendshipDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public Boolean getDirty() {
        return dirty;
    }

    public void setDirty(Boolean dirty) {
        this.dirty = dirty;
    }

    public Long getLastMessageTimeFromLocal() {
        return lastMessageTimeFromLocal;
    }

    public void setLastMessageTimeFromLocal(Long lastMessageTimeFromLocal) {
        this.lastMessageTimeFromLocal = lastMessageTimeFromLocal;
    }

    public Long getLastMessageTimeFromServer() {
        return lastMessageTimeFromServer;
    }

    public void setLastMessageTimeFromServer(Long lastMessageTimeFromServer) {
        this.lastMessageTimeFromServer = lastMessageTimeFromServer;
    }

    public Long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Long unreadCount) {
        this.unreadCount = unreadCount;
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

    /** To-one relationship, resolved on first access. */
    public DbUser getDbUser() {
        // Example: with userId "u1", the first call loads u1 and records "u1" as resolved; after
        // setUserId("u2") the keys differ, so the next call loads u2. A null userId leaves the
        // resolved key null, so the lookup repeats on every call.
        String __key = this.userId;
        if (dbUser__resolvedKey == null  || dbUser__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DbUserDao targetDao = daoSession.getDbUserDao();
            // The load runs outside the lock; the cached object and its key are then replaced
            // together under the lock.
            DbUser dbUserNew = targetDao.load(__key);
            synchronized (this) {
                dbUser = dbUserNew;
                dbUser__resolvedKey = __key;
            }
        }
        return dbUser;
    }

    /** Sets the to-one relationship; userId must not be null. */
    public void setDbUser(DbUser dbUser) {
        // userId carries a not-null constraint, so this relation cannot be cleared; only a user
        // object can be set.
        if (dbUser == null) {
            throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.dbUser = dbUser;
            userId = dbUser.getId();
            // Recording the new id as resolved lets the next getDbUser return this object without
            // a database load.
            dbUser__resolvedKey = userId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DbGroup getDbGroup() {
        String __key = this.groupId;
        // Same lazy resolution as getDbUser, keyed on groupId.
        if (dbGroup__resolvedKey == null  || dbGroup__resolvedKey != __key) {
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

    /** Sets the to-one relationship; null clears groupId. */
    public void setDbGroup(DbGroup dbGroup) {
        synchronized (this) {
            this.dbGroup = dbGroup;
            // Unlike the user link, the group link may be cleared: a null group sets groupId to
            // null as well.
            groupId = dbGroup == null ? null : dbGroup.getId();
            dbGroup__resolvedKey = groupId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, update and refresh all need myDao, which __setDaoSession sets; a detached entity
        // throws DaoException instead.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
