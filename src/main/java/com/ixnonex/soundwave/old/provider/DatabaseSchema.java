package com.ixnonex.soundwave.old.provider;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.ixnonex.soundwave.old.model.ContactUser;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.model.GroupMessage;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.SoundcloudMeta;
import com.ixnonex.soundwave.old.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tables, content URIs and types of the local cache served by CacheProvider, with the queries and
 * writes its callers make. The tables themselves are created by SoundwaveCache.
 */
public final class DatabaseSchema {

    public static final String AUTHORITY = "me.soundwave.soundwave.provider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private static final String CONTENT_TYPE_PREFIX = "vnd.android.cursor.dir/vnd.me.soundwave.soundwave.";
    private static final String CONTENT_ITEM_TYPE_PREFIX = "vnd.android.cursor.item/vnd.me.soundwave.soundwave.";

    private DatabaseSchema() {
    }

    public static final class DeletedGroupSchema {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("deleted_groups").build();
        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + "deleted_groups";
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + "deleted_groups";

        public static final String ID = "_id";

        private DeletedGroupSchema() {
        }

        /**
         * True when the group id is recorded in deleted_groups.
         */
        public static boolean isDeleted(ContentResolver resolver, String groupId) {
            if (groupId == null) {
                return false;
            }
            Cursor cursor = resolver.query(CacheUriMatcher.getContentUriForId(CONTENT_URI, groupId),
                    new String[]{ID}, null, null, null);
            if (cursor == null) {
                return false;
            }
            try {
                return cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
        }

        /**
         * Records the group id in deleted_groups.
         */
        public static void addToDeletedGroups(ContentResolver resolver, String groupId) {
            ContentValues values = new ContentValues();
            values.put(CacheProvider.SQL_INSERT_OR_REPLACE, true);
            values.put(ID, groupId);
            resolver.insert(CONTENT_URI, values);
        }
    }

    public static final class GroupSchema {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("groups").build();
        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + "groups";
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + "groups";

        public static final String ID = "_id";
        public static final String TOPIC = "topic";
        public static final String DESCRIPTION = "description";
        public static final String MESSAGE_CHANNEL = "message_channel";
        public static final String GLOBAL_MESSAGE_CHANNEL = "global_message_channel";
        public static final String OWNER = "owner";
        public static final String GROUP_IMAGE = "group_image";
        public static final String LAST_UPDATED = "last_updated";
        public static final String CREATED_TIME = "created_time";
        public static final String SOURCE_USER_ID = "source_user_id";
        public static final String STATE = "state";

        public static final Uri CONTENT_URI_COMBINED = CacheUriMatcher.getContentUriForCombined(CONTENT_URI);

        private GroupSchema() {
        }

        /**
         * Loads one row per group with its newest message, song, author, inviter and unread count.
         */
        public static Loader<Cursor> createCombinedGroupLoader(FragmentActivity activity) {
            QueryHelper queryHelper = QueryHelperFactory.getCombinedGroupsQueryHelper();
            return new CursorLoader(activity, CONTENT_URI_COMBINED, queryHelper.getProjection(),
                    queryHelper.getSelection(), queryHelper.getSelectionArgs(), queryHelper.getOrderByClause());
        }

        public static void insertGroup(ContentResolver resolver, Group group) {
            resolver.insert(CONTENT_URI, toContentValues(group));
        }

        /**
         * Removes the group and every cached message of it.
         */
        public static void deleteGroupAndMessages(ContentResolver resolver, String groupId) {
            resolver.delete(CONTENT_URI, ID + " = ?", new String[]{groupId});
            resolver.delete(MessageSchema.CONTENT_URI, MessageSchema.GROUP_ID + " = ?", new String[]{groupId});
        }

        /**
         * Writes the given groups in one batch, replacing cached rows with the same id.
         */
        public static void synchroniseGroups(ContentProviderClient provider, List<Group> groups)
                throws RemoteException {
            ContentValues[] values = new ContentValues[groups.size()];
            for (int i = 0; i < groups.size(); i++) {
                values[i] = toContentValues(groups.get(i));
            }
            provider.bulkInsert(CONTENT_URI, values);
        }

