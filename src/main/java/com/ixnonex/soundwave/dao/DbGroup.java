package com.ixnonex.soundwave.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Row of the "groups" table, keyed by the group id. Its exclusivity tasks are the rows of
 * "exclusivities" with its id.
 */
public class DbGroup {

    private String id;
    private String description;
    private String image;
    private String messageChannel;
    private String globalMessageChannel;
    private String topic;
    private String subscriptionType;
    private String type;
    private Long memberCount;
    private Long songCount;
    private Long createdTime;
    private Long updatedTime;
    private Boolean member;
    private Long recommendedOrder;
    private Long hotOrder;
    private Long lastMessageTimeFromLocal;
    private Long lastMessageTimeFromServer;
    private Long unreadCount;
    private Boolean dirty;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DbGroupDao myDao;

    private List<DbExclusivityTask> dbExclusivityTaskList;

    public DbGroup() {
    }

    public DbGroup(String id) {
        this.id = id;
    }

    public DbGroup(String id, String description, String image, String messageChannel, String globalMessageChannel, String topic, String subscriptionType, String type, Long memberCount, Long songCount, Long createdTime, Long updatedTime, Boolean member, Long recommendedOrder, Long hotOrder, Long lastMessageTimeFromLocal, Long lastMessageTimeFromServer, Long unreadCount, Boolean dirty) {
        this.id = id;
        this.description = description;
        this.image = image;
        this.messageChannel = messageChannel;
        this.globalMessageChannel = globalMessageChannel;
        this.topic = topic;
        this.subscriptionType = subscriptionType;
        this.type = type;
        this.memberCount = memberCount;
        this.songCount = songCount;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.member = member;
        this.recommendedOrder = recommendedOrder;
        this.hotOrder = hotOrder;
        this.lastMessageTimeFromLocal = lastMessageTimeFromLocal;
        this.lastMessageTimeFromServer = lastMessageTimeFromServer;
        this.unreadCount = unreadCount;
        this.dirty = dirty;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDbGroupDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMessageChannel() {
        return messageChannel;
    }

    public void setMessageChannel(String messageChannel) {
        this.messageChannel = messageChannel;
    }

    public String getGlobalMessageChannel() {
        return globalMessageChannel;
    }

    public void setGlobalMessageChannel(String globalMessageChannel) {
        this.globalMessageChannel = globalMessageChannel;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Long memberCount) {
        this.memberCount = memberCount;
    }

    public Long getSongCount() {
        return songCount;
    }

    public void setSongCount(Long songCount) {
        this.songCount = songCount;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public Long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(Long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public Boolean getMember() {
        return member;
    }

    public void setMember(Boolean member) {
        this.member = member;
    }

    public Long getRecommendedOrder() {
        return recommendedOrder;
    }

    public void setRecommendedOrder(Long recommendedOrder) {
        this.recommendedOrder = recommendedOrder;
    }

    public Long getHotOrder() {
        return hotOrder;
    }

    public void setHotOrder(Long hotOrder) {
        this.hotOrder = hotOrder;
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

    public Boolean getDirty() {
        return dirty;
    }

    public void setDirty(Boolean dirty) {
        this.dirty = dirty;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DbExclusivityTask> getDbExclusivityTaskList() {
        if (dbExclusivityTaskList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DbExclusivityTaskDao targetDao = daoSession.getDbExclusivityTaskDao();
            List<DbExclusivityTask> dbExclusivityTaskListNew = targetDao._queryDbGroup_DbExclusivityTaskList(id);
            synchronized (this) {
                if(dbExclusivityTaskList == null) {
                    dbExclusivityTaskList = dbExclusivityTaskListNew;
                }
            }
        }
        return dbExclusivityTaskList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDbExclusivityTaskList() {
        dbExclusivityTaskList = null;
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
