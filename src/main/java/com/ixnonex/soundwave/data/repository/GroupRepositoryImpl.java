/*
 * Stores and queries chat groups in the local greenDAO database, mapping DbGroup rows to Group
 * models through ModelMapper and wrapping results in GroupCollection. Queries return lazy,
 * uncached lists, so each returned collection holds an open cursor until the caller closes it.
 * Fields derived from messages come from the injected MessageRepository. Saving a group also
 * rewrites its exclusivity tasks. The dirty flag lets callers mark rows and later delete the ones
 * still marked.
 */
package com.ixnonex.soundwave.data.repository;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.ExclusivityTask;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Group.Type;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.dao.DbExclusivityTaskDao;
import com.ixnonex.soundwave.dao.DbGroup;
import com.ixnonex.soundwave.dao.DbGroupDao;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.collection.GroupCollection;
import com.ixnonex.soundwave.mapper.ModelMapper;
import com.ixnonex.soundwave.util.Converter;
import com.ixnonex.soundwave.util.Validations;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.query.WhereCondition.StringCondition;

import java.util.List;
import java.util.Set;

public class GroupRepositoryImpl extends
        GenericRepository<Group, DbGroup> implements GroupRepository {

    /**
     * Injected by Guice; supplies the last message and the unread count, and deletes a group's
     * messages.
     */
    @Inject
    MessageRepository messageRepository;

    @Override
    protected AbstractDao<DbGroup, String> getDao() {
        return daoSession.getDbGroupDao();
    }

    @Override
    protected Group dbToModel(DbGroup dbGroup) {
        return ModelMapper.aGroup().from(dbGroup);
    }

    @Override
    protected DbGroup modelToDb(Group group) {
        return ModelMapper.aDbGroup().from(group);
    }

    @Override
    protected Collection<Group> getCollection(LazyList<DbGroup> lazyList) {
        return new GroupCollection(lazyList);
    }

    @Override
    public Collection<Group> getAll() {
        return getCollection(getDao()
                .queryBuilder()
                .build()
                .listLazyUncached()
        );
    }

    @Override
    public Collection<Group> getSyncable() {
        // groups whose server-side last message is newer than the locally known one
        final String lastMessageTimeCompare = DbGroupDao.Properties.LastMessageTimeFromServer.columnName
                + " > "
                + DbGroupDao.Properties.LastMessageTimeFromLocal.columnName;
        // The StringCondition compares two columns of the same row, and whereOr is ANDed with it,
        // so a row needs its server time above its local time and also either membership or type
        // DIRECT. Example: server 200, local 150, type DIRECT, not a member is returned; equal
        // times are not.
        LazyList<DbGroup> cursor = getDao()
                .queryBuilder()
                .where(new StringCondition(lastMessageTimeCompare))
                .whereOr(
                        DbGroupDao.Properties.Member.eq(true),
                        DbGroupDao.Properties.Type.eq(Converter.convertEnumToString(Type.DIRECT))
                )
                .orderDesc(DbGroupDao.Properties.LastMessageTimeFromLocal)
                .build()
                .listLazyUncached();
        return getCollection(cursor);
    }

    /**
     * Rows come back in database order, not idList order; ids with no row are simply absent.
     */
    @Override
    public Collection<Group> getWithIdInList(Set<String> idList) {
        LazyList<DbGroup> cursor = getDao()
                .queryBuilder()
                .where(DbGroupDao.Properties.Id.in(idList))
                .build()
                .listLazyUncached();
        return getCollection(cursor);
    }

    @Override
    public Collection<Group> getMine() {
        LazyList<DbGroup> lazyList = getDao()
                .queryBuilder()
                .where(DbGroupDao.Properties.Member.eq(true))
                .orderDesc(DbGroupDao.Properties.LastMessageTimeFromLocal)
                .build()
                .listLazyUncached();
        return getCollection(lazyList);
    }

    /**
     * A RecommendedOrder of 0 or less excludes a group, and so does membership. Orders 3, 1 and 0
     * yield the groups with 1 and then 3.
     */
    @Override
    public Collection<Group> getRecommended() {
        LazyList<DbGroup> lazyList = getDao()
                .queryBuilder()
                .where(
                        DbGroupDao.Properties.RecommendedOrder.gt(0L),
                        DbGroupDao.Properties.Member.eq(false)
                )
                .orderAsc(DbGroupDao.Properties.RecommendedOrder)
                .build()
                .listLazyUncached();
        return getCollection(lazyList);
    }

    /**
     * Same ranking rule applied to HotOrder, but joined groups are included.
     */
    @Override
    public Collection<Group> getHot() {
        LazyList<DbGroup> lazyList = getDao()
                .queryBuilder()
                .where(DbGroupDao.Properties.HotOrder.gt(0L))
                .orderAsc(DbGroupDao.Properties.HotOrder)
                .build()
                .listLazyUncached();
        return getCollection(lazyList);
    }

    /**
     * Increments the stored count, not the model's: a stored 4 becomes 5 whatever the passed
     * object holds.
     */
    @Override
    public void incrementSongCount(Group group) {
        if (Validations.isNotValid(group)) return;
        DbGroup dbGroup = getDao().load(group.getId());
        dbGroup.setSongCount(dbGroup.getSongCount() + 1L);
        saveDbObject(dbGroup);
    }

    /**
     * Recomputes the last local message time and the unread count from the message table, sets
     * them on the passed group and saves it, which also rewrites its tasks. A group without
     * messages is left unsaved.
     */
    @Override
    public void updateLastMessageAndUnreadCount(Group group) {
        if (Validations.isNotValid(group)) return;
        final String groupId = group.getId();
        final Message lastMessage = messageRepository.getLastMessageInGroup(groupId);
        if (Validations.isValid(lastMessage)) {
            group.setLastMessageTimeFromLocal(lastMessage.getTimestamp());
            final int unreadCount = messageRepository.getUnreadCountInGroup(groupId);
            group.setUnreadMessageCount(unreadCount);
            save(group);
        }
    }

    /**
     * Changes only this column on the stored row, which getSyncable compares with the server time;
     * a null id does nothing.
     */
    @Override
    public void updateLastMessageTimeFromLocal(final String groupId, final long messageTime) {
        if (groupId != null) {
            runInTransaction(new Runnable() {
                @Override
                public void run() {
                    AbstractDao<DbGroup, String> dao = getDao();
                    DbGroup group = dao.load(groupId);
                    group.setLastMessageTimeFromLocal(messageTime);
                    dao.update(group);
                }
            });
        }
    }

    /**
     * Zeroes only the group's unread counter; the message rows keep their status until
     * MessageRepository.markMessagesAsRead is called.
     */
    @Override
    public void markMessagesAsRead(final String groupId) {
        if (groupId != null) {
            runInTransaction(new Runnable() {
                @Override
                public void run() {
                    AbstractDao<DbGroup, String> dao = getDao();
                    DbGroup group = dao.load(groupId);
                    group.setUnreadCount(0L);
                    dao.update(group);
                }
            });
        }
    }

    /**
     * This is the mark step: flagged rows that are not cleared before deleteDirty runs are deleted
     * by it.
     */
    @Override
    public void makeMineDirty() {
        makeDirtyWithCondition(DbGroupDao.Properties.Member.eq(true));
    }

    @Override
    public void makeOthersDirty() {
        makeDirtyWithCondition(DbGroupDao.Properties.Member.eq(false));
    }

    /**
     * The two where calls are ANDed, so only rows of Type NEW that match cond are flagged. Each
     * row is saved as the cursor is read, and the cursor is closed afterwards.
     */
    private void makeDirtyWithCondition(WhereCondition cond) {
        LazyList<DbGroup> cursor = getDao()
                .queryBuilder()
                .where(DbGroupDao.Properties.Type.eq(Type.NEW))
                .where(cond)
                .build()
                .listLazyUncached();
        for (DbGroup group : cursor) {
            group.setDirty(true);
            saveDbObject(group);
        }
        cursor.close();
    }

    /**
     * One SQL delete; entities that are already loaded stay attached to the session.
     */
    @Override
    public void deleteDirty() {
        getDao()
                .queryBuilder()
                .where(DbGroupDao.Properties.Dirty.eq(true))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * The stored tasks for the id are deleted before the current list is inserted, so tasks
     * dropped from the model disappear; reversing the order would erase the new tasks. A null
     * group is ignored.
     */
    @Override
    public void save(final Group group) {
        if (group != null) {
            runInTransaction(new Runnable() {
                @Override
                public void run() {
                    getDao().insertOrReplace(modelToDb(group));
                    deleteExclusivityTasks(group.getId());
                    saveExclusivityTasks(group);
                }
            });
        }
    }

    final void deleteExclusivityTasks(String groupId) {
        daoSession.getDbExclusivityTaskDao().queryBuilder()
                .where(DbExclusivityTaskDao.Properties.GroupId.eq(groupId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }


    /**
     * A null task list inserts nothing, which leaves the group with no tasks after save.
     */
    final void saveExclusivityTasks(Group group) {
        List<ExclusivityTask> tasks = group.getTasks();
        if (tasks != null) {
            DbExclusivityTaskDao dao = daoSession.getDbExclusivityTaskDao();
            for (ExclusivityTask t : tasks) {
                dao.insertOrReplace(
                        ModelMapper.aDbExclusivityTask().from(t)
                );
            }
        }
    }

    /**
     * Messages are deleted before the group row, both inside one runInTransaction call; invalid
     * groups are skipped.
     */
    @Override
    public void deleteGroup(final Group group) {
        if (!Validations.isValid(group)) return;
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                messageRepository.deleteAllMessagesForGroup(group.getId());
                getDao().deleteByKey(group.getId());
            }
        });
    }

}