        private static ContentValues toContentValues(Group group) {
            ContentValues values = new ContentValues();
            values.put(CacheProvider.SQL_INSERT_OR_REPLACE, true);
            values.put(ID, group.getId());
            values.put(TOPIC, group.getTopic());
            values.put(DESCRIPTION, group.getDescription());
            values.put(MESSAGE_CHANNEL, group.getMessageChannel());
            values.put(GLOBAL_MESSAGE_CHANNEL, group.getGlobalMessageChannel());
            values.put(OWNER, group.getOwner());
            values.put(GROUP_IMAGE, group.getImageURL());
            values.put(LAST_UPDATED, group.getUpdatedTime());
            values.put(CREATED_TIME, group.getCreatedTime());
            values.put(SOURCE_USER_ID, group.getSourceUserId());
            values.put(STATE, group.getState());
            return values;
        }

        /**
         * The cached group with this id, or null when it is not cached.
         */
        public static Group findGroupById(ContentResolver resolver, String groupId) {
            if (groupId == null) {
                return null;
            }
            Cursor cursor = resolver.query(CacheUriMatcher.getContentUriForId(CONTENT_URI, groupId),
                    null, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                return cursor.moveToFirst() ? getGroupFromCursor(cursor) : null;
            } finally {
                cursor.close();
            }
        }

        /**
         * The message channels of all cached groups.
         */
        public static List<String> getGroupChannels(ContentResolver resolver) {
            List<String> channels = new ArrayList<String>();
            Cursor cursor = resolver.query(CONTENT_URI, new String[] {MESSAGE_CHANNEL}, null, null, null);
            if (cursor == null) {
                return channels;
            }
            try {
                while (cursor.moveToNext()) {
                    channels.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            return channels;
        }

        public static Group getGroupFromCursor(Cursor cursor) {
            Group group = new Group();
            group.setId(cursor.getString(cursor.getColumnIndexOrThrow(ID)));
            group.setTopic(cursor.getString(cursor.getColumnIndexOrThrow(TOPIC)));
            group.setDescription(cursor.getString(cursor.getColumnIndexOrThrow(DESCRIPTION)));
            group.setMessageChannel(cursor.getString(cursor.getColumnIndexOrThrow(MESSAGE_CHANNEL)));
            group.setGlobalMessageChannel(cursor.getString(cursor.getColumnIndexOrThrow(GLOBAL_MESSAGE_CHANNEL)));
            group.setOwner(cursor.getString(cursor.getColumnIndexOrThrow(OWNER)));
            group.setImageURL(cursor.getString(cursor.getColumnIndexOrThrow(GROUP_IMAGE)));
            group.setUpdatedTime(cursor.getLong(cursor.getColumnIndexOrThrow(LAST_UPDATED)));
            group.setCreatedTime(cursor.getLong(cursor.getColumnIndexOrThrow(CREATED_TIME)));
            group.setSourceUserId(cursor.getString(cursor.getColumnIndexOrThrow(SOURCE_USER_ID)));
            group.setState(cursor.getString(cursor.getColumnIndexOrThrow(STATE)));
            return group;
        }
    }

    public static final class MessageSchema {
        public static final Uri CONTENT_URI = GroupSchema.CONTENT_URI.buildUpon().appendPath("messages").build();
        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + "messages";
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + "messages";

        /**
         * Messages joined with their author's and song's columns, oldest first.
         */
        public static final Uri CONTENT_URI_COMBINED = CacheUriMatcher.getContentUriForCombined(CONTENT_URI);

        public static final String MESSAGE_ID = "message_id";
        public static final String BODY = "body";
        public static final String TYPE = "type";
        public static final String TIMESTAMP = "timestamp";
        public static final String GROUP_ID = "group_id";
        public static final String USER_ID = "user_id";
        public static final String SONG_ID = "song_id";
        public static final String LAST_UPDATED = "last_updated";
        public static final String STATUS = "status";
        public static final String FROM_HISTORY = "from_history";

        private MessageSchema() {
        }

        /**
         * Writes the messages in one batch, replacing cached rows with the same id. Null entries
         * are skipped.
         */
        public static void insertMessages(ContentResolver resolver, GroupMessage... messages) {
            List<ContentValues> values = new ArrayList<ContentValues>();
            for (GroupMessage message : messages) {
                if (message != null) {
                    values.add(toContentValues(message));
                }
            }
            resolver.bulkInsert(CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }

        public static GroupMessage getMessageFromCursor(Cursor cursor) {
            GroupMessage message = new GroupMessage();
            message.setMessageId(cursor.getString(cursor.getColumnIndexOrThrow(MESSAGE_ID)));
            message.setBody(cursor.getString(cursor.getColumnIndexOrThrow(BODY)));
            message.setMessageType(cursor.getString(cursor.getColumnIndexOrThrow(TYPE)));
            message.setTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow(TIMESTAMP)));
            message.setHangoutId(cursor.getString(cursor.getColumnIndexOrThrow(GROUP_ID)));
            message.setSourceUserId(cursor.getString(cursor.getColumnIndexOrThrow(USER_ID)));
            message.setSongId(cursor.getString(cursor.getColumnIndexOrThrow(SONG_ID)));
            message.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(STATUS)));
            message.setFromHistory(cursor.getInt(cursor.getColumnIndexOrThrow(FROM_HISTORY)) == 1);
            return message;
        }

