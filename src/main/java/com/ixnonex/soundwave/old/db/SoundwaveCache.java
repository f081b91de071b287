/*
 * Keeps a local SQLite cache of groups, deleted group ids, messages, songs and users, and treats
 * its content as disposable. On first open the helper creates every table from a fixed list of
 * statements. On any version change, up or down, it drops every listed table and rebuilds the
 * schema empty instead of migrating rows. clearCache does the same drop-and-create on demand
 * through a writable handle.
 */
package com.ixnonex.soundwave.old.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ixnonex.soundwave.login.UserSession;

@Singleton
public class SoundwaveCache extends SQLiteOpenHelper {

    /**
     * Raising this value, for example from 28 to 29, makes the next open run onUpgrade, which
     * discards all cached rows.
     */
    public static final int DATABASE_VERSION = 28;
    private static final String DATABASE_NAME = "SoundwaveCache.db";
    protected static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";

    /**
     * Each entry needs a matching name in ALL_TABLE_NAMES. A table created here but not listed
     * there survives a drop, and its CREATE statement then fails, because none of these statements
     * use IF NOT EXISTS.
     */
    private static final String[] ALL_CREATE_TABLES = {
        "CREATE TABLE deleted_groups (_id TEXT PRIMARY KEY)",
        "CREATE TABLE groups (_id TEXT PRIMARY KEY,topic TEXT NOT NULL,description TEXT,message_channel TEXT NOT NULL,global_message_channel TEXT NOT NULL,owner TEXT NOT NULL,group_image TEXT,last_updated INTEGER NOT NULL,created_time INTEGER NOT NULL,source_user_id TEXT,state TEXT NOT NULL)",
        "CREATE TABLE messages (message_id TEXT PRIMARY KEY NOT NULL,body TEXT,type TEXT NOT NULL,timestamp INTEGER NOT NULL,group_id TEXT NOT NULL,user_id TEXT NOT NULL,song_id TEXT,last_updated INTEGER NOT NULL,status INTEGER DEFAULT 2,from_history INTEGER DEFAULT 0)",
        "CREATE TABLE songs (song_id TEXT PRIMARY KEY,title TEXT,artist TEXT,clip TEXT,sc_clip TEXT,album_image TEXT,last_updated INTEGER NOT NULL)",
        "CREATE TABLE users (_id TEXT PRIMARY KEY,f_name TEXT NOT NULL,m_name TEXT,l_name TEXT,full_name TEXT,image TEXT,phone_numbers TEXT,emails TEXT,is_external INTEGER DEFAULT 0,bucket TEXT NOT NULL,place TEXT,score INTEGER DEFAULT 0,last_used INTEGER DEFAULT 0,last_updated INTEGER NOT NULL,is_temporary INTEGER DEFAULT 0)"
    };
    private static final String[] ALL_TABLE_NAMES = {
        "deleted_groups",
        "groups",
        "messages",
        "songs",
        "users"
    };

    @Inject private UserSession userSession;

    @Inject public SoundwaveCache(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Removes an older cache file on every construction; deleting a database that does not
        // exist just returns false.
        context.deleteDatabase("HangoutCache.db");
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createCacheTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropCacheTables(db);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropCacheTables(db);
        onCreate(db);
    }

    public void clearCache() {
        // Getting a writable handle can itself run onCreate or onUpgrade before the drop below.
        SQLiteDatabase db = getWritableDatabase();
        dropCacheTables(db);
        createCacheTables(db);
    }

    private void createCacheTables(SQLiteDatabase db) {
        for (String sql : ALL_CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    private void dropCacheTables(SQLiteDatabase db) {
        for (String sql : ALL_TABLE_NAMES) {
            db.execSQL(DROP_TABLE_IF_EXISTS + sql);
        }
    }
}
