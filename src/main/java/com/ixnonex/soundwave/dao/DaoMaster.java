/*
 * Registers the six entity DAOs, creates or drops all their tables, and hands out DaoSession
 * objects built from the shared DAO configurations. SCHEMA_VERSION drives SQLiteOpenHelper. A new
 * database runs OpenHelper.onCreate to build every table. An older stored version makes
 * DevOpenHelper drop and rebuild them empty. Callers open the database through a helper, wrap it
 * in a DaoMaster, then call newSession to get DAOs.
 */
package com.ixnonex.soundwave.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing databases at their next
     * open; with DevOpenHelper that erases all stored rows.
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
     * Each registered DAO class gets a DaoConfig in daoConfigMap; DaoSession's constructor looks
     * up all six, so a DAO left out here makes session creation fail.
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
        // Session scope keeps one cached object per key for the session's lifetime, so repeated
        // loads of the same key return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Abstract because onUpgrade is left to subclasses; only table creation for a new database is
     * supplied here.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, DaoMaster.SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
            DaoMaster.createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a table absent from the old schema does not stop the drop;
            // onCreate then recreates all six tables.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

}