        /**
         * The time of the group's newest stored message, or null when none is stored.
         */
        public static Long getLastHistoryTime(ContentResolver resolver, String groupId) {
            return getHistoryTime(resolver, groupId, "MAX");
        }

        /**
         * The time of the group's oldest stored message, or null when none is stored.
         */
        public static Long getFirstHistoryTime(ContentResolver resolver, String groupId) {
            return getHistoryTime(resolver, groupId, "MIN");
        }

        private static Long getHistoryTime(ContentResolver resolver, String groupId, String aggregate) {
            Cursor cursor = resolver.query(CONTENT_URI, new String[]{aggregate + "(" + TIMESTAMP + ")"},
                    GROUP_ID + " = ?", new String[]{groupId}, null);
            if (cursor == null) {
                return null;
            }
            try {
                return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
            } finally {
                cursor.close();
            }
        }

        private static ContentValues toContentValues(GroupMessage message) {
            ContentValues values = new ContentValues();
            values.put(CacheProvider.SQL_INSERT_OR_REPLACE, true);
            values.put(MESSAGE_ID, message.getMessageId());
            values.put(BODY, message.getBody());
            values.put(TYPE, message.getMessageType());
            values.put(TIMESTAMP, message.getTimeStamp());
            values.put(GROUP_ID, message.getHangoutId());
            values.put(USER_ID, message.getSourceUserId());
            values.put(SONG_ID, message.getSong() != null ? message.getSong().getId() : message.getSongId());
            values.put(LAST_UPDATED, System.currentTimeMillis());
            if (message.getStatus() != 0) {
                values.put(STATUS, message.getStatus());
            }
            values.put(FROM_HISTORY, message.isFromHistory() ? 1 : 0);
            return values;
        }
    }

    public static final class SongSchema {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("songs").build();
        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + "songs";
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + "songs";

        public static final String SONG_ID = "song_id";
        public static final String TITLE = "title";
        public static final String ARTIST = "artist";
        public static final String CLIP = "clip";
        public static final String SC_CLIP = "sc_clip";
        public static final String ALBUM_IMAGE = "album_image";
        public static final String LAST_UPDATED = "last_updated";

        private SongSchema() {
        }

        public static void insertSong(ContentResolver resolver, Song song) {
            ContentValues values = new ContentValues();
            values.put(CacheProvider.SQL_INSERT_OR_REPLACE, true);
            values.put(SONG_ID, song.getId());
            values.put(TITLE, song.getTitle());
            values.put(ARTIST, song.getArtist());
            values.put(CLIP, song.getClipURL());
            if (song.getSoundcloudMeta() != null) {
                values.put(SC_CLIP, song.getSoundcloudMeta().getStreamUrl());
            }
            values.put(ALBUM_IMAGE, song.getImageURL());
            values.put(LAST_UPDATED, System.currentTimeMillis());
            resolver.insert(CONTENT_URI, values);
        }

