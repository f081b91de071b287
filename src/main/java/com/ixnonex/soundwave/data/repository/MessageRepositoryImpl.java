/*
 * Stores messages in the local greenDAO database, mapping DbMessage rows to Message models through
 * ModelMapper and wrapping lazy results in MessageCollection. Per-group lookups filter on GroupId.
 * getLastMessageInGroup builds on the timestamp-ordered getByGroup. GroupRepositoryImpl calls it
 * for the last message, the unread count and bulk deletion.
 */
package com.ixnonex.soundwave.data.repository;

import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.core.model.Message.Status;
import com.ixnonex.soundwave.dao.DbMessage;
import com.ixnonex.soundwave.dao.DbMessageDao;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.collection.MessageCollection;
import com.ixnonex.soundwave.mapper.ModelMapper;
import com.ixnonex.soundwave.util.Converter;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class MessageRepositoryImpl extends
        GenericRepository<Message, DbMessage> implements MessageRepository {

    @Override
    protected AbstractDao<DbMessage, String> getDao() {
        return daoSession.getDbMessageDao();
    }

    @Override
    protected Message dbToModel(DbMessage dbMessage) {
        return ModelMapper.aMessage().from(dbMessage);
    }

    @Override
    protected DbMessage modelToDb(Message message) {
        return ModelMapper.aDbMessage().from(message);
    }

    @Override
    protected Collection<Message> getCollection(LazyList<DbMessage> lazyList) {
        return new MessageCollection(lazyList);
    }

    /**
     * Returns messages oldest first, as an open lazy list the caller must close;
     * getLastMessageInGroup relies on this order.
     */
    @Override
    public Collection<Message> getByGroup(String groupId) {
        return getCollection(getDao()
                .queryBuilder()
                .where(DbMessageDao.Properties.GroupId.eq(groupId))
                .orderAsc(DbMessageDao.Properties.Timestamp)
                .build()
                .listLazyUncached());
    }

    /**
     * Counts by building a lazy list and reading its size, then closes it; the ordering does not
     * affect the result.
     */
    @Override
    public int getUnreadCountInGroup(String groupId) {
        final LazyList<DbMessage> cursor = getDao()
                .queryBuilder()
                .where(DbMessageDao.Properties.GroupId.eq(groupId))
                .where(
                        DbMessageDao.Properties.Status.eq(
                                Converter.convertEnumToString(Status.UNREAD)))
                .orderAsc(DbMessageDao.Properties.Timestamp)
                .build()
                .listLazyUncached();
        final int count = cursor.size();
        cursor.close();
        return count;
    }

    /**
     * The last item of the ascending list is the newest message: timestamps 10, 20 and 30 give the
     * one at 30. An empty group gives null.
     */
    @Override
    public Message getLastMessageInGroup(String groupId) {
        Collection<Message> cursor = getByGroup(groupId);
        final Message message = (cursor.isEmpty())
                ? null
                : cursor.getItemAt(cursor.size() - 1);
        cursor.close();
        return message;
    }

    /**
     * Finds the earliest timestamp among messages loaded from history, fetching only one row; 0
     * means the group has none. History messages at 100 and 250 give 100 here and 250 from
     * getLastHistoryTimeForGroup.
     */
    @Override
    public long getFirstHistoryTimeForGroup(String groupId) {
        final List<DbMessage> messages = getDao()
                .queryBuilder()
                .where(DbMessageDao.Properties.GroupId.eq(groupId))
                .where(
                        DbMessageDao.Properties.FromHistory.eq(true)
                )
                .orderAsc(DbMessageDao.Properties.Timestamp)
                .limit(1)
                .list();
        return !messages.isEmpty() ? messages.get(0).getTimestamp() : 0L;
    }

    /**
     * Same query in descending order, giving the newest history timestamp, or 0 when there is
     * none.
     */
    @Override
    public long getLastHistoryTimeForGroup(String groupId) {
        final List<DbMessage> messages = getDao()
                .queryBuilder()
                .where(DbMessageDao.Properties.GroupId.eq(groupId))
                .where(
                        DbMessageDao.Properties.FromHistory.eq(true)
                )
                .orderDesc(DbMessageDao.Properties.Timestamp)
                .limit(1)
                .list();
        return !messages.isEmpty() ? messages.get(0).getTimestamp() : 0L;
    }

    /**
     * A null groupId marks the unread messages of every group as read; otherwise only that
     * group's. Each row is rewritten one at a time inside runInTransaction, and the cursor is
     * closed afterwards.
     */
    @Override
    public void markMessagesAsRead(final String groupId) {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                final AbstractDao<DbMessage, String> dao = getDao();
                QueryBuilder<DbMessage> builder = dao.queryBuilder()
                        .where(DbMessageDao.Properties.Status.eq(
                                Converter.convertEnumToString(Status.UNREAD)));
                if (groupId != null) {
                    builder.where(DbMessageDao.Properties.GroupId.eq(groupId));
                }
                LazyList<DbMessage> messages = builder
                        .build()
                        .listLazyUncached();
                for (DbMessage m : messages) {
                    m.setStatus(Converter.convertEnumToString(Status.READ));
                    dao.insertOrReplace(m);
                }
                messages.close();
            }
        });
    }

    /**
     * One SQL delete for all of the group's messages; entities that are already loaded stay
     * attached to the session.
     */
    @Override
    public void deleteAllMessagesForGroup(String groupId) {
        getDao()
                .queryBuilder()
                .where(DbMessageDao.Properties.GroupId.eq(groupId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
