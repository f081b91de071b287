package com.ixnonex.soundwave.old.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ixnonex.soundwave.old.model.ContactUser;
import com.ixnonex.soundwave.old.model.Group;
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

        private GroupSchema() {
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

        private static Group getGroupFromCursor(Cursor cursor) {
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

        private MessageSchema() {
        }
    }

    public static final class SongSchema {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("songs").build();
        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + "songs";
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + "songs";

        private SongSchema() {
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
            resolver.insert(CONTENT_URI, toContentValues(user, false, 0, 0));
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
                values[i] = toContentValues(users[i], isTemporary, 0, 0);
            }
            resolver.bulkInsert(CONTENT_URI, values);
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