        /**
         * The song with the given id from the song columns of a joined row.
         */
        public static Song getSongFromCursor(String songId, Cursor cursor) {
            Song song = new Song();
            song.setId(songId);
            song.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(TITLE)));
            song.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(ARTIST)));
            song.setClipURL(cursor.getString(cursor.getColumnIndexOrThrow(CLIP)));
            song.setImageURL(cursor.getString(cursor.getColumnIndexOrThrow(ALBUM_IMAGE)));
            String soundcloudClip = cursor.getString(cursor.getColumnIndexOrThrow(SC_CLIP));
            if (soundcloudClip != null) {
                SoundcloudMeta soundcloudMeta = new SoundcloudMeta();
                soundcloudMeta.setStreamUrl(soundcloudClip);
                song.setSoundcloudMeta(soundcloudMeta);
            }
            return song;
        }
    }

    public static final class UserSchema {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("users").build();
        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + "users";
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + "users";

        public static final String ID = "_id";
        public static final String FIRST_NAME = "f_name";
        public static final String MIDDLE_NAME = "m_name";
        public static final String LAST_NAME = "l_name";
        public static final String FULL_NAME = "full_name";
        public static final String IMAGE = "image";
        public static final String PHONE_NUMBERS = "phone_numbers";
        public static final String EMAILS = "emails";
        public static final String IS_EXTERNAL = "is_external";
        public static final String BUCKET = "bucket";
        public static final String PLACE = "place";
        public static final String SCORE = "score";
        public static final String LAST_USED = "last_used";
        public static final String LAST_UPDATED = "last_updated";
        public static final String IS_TEMPORARY = "is_temporary";

        /**
         * The lookup columns in the order UserLookupAdapter.cursorToUser reads them.
         */
        private static final String[] LOOKUP_PROJECTION = {ID, FIRST_NAME, MIDDLE_NAME, LAST_NAME, IMAGE, PLACE};

        private UserSchema() {
        }

        /**
         * Soundwave users (not device contacts) whose first, last or full name starts with the given
         * text, leaving out the given user. Most used first, then by first name.
         */
        public static Cursor findInternalUsersByName(ContentResolver resolver, String name, String excludedUserId) {
            String prefix = (name == null ? "" : name) + "%";
            return resolver.query(CONTENT_URI, LOOKUP_PROJECTION,
                    IS_EXTERNAL + " = 0 AND " + ID + " != ? AND (" + FIRST_NAME + " LIKE ? OR " + LAST_NAME
                            + " LIKE ? OR " + FULL_NAME + " LIKE ?)",
                    new String[]{String.valueOf(excludedUserId), prefix, prefix, prefix},
                    SCORE + " DESC, " + FIRST_NAME + " ASC");
        }

        public static void insertUser(ContentResolver resolver, User user) {
            long[] usage = getUsage(resolver, user.getId());
            resolver.insert(CONTENT_URI, toContentValues(user, false, usage[0], usage[1]));
        }

        public static void insertUser(ContentProviderClient provider, User user) throws RemoteException {
            provider.insert(CONTENT_URI, toContentValues(user, false, 0, 0));
        }

        /**
         * The cached row of the user, if any.
         */
        public static Cursor findUserById(ContentResolver resolver, String userId) {
            return resolver.query(CacheUriMatcher.getContentUriForId(CONTENT_URI, userId), null, null, null, null);
        }

        public static Cursor findUserById(ContentProviderClient provider, String userId) throws RemoteException {
            return provider.query(CacheUriMatcher.getContentUriForId(CONTENT_URI, userId), null, null, null, null);
        }

        /**
         * True when at least one Soundwave user (not a device contact) is cached.
         */
        public static boolean hasInternalUsers(ContentResolver resolver) {
            Cursor cursor = resolver.query(CONTENT_URI, new String[]{ID}, IS_EXTERNAL + " = ?",
                    new String[]{"0"}, null);
            if (cursor == null) {
                return false;
            }
            try {
                return cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
        }

        /**
         * The user of a users row.
         */
        public static User getUserFromCursor(Cursor cursor) {
            User user = getUserFromCursor(cursor.getString(cursor.getColumnIndexOrThrow(ID)), cursor);
            user.setPlace(cursor.getString(cursor.getColumnIndexOrThrow(PLACE)));
            return user;
        }

        /**
         * The user with the given id from the name and image columns of a joined row.
         */
        public static User getUserFromCursor(String userId, Cursor cursor) {
            return getUserFromColumns(userId, cursor, FIRST_NAME, MIDDLE_NAME, LAST_NAME, IMAGE);
        }

        /**
         * The group's inviter from the inv_ columns of a combined group row.
         */
        public static User getInviterFromCursor(String inviterId, Cursor cursor) {
            return getUserFromColumns(inviterId, cursor, "inv_" + FIRST_NAME, "inv_" + MIDDLE_NAME,
                    "inv_" + LAST_NAME, "inv_" + IMAGE);
        }

        public static ContactUser getContactUserFromCursor(Cursor cursor) {
            ContactUser user = new ContactUser();
            user.setId(cursor.getString(cursor.getColumnIndexOrThrow(ID)));
            user.setFirstName(cursor.getString(cursor.getColumnIndexOrThrow(FIRST_NAME)));
            user.setMiddleName(cursor.getString(cursor.getColumnIndexOrThrow(MIDDLE_NAME)));
            user.setLastName(cursor.getString(cursor.getColumnIndexOrThrow(LAST_NAME)));
            user.setImage(cursor.getString(cursor.getColumnIndexOrThrow(IMAGE)));
            user.setPlace(cursor.getString(cursor.getColumnIndexOrThrow(PLACE)));
            user.setExternal(cursor.getInt(cursor.getColumnIndexOrThrow(IS_EXTERNAL)) == 1);
            user.setPhoneList(split(cursor.getString(cursor.getColumnIndexOrThrow(PHONE_NUMBERS))));
            user.setEmailList(split(cursor.getString(cursor.getColumnIndexOrThrow(EMAILS))));
            return user;
        }

        private static User getUserFromColumns(String userId, Cursor cursor, String firstName,
                String middleName, String lastName, String image) {
            User user = new User();
            user.setId(userId);
            user.setFirstName(cursor.getString(cursor.getColumnIndexOrThrow(firstName)));
            user.setMiddleName(cursor.getString(cursor.getColumnIndexOrThrow(middleName)));
            user.setLastName(cursor.getString(cursor.getColumnIndexOrThrow(lastName)));
            user.setImage(cursor.getString(cursor.getColumnIndexOrThrow(image)));
            return user;
        }

        private static String[] split(String joined) {
            return TextUtils.isEmpty(joined) ? new String[0] : joined.split(",");
        }

        public static void insertUsers(ContentResolver resolver, User... users) {
            insertUsers(resolver, false, users);
        }

        /**
         * Writes the users in one batch, replacing cached rows with the same id. Temporary users are
         * the ones only seen in search results.
         */
        public static void insertUsers(ContentResolver resolver, boolean isTemporary, User... users) {
            ContentValues[] values = new ContentValues[users.length];
            for (int i = 0; i < users.length; i++) {
                long[] usage = getUsage(resolver, users[i].getId());
                values[i] = toContentValues(users[i], isTemporary, usage[0], usage[1]);
            }
            resolver.bulkInsert(CONTENT_URI, values);
        }

        private static long[] getUsage(ContentResolver resolver, String userId) {
            long[] usage = new long[2];
            Cursor cursor = resolver.query(CacheUriMatcher.getContentUriForId(CONTENT_URI, userId),
                    new String[]{SCORE, LAST_USED}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        usage[0] = cursor.getLong(0);
                        usage[1] = cursor.getLong(1);
                    }
                } finally {
                    cursor.close();
                }
            }
            return usage;
        }

        /**
         * Stores the user with its lookup score raised by one and marks it as used now, so it ranks
         * higher in later lookups.
         */
        public static void insertUserWithIncrementedScore(ContentResolver resolver, User user) {
            long score = 0;
            Cursor cursor = resolver.query(CacheUriMatcher.getContentUriForId(CONTENT_URI, user.getId()),
                    new String[]{SCORE}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        score = cursor.getLong(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            resolver.insert(CONTENT_URI, toContentValues(user, false, score + 1, System.currentTimeMillis()));
        }

        public static void deleteExternalUsers(ContentResolver resolver) {
            resolver.delete(CONTENT_URI, IS_EXTERNAL + " = ?", new String[]{"1"});
        }

        private static ContentValues toContentValues(User user, boolean isTemporary, long score, long lastUsed) {
            ContentValues values = new ContentValues();
            values.put(CacheProvider.SQL_INSERT_OR_REPLACE, true);
            values.put(ID, user.getId());
            values.put(FIRST_NAME, user.getFirstName());
            values.put(MIDDLE_NAME, user.getMiddleName());
            values.put(LAST_NAME, user.getLastName());
            String fullName = user.getFullNameAbbreviated();
            values.put(FULL_NAME, fullName);
            values.put(IMAGE, user.getImage());
            values.put(PLACE, user.getPlace());
            values.put(BUCKET, fullName.isEmpty() ? "#" : fullName.substring(0, 1).toUpperCase(Locale.getDefault()));
            values.put(SCORE, score);
            values.put(LAST_USED, lastUsed);
            values.put(LAST_UPDATED, System.currentTimeMillis());
            values.put(IS_TEMPORARY, isTemporary ? 1 : 0);
            if (user instanceof ContactUser) {
                ContactUser contactUser = (ContactUser) user;
                values.put(IS_EXTERNAL, contactUser.isExternal() ? 1 : 0);
                if (contactUser.getPhoneList() != null) {
                    values.put(PHONE_NUMBERS, TextUtils.join(",", contactUser.getPhoneList()));
                }
                if (contactUser.getEmailList() != null) {
                    values.put(EMAILS, TextUtils.join(",", contactUser.getEmailList()));
                }
            } else {
                values.put(IS_EXTERNAL, 0);
            }
            return values;
        }
    }
}
