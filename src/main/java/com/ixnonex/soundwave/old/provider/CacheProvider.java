/*
 * Serves a local SQLite cache of groups, deleted groups, messages, songs and users through the
 * ContentProvider interface. CacheUriMatcher turns each incoming URI into a code, and that code
 * picks the table, the query shape or the MIME type. The injected fields are filled in onCreate,
 * which Android calls before the other methods. Queries are built with SQLiteQueryBuilder, using
 * QueryHelperFactory or an inline join for the combined group and message views. Writes go through
 * performInsert, update or delete and then notify observers of the touched URI, and a special key
 * in the inserted values turns an insert into an insert-or-replace.
 */
package com.ixnonex.soundwave.old.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.db.SoundwaveCache;
import com.ixnonex.soundwave.old.log.Lg;

import java.util.Arrays;

import roboguice.RoboGuice;

public class CacheProvider extends ContentProvider {
    /**
     * Marker key a caller may put in ContentValues. When its value is true, performInsert removes
     * it and calls replace instead of insert, so a row whose unique key already exists is
     * overwritten rather than rejected.
     */
    public static final String SQL_INSERT_OR_REPLACE =
        "__sql_insert_or_replace"; // used for bulkInsert and performInsert

    /**
     * These fields are null until onCreate injects them.
     */
    @Inject private SoundwaveCache dbHelper;
    @Inject private CacheUriMatcher uriMatcher;
    @Inject private UserSession userSession;



    @Override
    public boolean onCreate() {
        // The system creates the provider rather than Guice, so the fields are injected by hand
        // here; returning true reports that the provider loaded.
        RoboGuice.injectMembers(getContext(), this);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder) {
        Lg.v(this, "query(uri=" + uri + ", proj=" + Arrays.toString(projection)
            + ")");
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String groupBy = null;

        // Each code sets the FROM clause. The by-id codes also add a WHERE clause on the id taken
        // from the URI's last segment.
        switch (uriMatcher.match(uri)) {
        case CacheUriMatcher.DELETED_GROUP_ID:
            queryById(qb, "deleted_groups", "_id", uri);
            break;

        case CacheUriMatcher.GROUP_ID:
            queryById(qb, "groups", "_id", uri);
            break;

        case CacheUriMatcher.GROUPS:
            qb.setTables("groups");
            break;

        // Only the helper's joins and GROUP BY clause are used here; the caller's projection,
        // selection and sort still apply. The cursor watches the plain groups URI, so writes that
        // notify that URI also refresh this view.
        case CacheUriMatcher.GROUPS_COMBINED:
            QueryHelper qh = QueryHelperFactory.getCombinedGroupsQueryHelper();
            qb.setTables(qh.getTables());
            groupBy = qh.getGroupByClause();
            uri = DatabaseSchema.GroupSchema.CONTENT_URI;
            break;

        case CacheUriMatcher.MESSAGES:
            qb.setTables("messages");
            break;

        // Messages are joined with their author and song. Rows default to oldest first when the
        // caller gives no sort order, and the cursor watches the plain messages URI.
        case CacheUriMatcher.MESSAGES_COMBINED:
            qb.setTables(getCombinedMessagesTables());
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "timestamp ASC";
            }
            uri = DatabaseSchema.MessageSchema.CONTENT_URI;
            break;

        // Songs are looked up by their song_id column, not by _id.
        case CacheUriMatcher.SONG_ID:
            queryById(qb, "songs", "song_id", uri);
            break;

        case CacheUriMatcher.USERS:
            qb.setTables("users");
            break;

        case CacheUriMatcher.USER_ID:
            queryById(qb, "users", "_id", uri);
            break;

        // Any code without a branch above is rejected, including NO_MATCH for an unregistered
        // path.
        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // groupBy stays null except for the combined groups view, and the HAVING clause is always
        // null.
        Cursor c = qb.query(
            db, projection, selection, selectionArgs, groupBy, null, sortOrder);

        // For the combined cases, uri was replaced above with the base table's URI, so this
        // registers the cursor on that URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Each value set is inserted through performInsert, and observers are notified once at the
        // end on the request URI rather than once per row. The count is the number of value sets
        // processed, whatever id each insert returned.
        int i = 0;
        for (ContentValues cv : values){
            performInsert(uri, cv);
            i++;
        }
        notifyChanges(uri);
        return i;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Lg.d(this, "insert uri: " + uri.toString());
        // Notification goes to the returned URI: the row URI with the new id appended, or the
        // table URI when the insert gave no positive id.
        Uri nUri = performInsert(uri, values);
        notifyChanges(nUri);
        return nUri;
    }

