/*
 * Stores friendships through greenDAO, building on GenericRepository for basic persistence and
 * adding friendship-specific queries. Saving a friendship also saves its group and user through
 * their repositories in one transaction. Stale rows are handled in two steps: makeActiveDirty or
 * makeOtherDirty flags the rows with or without a group id, then deleteDirty removes every row
 * still flagged. Lazy lists opened internally are closed before returning, while lists behind
 * returned collections stay open until the caller closes the collection.
 */
package com.ixnonex.soundwave.data.repository;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.dao.DbFriendship;
import com.ixnonex.soundwave.dao.DbFriendshipDao;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.collection.FriendshipCollection;
import com.ixnonex.soundwave.mapper.ModelMapper;
import com.ixnonex.soundwave.util.Validations;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.WhereCondition;

import java.util.Set;

public class FriendshipRepositoryImpl
        extends GenericRepository<Friendship, DbFriendship> implements FriendshipRepository {

    @Inject
    GroupRepository groupRepository;

    @Inject
    UserRepository userRepository;

    @Override
    public void save(final Friendship friendship) {
        if (friendship != null) {
            // The three saves share one transaction, so the group, user and friendship rows are
            // written together or rolled back together.
            runInTransaction(new Runnable() {
                @Override
                public void run() {
                    groupRepository.save(friendship.getGroup());
                    userRepository.save(friendship.getUser());
                    saveDbObject(modelToDb(friendship));
                }
            });
        }
    }

    @Override
    protected AbstractDao<DbFriendship, String> getDao() {
        return daoSession.getDbFriendshipDao();
    }

    @Override
    protected Friendship dbToModel(DbFriendship dbObject) {
        return ModelMapper.aFriendship().from(dbObject);
    }

    @Override
    protected DbFriendship modelToDb(Friendship model) {
        return ModelMapper.aDbFriendship().from(model);
    }

    @Override
    protected Collection<Friendship> getCollection(LazyList<DbFriendship> data) {
        return new FriendshipCollection(data);
    }

    @Override
    public Collection<Friendship> getAll() {
        // Sorted by newest local last-message time first, then bucket, then user full name.
        // FriendshipCollection marks bucket heads in this read order.
        return getCollection(getDao().queryBuilder()
                .orderDesc(DbFriendshipDao.Properties.LastMessageTimeFromLocal)
                .orderAsc(DbFriendshipDao.Properties.Bucket)
                .orderAsc(DbFriendshipDao.Properties.UserFullName)
                .build()
                .listLazyUncached());
    }

    @Override
    public Collection<Friendship> getWithIdInList(Set<String> ids) {
        // The returned collection holds an open lazy list, which the caller closes through
        // Collection.close.
        return getCollection(getDao().queryBuilder()
                .where(DbFriendshipDao.Properties.Id.in(ids))
                .build()
                .listLazyUncached());
    }

    @Override
    public void makeActiveDirty() {
        makeDirtyWithCondition(DbFriendshipDao.Properties.GroupId.isNotNull());
    }

    @Override
    public void makeOtherDirty() {
        makeDirtyWithCondition(DbFriendshipDao.Properties.GroupId.isNull());
    }

    private void makeDirtyWithCondition(WhereCondition condition) {
        // Only active friendships (non-null group id) or only the others are flagged, depending on
        // the condition passed in.
        LazyList<DbFriendship> data = getDao().queryBuilder()
                .where(condition)
                .build()
                .listLazyUncached();

        // Each matching row is flagged and written back individually with insertOrReplace.
        for (DbFriendship dbFriendship : data) {
            dbFriendship.setDirty(true);
            saveDbObject(dbFriendship);
        }

        data.close();
    }

    @Override
    public void deleteDirty() {
        // Deletes every flagged row in one SQL statement; executeDeleteWithoutDetachingEntities
        // leaves any cached entity copies in the identity scope untouched.
        getDao().queryBuilder()
                .where(DbFriendshipDao.Properties.Dirty.eq(true))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void updateLastMessageAndUnreadCount(final Group group) {
        // Nothing happens when Validations rejects the group.
        if (!Validations.isNotValid(group)) {

            // The friendship is looked up before the transaction, so a group with no friendship
            // row leaves both the group and friendship tables untouched.
            final DbFriendship dbFriendship = getByGroup(group.getId());
            if (dbFriendship != null) {
                runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        // The group's own row is updated in the same transaction as the friendship
                        // copy of its values.
                        groupRepository.updateLastMessageAndUnreadCount(group);

                        dbFriendship.setLastMessageTimeFromLocal(group.getLastMessageTimeFromLocal());
                        dbFriendship.setUnreadCount(group.getUnreadMessageCount());
                        saveDbObject(dbFriendship);
                    }
                });

            }
        }
    }

    private DbFriendship getByGroup(String groupId) {
        LazyList<DbFriendship> data = getDao().queryBuilder()
                .where(DbFriendshipDao.Properties.GroupId.eq(groupId))
                .build()
                .listLazyUncached();
        // If several rows share the group id, only the first is used; an empty result gives null.
        DbFriendship result = !data.isEmpty()? data.get(0) : null;
        data.close();
        return result;
    }

}
