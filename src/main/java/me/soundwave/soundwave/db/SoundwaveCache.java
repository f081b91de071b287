/*
 * Singleton SQLite helper for the app's local cache of groups, messages, songs and users. A schema
 * version change in either direction drops the five listed tables and recreates them rather than
 * migrating, so all cached rows are lost. onCreate then registers a sync account and requests a
 * full sync to refill them. clearCache empties the same tables on demand without requesting a
 * sync.
 */
package me.soundwave.soundwave.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.sync.SyncManager;

@Singleton
public class SoundwaveCache extends SQLiteOpenHelper {

  private static final String DATABASE_NAME = "SoundwaveCache.db";
  /**
   * Raising or lowering this value makes the next open run onUpgrade or onDowngrade, which wipes
   * the cache.
   */
  public static final int DATABASE_VERSION = 28;

  protected static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";

  @Inject
  private SyncManager syncManager;
  @Inject
  private LoginManager loginManager;

  @Inject
  public SoundwaveCache(Context context) {
    // SQLiteOpenHelper opens lazily, so onCreate and onUpgrade run at the first
    // getWritableDatabase or getReadableDatabase call. By then Guice has filled the injected
    // syncManager and loginManager fields.
    super(context, DATABASE_NAME, null, DATABASE_VERSION);

    // Remove the database stored under the old cache name
    context.deleteDatabase("HangoutCache.db");
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    createCacheTables(db);
    // The sync account is created with the current auth token before the full sync is requested,
    // so the sync has an account to run under.
    syncManager.createAccount(loginManager.getAuthToken(), false);
    syncManager.requestImmediateFullSync();
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Dropping before onCreate matters because the create statements have no IF NOT EXISTS and
    // would fail on existing tables.
    dropCacheTables(db);
    onCreate(db);
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    dropCacheTables(db);
    onCreate(db);
  }

  /**
   * Unlike onCreate, this only rebuilds the empty tables and does not request a sync.
   */
  public void clearCache() {
    SQLiteDatabase db = getWritableDatabase();
    dropCacheTables(db);
    createCacheTables(db);
  }

  private void createCacheTables(SQLiteDatabase db) {
    for (String s : ALL_CREATE_TABLES) {
      db.execSQL(s);
    }
  }

  private void dropCacheTables(SQLiteDatabase db) {
    for (String tableName : ALL_TABLE_NAMES) {
      db.execSQL(DROP_TABLE_IF_EXISTS + tableName);
    }
  }

  /**
   * Must name every table that ALL_CREATE_TABLES creates. A table missing here would survive the
   * drop, and its CREATE would then fail during an upgrade or clearCache.
   */
  private static final String[] ALL_TABLE_NAMES = new String[] {
      "deleted_groups",
      "groups",
      "messages",
      "songs",
      "users"
  };

  private static final String[] ALL_CREATE_TABLES = new String[] {
      "CREATE TABLE deleted_groups (_id TEXT PRIMARY KEY)",
      "CREATE TABLE groups (_id TEXT PRIMARY KEY,topic TEXT NOT NULL,description TEXT,message_channel TEXT NOT NULL,global_message_channel TEXT NOT NULL,owner TEXT NOT NULL,group_image TEXT,last_updated INTEGER NOT NULL,created_time INTEGER NOT NULL,source_user_id TEXT,state TEXT NOT NULL)",
      "CREATE TABLE messages (message_id TEXT PRIMARY KEY NOT NULL,body TEXT,type TEXT NOT NULL,timestamp INTEGER NOT NULL,group_id TEXT NOT NULL,user_id TEXT NOT NULL,song_id TEXT,last_updated INTEGER NOT NULL,status INTEGER DEFAULT 2,from_history INTEGER DEFAULT 0)",
      "CREATE TABLE songs (song_id TEXT PRIMARY KEY,title TEXT,artist TEXT,clip TEXT,sc_clip TEXT,album_image TEXT,last_updated INTEGER NOT NULL)",
      "CREATE TABLE users (_id TEXT PRIMARY KEY,f_name TEXT NOT NULL,m_name TEXT,l_name TEXT,full_name TEXT,image TEXT,phone_numbers TEXT,emails TEXT,is_external INTEGER DEFAULT 0,bucket TEXT NOT NULL,place TEXT,score INTEGER DEFAULT 0,last_used INTEGER DEFAULT 0,last_updated INTEGER NOT NULL,is_temporary INTEGER DEFAULT 0)"
  };
}