    @Override
    public int update(Uri uri, ContentValues values,
            String selection, String[] selectionArgs) {
        Lg.d(this, "update uri: " + uri.toString());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName;

        // Only the groups and messages tables accept updates, and rows are narrowed only by the
        // selection. Observers are notified only when at least one row changed.
        switch (uriMatcher.match(uri)) {
        case CacheUriMatcher.GROUPS:
            tableName = "groups";
            break;

        case CacheUriMatcher.MESSAGES:
            tableName = "messages";
            break;

        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        int rows = db.update(tableName, values, selection, selectionArgs);
        if (rows > 0) {
            notifyChanges(uri);
        }
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName;

        // Deletes work only on whole-table URIs, so callers narrow the rows through the selection.
        // Observers are notified only when a row was removed.
        switch (uriMatcher.match(uri)) {
        case CacheUriMatcher.DELETED_GROUPS:
            tableName = "deleted_groups";
            break;

        case CacheUriMatcher.GROUPS:
            tableName = "groups";
            break;

        case CacheUriMatcher.MESSAGES:
            tableName = "messages";
            break;

        case CacheUriMatcher.USERS:
            tableName = "users";
            break;

        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.delete(tableName, selection, selectionArgs);
        if (count > 0) {
            notifyChanges(uri);
        }
        Lg.d(this, count + " deleted");
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String type;

        // Each known code maps to either a directory type or a single-item type. The combined
        // views report the same type as their base table.
        switch (uriMatcher.match(uri)) {
        case CacheUriMatcher.DELETED_GROUPS:
            type = DatabaseSchema.DeletedGroupSchema.CONTENT_TYPE;
            break;

        case CacheUriMatcher.DELETED_GROUP_ID:
            type = DatabaseSchema.DeletedGroupSchema.CONTENT_ITEM_TYPE;
            break;

        case CacheUriMatcher.GROUP_ID:
            type = DatabaseSchema.GroupSchema.CONTENT_ITEM_TYPE;
            break;

        case CacheUriMatcher.GROUPS:
            type = DatabaseSchema.GroupSchema.CONTENT_TYPE;
            break;

        case CacheUriMatcher.GROUPS_COMBINED:
            type = DatabaseSchema.GroupSchema.CONTENT_TYPE;
            break;

        case CacheUriMatcher.MESSAGES:
            type = DatabaseSchema.MessageSchema.CONTENT_TYPE;
            break;

        case CacheUriMatcher.MESSAGES_COMBINED:
            type = DatabaseSchema.MessageSchema.CONTENT_TYPE;
            break;

        case CacheUriMatcher.MESSAGE_ID:
            type = DatabaseSchema.MessageSchema.CONTENT_ITEM_TYPE;
            break;

        case CacheUriMatcher.SONGS:
            type = DatabaseSchema.SongSchema.CONTENT_TYPE;
            break;

        case CacheUriMatcher.SONG_ID:
            type = DatabaseSchema.SongSchema.CONTENT_ITEM_TYPE;
            break;

        case CacheUriMatcher.USERS:
            type = DatabaseSchema.UserSchema.CONTENT_TYPE;
            break;

        case CacheUriMatcher.USER_ID:
            type = DatabaseSchema.UserSchema.CONTENT_ITEM_TYPE;
            break;

        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        return type;
    }

    /**
     * Shared by insert and bulkInsert. It resolves the table and its base content URI from the
     * request URI, then writes the row; notifying observers is left to the caller.
     */
    private Uri performInsert(Uri uri, ContentValues originalValues) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName;
        Uri contentUri;

        switch (uriMatcher.match(uri)) {
        case CacheUriMatcher.DELETED_GROUPS:
            tableName = "deleted_groups";
            contentUri = DatabaseSchema.DeletedGroupSchema.CONTENT_URI;
            break;

        case CacheUriMatcher.GROUPS:
            tableName = "groups";
            contentUri = DatabaseSchema.GroupSchema.CONTENT_URI;
            break;

        case CacheUriMatcher.MESSAGES:
            tableName = "messages";
            contentUri = DatabaseSchema.MessageSchema.CONTENT_URI;
            break;

        case CacheUriMatcher.SONGS:
            tableName = "songs";
            contentUri = DatabaseSchema.SongSchema.CONTENT_URI;
            break;

        case CacheUriMatcher.USERS:
            tableName = "users";
            contentUri = DatabaseSchema.UserSchema.CONTENT_URI;
            break;

        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        boolean replace = false;
        // The marker is not a column, so it is removed before the write. This changes the
        // ContentValues object the caller passed in.
        if(originalValues.containsKey(SQL_INSERT_OR_REPLACE)) {
            replace = originalValues.getAsBoolean(SQL_INSERT_OR_REPLACE);
            originalValues.remove(SQL_INSERT_OR_REPLACE);
        }

        long id;
        if(replace) {
            id = db.replace(tableName, null, originalValues);
        } else {
            id = db.insert(tableName, null, originalValues);
        }
        // insert and replace return -1 on failure, so any id that is not positive falls back to
        // the table URI. For example, id 42 in groups gives the groups content URI with the
        // segment 42 appended.
        if (id > 0) {
            return ContentUris.withAppendedId(contentUri, id);
        } else {
            return contentUri;
        }
    }

    /**
     * Builds the FROM clause "messages m LEFT JOIN users u ON (m.user_id = u._id) LEFT JOIN songs
     * s ON (m.song_id = s.song_id)". The left joins keep messages that have no matching user or
     * song; those rows get null user and song columns.
     */
    private String getCombinedMessagesTables() {
        String messages = "messages";
        String users = "users";
        String songs = "songs";

        String m = "m"; // messages
        String u = "u"; // users
        String s = "s"; // songs

        String user_id = "user_id";
        String song_id = "song_id";

        return String.format(
            "%s %s LEFT JOIN %s %s ON (%s.%s = %s.%s)" +
            " LEFT JOIN %s %s ON (%s.%s = %s.%s)",
            messages,
            m,
            users,
            u,
                m, user_id,
                u, "_id",
            songs,
            s,
                m, song_id,
                s, song_id);
    }

    /**
     * The null observer means no observer is skipped. Passing false for syncToNetwork means these
     * changes do not request a network sync.
     */
    private void notifyChanges(Uri... uris) {
        ContentResolver resolver = getContext().getContentResolver();
        for(Uri uri : uris) {
            resolver.notifyChange(uri, null, false);
        }
    }

    /**
     * Limits the query to the row whose id column equals the URI's last path segment. For example,
     * a segment of 7 on users gives _id = '7', with any quote inside the segment escaped.
     */
    private void queryById(
            SQLiteQueryBuilder qb, String table, String idColumnName, Uri uri) {
        qb.setTables(table);
        // the id comes from the uri, so it is added as an escaped literal
        qb.appendWhere(idColumnName + " = ");
        qb.appendWhereEscapeString(uri.getLastPathSegment());
    }
}
