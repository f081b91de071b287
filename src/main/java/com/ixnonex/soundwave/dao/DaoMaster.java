package com.ixnonex.soundwave.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Schema for six tables. Any change to a table's columns needs SCHEMA_VERSION raised so existing
 * installs go through the upgrade path.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file; a stored
     * version lower than this triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 21;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DbUserDao.createTable(db, ifNotExists);
        DbSongDao.createTable(db, ifNotExists);
        DbGroupDao.createTable(db, ifNotExists);
        DbMessageDao.createTable(db, ifNotExists);
        DbExclusivityTaskDao.createTable(db, ifNotExists);
        DbFriendshipDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DbUserDao.dropTable(db, ifExists);
        DbSongDao.dropTable(db, ifExists);
        DbGroupDao.dropTable(db, ifExists);
        DbMessageDao.dropTable(db, ifExists);
        DbExclusivityTaskDao.dropTable(db, ifExists);
        DbFriendshipDao.dropTable(db, ifExists);
    }

    /**
     * Each DAO class registered here gets a DaoConfig in daoConfigMap. DaoSession looks every one
     * of them up by class, so a DAO left out here makes session construction fail.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DbUserDao.class);
        registerDaoClass(DbSongDao.class);
        registerDaoClass(DbGroupDao.class);
        registerDaoClass(DbMessageDao.class);
        registerDaoClass(DbExclusivityTaskDao.class);
        registerDaoClass(DbFriendshipDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default session caches loaded entities per key, so two loads of the same row in one
        // session share one object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
