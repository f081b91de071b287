/*
 * Caches user summaries in a single SQLite table keyed by user id, for name lookups. Every write
 * goes through updateWithIncrement in one transaction. It inserts an unknown user with score 0, or
 * refreshes names, image and place, raising the score and last-use time when the user was used.
 * Every read goes through select, which returns at most ten distinct rows ordered by score, then
 * last use. Each read also prunes the table once it grows past 5000 rows. A schema version change
 * drops and recreates the table, discarding all cached users.
 */
package me.soundwave.soundwave.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.ui.MessageDispatcher;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class UserLookupCache extends SQLiteOpenHelper {
	/**
	 * Raising this makes onUpgrade drop every cached user.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "UserCache.db";
	private static final String TABLE_NAME = "userCache";

	private static final String ID_COLUMN = "userId";
	private static final String FIRSTNAME_COLUMN = "firstName";
	private static final String MIDDLENAME_COLUMN = "middleName";
	private static final String LASTNAME_COLUMN = "lastName";
	private static final String IMAGE_COLUMN = "image";
	private static final String PLACE_COLUMN = "place";

	private static final String SCORE_COLUMN = "score";
	private static final String LASTUPDATED_COLUMN = "lastUpdated";
	private static final String LASTUSED_COLUMN = "lastUsed";

	/**
	 * Once the row count exceeds this, pruning leaves half of it.
	 */
	private static final int MAX_ENTRIES = 5000;
	/**
	 * Each select returns at most this many rows, so search returns no more than ten users.
	 */
	private static final int LOOKUP_LIMIT = 10;

	@Inject
	public UserLookupCache(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters. Queries pass a null column list, and rows are read by index: 0 id,
		// 1 to 5 names, image and place, 6 score, 7 lastUpdated, 8 lastUsed.
		String sql = "CREATE TABLE " + TABLE_NAME + " (" + ID_COLUMN + " TEXT NOT NULL PRIMARY KEY, " + FIRSTNAME_COLUMN
				+ " TEXT NOT NULL, " + MIDDLENAME_COLUMN + " TEXT, " + LASTNAME_COLUMN + " TEXT NOT NULL, " + IMAGE_COLUMN
				+ " TEXT, " + PLACE_COLUMN + " TEXT, " + SCORE_COLUMN + " INTEGER DEFAULT 0, " + LASTUPDATED_COLUMN
				+ " INTEGER DEFAULT 0, " + LASTUSED_COLUMN + " INTEGER DEFAULT 0)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * A select with no filter; like any select, it may prune before returning.
	 */
	public boolean isEmpty() {
		Cursor c = select(null, null);
		try {
			return c.getCount() == 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Prefix match on any name column: "an" matches a user whose first, middle or last name starts
	 * with "an". Null text returns the ten best-ranked users.
	 */
	public List<User> search(String text) {
		Cursor c;
		if (text == null) {
			c = select(null, null);
		} else {
			String where = FIRSTNAME_COLUMN + " LIKE ? OR " + MIDDLENAME_COLUMN + " LIKE ? OR " + LASTNAME_COLUMN + " LIKE ?";
			c = select(where, new String[] { text + "%", text + "%", text + "%" });
		}
		List<User> users = new ArrayList<User>();
		try {
			while (c.moveToNext()) {
				users.add(rowToUser(c));
			}
		} finally {
			c.close();
		}
		MessageDispatcher.logDebugMessage("Found users: " + users.size());
		return users;
	}

	public User get(String userId) {
		// Blank ids return null without a query.
		if (!StringUtils.isBlank(userId)) {
			Cursor cursor = selectByUserId(userId);
			try {
				if (cursor.moveToFirst()) {
					return rowToUser(cursor);
				}
			} finally {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * used=true raises the score and stamps lastUsed only for an existing row; a new user is
	 * always inserted with score 0.
	 */
	public void update(User user, boolean used) {
		updateWithIncrement(user, used);
	}

	/**
	 * Each user gets its own transaction; passing false keeps existing scores and last-use times.
	 */
	public void update(Collection<User> users) {
		for (User user : users) {
			updateWithIncrement(user, false);
		}
	}

	public void remove(String userId) {
		String where = ID_COLUMN + " = ?";
		delete(where, new String[] { userId });
	}

	public void clear() {
		delete(null, null);
	}

	private User rowToUser(Cursor c) {
		MessageDispatcher.logDebugMessage("Found user: " + c.getString(0) + " - " + c.getString(1) + " - " + c.getString(2)
				+ " - " + c.getString(3) + " - " + c.getString(4) + " - " + c.getString(5) + " - " + c.getInt(6) + " - "
				+ c.getInt(7) + " - " + c.getInt(8));
		User user = new User();
		user.setId(c.getString(0));
		user.setFirstName(c.getString(1));
		user.setMiddleName(c.getString(2));
		user.setLastName(c.getString(3));
		user.setImage(c.getString(4));
		user.setPlace(c.getString(5));
		return user;
	}

	private Cursor selectByUserId(String userId) {
		String where = UserLookupCache.ID_COLUMN + " = ?";
		return select(where, new String[] { userId });
	}

	private Cursor select(String selection, String[] args) {
		// The distinct query returns all columns in table order, sorted by getSelectOrder and
		// capped at LOOKUP_LIMIT.
		Cursor c = getReadableDatabase().query(true, TABLE_NAME, null, selection, args, null, null, getSelectOrder(),
				String.valueOf(LOOKUP_LIMIT));

		// if the count exceeds max, prune down to half of max
		long count = DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_NAME);
		// Example: at 5001 rows, deleteCount is 5001 - 2500 = 2501, leaving 2500.
		if (count > MAX_ENTRIES) {
			pruneDatabase((int) (count - (MAX_ENTRIES / 2)));
		}

		return c;
	}

	private void updateWithIncrement(User user, boolean used) {
		MessageDispatcher.logDebugMessage("Updating user: " + user.getId() + " - " + user.getFullName());
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();

		Cursor cursor = null;
		try {
			// The existing row, read inside the transaction, decides between update and insert.
			cursor = selectByUserId(user.getId());

			ContentValues values = new ContentValues();
			values.put(FIRSTNAME_COLUMN, user.getFirstName());
			values.put(MIDDLENAME_COLUMN, user.getMiddleName());
			values.put(LASTNAME_COLUMN, user.getLastName());
			values.put(IMAGE_COLUMN, user.getImage());
			values.put(PLACE_COLUMN, user.getPlace());
			// Stamped on both the update and the insert path.
			values.put(LASTUPDATED_COLUMN, new Date().getTime());

			if (cursor.moveToFirst()) {
				MessageDispatcher.logDebugMessage("Updating...");
				if (used) {
					// The score is read from column 6 of the existing row, so 3 becomes 4.
					values.put(SCORE_COLUMN, cursor.getInt(6) + 1);
					values.put(LASTUSED_COLUMN, new Date().getTime());
				}

				updateByUserId(db, values, user.getId());
			} else {
				MessageDispatcher.logDebugMessage("Inserting...");
				values.put(ID_COLUMN, user.getId());
				values.put(SCORE_COLUMN, 0);

				db.insert(TABLE_NAME, null, values);
			}

			// Without this, endTransaction rolls back; an exception before it leaves the table
			// unchanged.
			db.setTransactionSuccessful();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.endTransaction();
		}
	}

	private void updateByUserId(SQLiteDatabase db, ContentValues values, String userId) {
		String where = ID_COLUMN + " = ?";
		db.update(TABLE_NAME, values, where, new String[] { userId });
	}

	private void delete(String where, String[] args) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		db.delete(TABLE_NAME, where, args);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Selects the deleteCount lowest-ranked rows (lowest score, then oldest last use, then oldest
	 * update) and deletes them one by one by id, all in one transaction.
	 */
	private void pruneDatabase(int deleteCount) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		Cursor c = db.query(TABLE_NAME, null, null, null, null, null, getPruneOrder(), String.valueOf(deleteCount));
		while (c.moveToNext()) {
			db.delete(TABLE_NAME, UserLookupCache.ID_COLUMN + " = ?", new String[] { c.getString(0) });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Highest score first; ties go to the most recently used.
	 */
	private String getSelectOrder() {
		return String.format("%s DESC, %s DESC", UserLookupCache.SCORE_COLUMN, UserLookupCache.LASTUSED_COLUMN);
	}

	private String getPruneOrder() {
		return String.format("%s ASC, %s ASC, %s ASC", UserLookupCache.SCORE_COLUMN, UserLookupCache.LASTUSED_COLUMN,
				UserLookupCache.LASTUPDATED_COLUMN);
	}
}
