/*
 * Opens or creates the writable SQLite database through the generated DaoMaster's development
 * helper, turns on write-ahead logging and returns a new DAO session. RoboBinder binds this as a
 * singleton, so get() runs once per injector.
 */
package com.ixnonex.soundwave.roboguice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.ixnonex.soundwave.dao.DaoMaster;
import com.ixnonex.soundwave.dao.DaoSession;

public class DaoSessionProvider implements Provider<DaoSession> {

    private static final String DB_NAME = "soundwave.db";

    @Inject
    private Context context;

    @Override
    public DaoSession get() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, getDbName(), null);
        SQLiteDatabase database = helper.getWritableDatabase();
        database.enableWriteAheadLogging();
        return new DaoMaster(database).newSession();
    }

    protected String getDbName() {
        return DB_NAME;
    }
}
