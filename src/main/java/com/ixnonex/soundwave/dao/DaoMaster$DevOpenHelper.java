package com.ixnonex.soundwave.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/** WARNING: Drops all table on Upgrade! Use only during development. */
public class DaoMaster$DevOpenHelper extends DaoMaster$OpenHelper {
    /**
     * Everything this helper does beyond its parent is in onUpgrade.
     */
    public DaoMaster$DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        DaoMaster.dropAllTables(db, true);
        // The tables were just dropped, so the strict create in onCreate cannot collide with an
        // old table.
        onCreate(db);
    }
}
