/*
 * Persists song plays that could not be sent, as rows of one SQLite table. addPlay flattens a
 * SongPlay into text columns, and getPlays with rowToSongPlay rebuilds SongPlay objects from every
 * row. size counts the rows and emptyQueue deletes them all. Each method opens a database and
 * closes it itself before returning, so no connection is held between calls.
 */
package com.ixnonex.soundwave.old.collector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.Location;
import com.ixnonex.soundwave.old.model.SongPlay;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class PlayQueue extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "PlayQueue.db";
    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_NAME = "playQueue";
    private static final String ID_COLUMN = "id";
    private static final String SONGID_COLUMN = "songId";
    private static final String TITLE_COLUMN = "title";
    private static final String ARTIST_COLUMN = "artist";
    private static final String ALBUM_COLUMN = "album";
    private static final String GENRE_COLUMN = "genre";
    private static final String LATITUDE_COLUMN = "latitude";
    private static final String LONGITUDE_COLUMN = "longitude";
    private static final String USER_COLUMN = "user";
    private static final String SOURCE_COLUMN = "source";
    private static final String TIME_COLUMN = "time";

    @Inject
    public PlayQueue(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME +
                " (" + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SONGID_COLUMN + " TEXT, "
                + TITLE_COLUMN + " TEXT, "
                + ARTIST_COLUMN + " TEXT, "
                + ALBUM_COLUMN + " TEXT, "
                + GENRE_COLUMN + " TEXT, "
                + LATITUDE_COLUMN + " TEXT, "
                + LONGITUDE_COLUMN + " TEXT, "
                + USER_COLUMN + " TEXT, "
                + SOURCE_COLUMN + " TEXT, "
                + TIME_COLUMN + " TEXT)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade, from any old version, discards the queued plays instead of migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void addPlay(SongPlay play) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(SONGID_COLUMN, play.getLocalId());
        values.put(TITLE_COLUMN, (String) play.getSong().get("title"));
        values.put(ARTIST_COLUMN, (String) play.getSong().get("artist"));
        values.put(ALBUM_COLUMN, (String) play.getSong().get("album"));
        // Genre and location columns stay NULL when absent; rowToSongPlay turns a missing
        // coordinate back into a null location.
        String genre = (String) play.getSong().get("genre");
        if (genre != null) {
            values.put(GENRE_COLUMN, genre);
        }

        if (play.getLocation() != null) {
            // Coordinates are stored as decimal strings, so 51.5 becomes "51.5", and
            // Double.valueOf parses them back.
            values.put(LATITUDE_COLUMN, Double.toString(play.getLocation().getLat()));
            values.put(LONGITUDE_COLUMN, Double.toString(play.getLocation().getLon()));
        }
        values.put(USER_COLUMN, play.getUserId());
        values.put(SOURCE_COLUMN, play.getSource().getName());
        values.put(TIME_COLUMN, play.getTime());

        db.insert(TABLE_NAME, null, values);

        db.close();
    }

    /**
     * Serializes all queued plays to JSON with Gson and writes them to the debug log.
     */
    public void logQueue() {
        String jsonQueue = new Gson().toJson(getPlays());
        Lg.d(this, jsonQueue);
    }

    /**
     * Returns rows in whatever order SQLite yields them, since no ordering is requested. If a row
     * fails to convert, reading stops and the plays converted so far are returned.
     */
    public List<SongPlay> getPlays() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
        List<SongPlay> songPlays = new ArrayList<SongPlay>();
        try {
            while (c.moveToNext()) {
                songPlays.add(rowToSongPlay(c));
            }
        } catch (Exception e) {
            // Return the plays read so far
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return songPlays;
    }

    public void emptyQueue() {
        SQLiteDatabase db = getWritableDatabase();

        db.delete(TABLE_NAME, null, null);

        db.close();
    }

    /**
     * Counts rows by running a full-table query and reading the cursor's row count.
     */
    public int size() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        int size = cursor.getCount();
        cursor.close();
        db.close();
        return size;
    }

    /**
     * Reads columns by name, so it works with any projection that includes them; the cursor must
     * already be positioned on a row.
     */
    public SongPlay rowToSongPlay(Cursor cursor) {
        final String songId = cursor.getString(cursor.getColumnIndex(SONGID_COLUMN));
        final String user = cursor.getString(cursor.getColumnIndex(USER_COLUMN));
        final String source = cursor.getString(cursor.getColumnIndex(SOURCE_COLUMN));
        // Time sits in a TEXT column but is read back with getLong.
        final long time = cursor.getLong(cursor.getColumnIndex(TIME_COLUMN));
        final String title = cursor.getString(cursor.getColumnIndex(TITLE_COLUMN));
        final String artist = cursor.getString(cursor.getColumnIndex(ARTIST_COLUMN));
        final String album = cursor.getString(cursor.getColumnIndex(ALBUM_COLUMN));
        final String genre = cursor.getString(cursor.getColumnIndex(GENRE_COLUMN));
        Location location = null;
        // Double.valueOf throws on a NULL column, and the empty catch turns that into a null
        // location; both coordinates must parse for a location to be set.
        try {
            final Double lat = Double.valueOf(cursor.getString(cursor.getColumnIndex(LATITUDE_COLUMN)));
            final Double lon = Double.valueOf(cursor.getString(cursor.getColumnIndex(LONGITUDE_COLUMN)));
            // Longitude first, the same argument order PlayCollector uses.
            location = new Location(lon, lat);
        } catch (Exception e) {
        }

        // Album comes before artist in this argument list, unlike the column reads above.
        return new SongPlay(songId,
                title,
                album,
                artist,
                genre,
                location,
                user,
                source,
                time);
    }

}
