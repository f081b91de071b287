/*
 * SQLite-backed store for song plays that could not be sent, one row per play in a single table,
 * so they can be sent later in one batch. PlayCollector adds a row after a failed push and checks
 * size before a batch push. It passes the queue itself to build that batch, then empties the table
 * after success or a permanent error. Each method opens and closes its own database handle.
 */
package me.soundwave.soundwave.collector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.Location;
import me.soundwave.soundwave.model.SongPlay;

@Singleton
public class PlayQueue extends SQLiteOpenHelper {

	/* Constants */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "PlayQueue.db";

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
		// id is the autoincrement key; the other ten columns are TEXT, so time and coordinates are
		// stored as text and parsed back when read.
		String sql = "CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT)";
		db.execSQL(String.format(sql, TABLE_NAME, ID_COLUMN, SONGID_COLUMN, TITLE_COLUMN, ARTIST_COLUMN, ALBUM_COLUMN, GENRE_COLUMN, LATITUDE_COLUMN, LONGITUDE_COLUMN, USER_COLUMN,
				SOURCE_COLUMN, TIME_COLUMN));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * Adds a song play to the queue
	 */
	public void addPlay(SongPlay p) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(SONGID_COLUMN, p.getLocalId());
		values.put(TITLE_COLUMN, (String) p.getSong().get("title"));
		values.put(ARTIST_COLUMN, (String) p.getSong().get("artist"));
		values.put(ALBUM_COLUMN, (String) p.getSong().get("album"));

		String genre = (String) p.getSong().get("genre");
		// Genre and coordinates are left NULL when absent; rowToSongPlay turns them back into null
		// values.
		if (genre != null)
			values.put(GENRE_COLUMN, genre);

		if (p.getLocation() != null) {
			values.put(LATITUDE_COLUMN, Double.toString(p.getLocation().getLat()));
			values.put(LONGITUDE_COLUMN, Double.toString(p.getLocation().getLon()));
		}

		values.put(USER_COLUMN, p.getUserId());
		values.put(SOURCE_COLUMN, p.getSource().getName());
		values.put(TIME_COLUMN, p.getTime());

		db.insert(TABLE_NAME, null, values);
		db.close();
	}

	public void logQueue() {
		Gson gson = new Gson();
		Lg.d(this, gson.toJson(getPlays()));
	}

	/**
	 * Builds the play queue based upon whatever is in the table
	 */
	public List<SongPlay> getPlays() {
		SQLiteDatabase db = getReadableDatabase();
		// No order is requested, so rows come back in whatever order SQLite returns them.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		List<SongPlay> playQueue = new ArrayList<SongPlay>();
		try {
			// An exception while converting a row stops the loop silently, and the plays read so
			// far are returned.
			while (cursor.moveToNext())
				playQueue.add(rowToSongPlay(cursor));
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return playQueue;
	}

	/**
	 * Empties the table
	 */
	public void emptyQueue() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
		db.close();
	}

	public int size() {
		SQLiteDatabase db = getReadableDatabase();
		// Counts by querying every row; an empty table gives 0.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		int size = cursor.getCount();
		cursor.close();
		db.close();
		return size;
	}

	/**
	 * Converts a single row in the queue to a SongPlay object
	 */
	public SongPlay rowToSongPlay(Cursor c) {
		// Columns are looked up by name, so their order in the table does not matter.
		String songId = c.getString(c.getColumnIndex(SONGID_COLUMN));
		String userId = c.getString(c.getColumnIndex(USER_COLUMN));
		String source = c.getString(c.getColumnIndex(SOURCE_COLUMN));
		long time = c.getLong(c.getColumnIndex(TIME_COLUMN));
		String title = c.getString(c.getColumnIndex(TITLE_COLUMN));
		String artist = c.getString(c.getColumnIndex(ARTIST_COLUMN));
		String album = c.getString(c.getColumnIndex(ALBUM_COLUMN));
		String genre = c.getString(c.getColumnIndex(GENRE_COLUMN));
		Location l = null;

		try {
			// A NULL coordinate makes Double.valueOf throw, which leaves l null rather than
			// failing the row.
			double latitude = Double.valueOf(c.getString(c.getColumnIndex(LATITUDE_COLUMN)));
			double longitude = Double.valueOf(c.getString(c.getColumnIndex(LONGITUDE_COLUMN)));
			l = new Location(longitude, latitude);
		} catch (Exception e) {

		}

		return new SongPlay(songId, title, album, artist, genre, l, userId, source, time);
	}
}
