/*
 * Builds one set of DAO instances per session and gives each DAO its own clone of the master's
 * config, so each identity cache belongs to this session only. Entity classes are registered
 * against their DAOs, which lets the inherited generic session methods route an entity to its
 * table. clear empties every cache at once. DbFriendship reaches its related user and group DAOs
 * through this session's getters.
 */
package com.ixnonex.soundwave.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, cloned from the master's map; each holds the identity scope that clear
     * empties.
     */
    private final DaoConfig dbUserDaoConfig;
    private final DaoConfig dbSongDaoConfig;
    private final DaoConfig dbGroupDaoConfig;
    private final DaoConfig dbMessageDaoConfig;
    private final DaoConfig dbExclusivityTaskDaoConfig;
    private final DaoConfig dbFriendshipDaoConfig;

    private final DbUserDao dbUserDao;
    private final DbSongDao dbSongDao;
    private final DbGroupDao dbGroupDao;
    private final DbMessageDao dbMessageDao;
    private final DbExclusivityTaskDao dbExclusivityTaskDao;
    private final DbFriendshipDao dbFriendshipDao;

    /**
     * daoConfigMap must hold an entry for each of the six DAO classes, as DaoMaster's constructor
     * registers them; a missing one fails at get(...).clone().
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched, so sessions created with different scope
        // types do not share one cache.
        dbUserDaoConfig = daoConfigMap.get(DbUserDao.class).clone();
        dbUserDaoConfig.initIdentityScope(type);

        dbSongDaoConfig = daoConfigMap.get(DbSongDao.class).clone();
        dbSongDaoConfig.initIdentityScope(type);

        dbGroupDaoConfig = daoConfigMap.get(DbGroupDao.class).clone();
        dbGroupDaoConfig.initIdentityScope(type);

        dbMessageDaoConfig = daoConfigMap.get(DbMessageDao.class).clone();
        dbMessageDaoConfig.initIdentityScope(type);

        dbExclusivityTaskDaoConfig = daoConfigMap.get(DbExclusivityTaskDao.class).clone();
        dbExclusivityTaskDaoConfig.initIdentityScope(type);

        dbFriendshipDaoConfig = daoConfigMap.get(DbFriendshipDao.class).clone();
        dbFriendshipDaoConfig.initIdentityScope(type);

        // Passing this session binds each DAO to it, so entities handled by that DAO can reach the
        // other DAOs through this session.
        dbUserDao = new DbUserDao(dbUserDaoConfig, this);
        dbSongDao = new DbSongDao(dbSongDaoConfig, this);
        dbGroupDao = new DbGroupDao(dbGroupDaoConfig, this);
        dbMessageDao = new DbMessageDao(dbMessageDaoConfig, this);
        dbExclusivityTaskDao = new DbExclusivityTaskDao(dbExclusivityTaskDaoConfig, this);
        dbFriendshipDao = new DbFriendshipDao(dbFriendshipDaoConfig, this);

        // Maps each entity class to its DAO; the inherited generic operations use this map to pick
        // the DAO for a given entity object.
        registerDao(DbUser.class, dbUserDao);
        registerDao(DbSong.class, dbSongDao);
        registerDao(DbGroup.class, dbGroupDao);
        registerDao(DbMessage.class, dbMessageDao);
        registerDao(DbExclusivityTask.class, dbExclusivityTaskDao);
        registerDao(DbFriendship.class, dbFriendshipDao);
    }
    
    /**
     * Drops every cached entity of this session so later loads read fresh rows; rows in the
     * database are untouched.
     */
    public void clear() {
        dbUserDaoConfig.getIdentityScope().clear();
        dbSongDaoConfig.getIdentityScope().clear();
        dbGroupDaoConfig.getIdentityScope().clear();
        dbMessageDaoConfig.getIdentityScope().clear();
        dbExclusivityTaskDaoConfig.getIdentityScope().clear();
        dbFriendshipDaoConfig.getIdentityScope().clear();
    }

    public DbUserDao getDbUserDao() {
        return dbUserDao;
    }

    public DbSongDao getDbSongDao() {
        return dbSongDao;
    }

    public DbGroupDao getDbGroupDao() {
        return dbGroupDao;
    }

    public DbMessageDao getDbMessageDao() {
        return dbMessageDao;
    }

    public DbExclusivityTaskDao getDbExclusivityTaskDao() {
        return dbExclusivityTaskDao;
    }

    public DbFriendshipDao getDbFriendshipDao() {
        return dbFriendshipDao;
    }

}
