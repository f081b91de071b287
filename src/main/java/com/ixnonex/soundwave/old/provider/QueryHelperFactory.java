/*
 * Builds the QueryHelper that CacheProvider uses for GROUPS_COMBINED. Each group is joined with
 * its messages, each message's song and author, and the group's source user, and a per-group count
 * of messages with status 2 is added. Of the result, the provider reads only the tables and the
 * GROUP BY clause.
 */
package com.ixnonex.soundwave.old.provider;

public class QueryHelperFactory {

    public static QueryHelper getCombinedGroupsQueryHelper() {
        String groups = "groups";
        String messages = "messages";
        String songs = "songs";
        String users = "users";

        String g = "g"; // groups
        String m = "m"; // messages
        String s = "s"; // songs
        String a = "author"; // author
        String i = "inv"; // inviter

        String last_updated = "last_updated";
        String unread_count = "unread_count";

        String group_id = "group_id";
        String user_id = "user_id";
        String song_id = "song_id";
        String source_user_id = "source_user_id";
        String state = "state";
        String timestamp = "timestamp";
        String status = "status";

        // A correlated subquery that renders as (SELECT COUNT(*) FROM messages WHERE group_id =
        // g._id AND status = 2) AS unread_count.
        String unread_count_query =
            String.format("(" +
                "SELECT COUNT(*) FROM %s " +
                    "WHERE %s = %s.%s " +
                    "AND %s = %s" +
                ") AS %s",
                messages,
                group_id, g, "_id",
                status, Integer.valueOf(2),
                unread_count);

        // Keeps each group's newest message, or a group row with no messages, where the left join
        // leaves timestamp null. The condition renders as timestamp IS NULL OR timestamp >=
        // (SELECT MAX(timestamp) FROM messages WHERE group_id = g._id).
        String grouped_message_timestamp =
            String.format("%s IS NULL OR %s >= " +
                "(SELECT MAX(%s) FROM %s WHERE %s = %s.%s)",
                timestamp,
                timestamp,
                timestamp,
                messages,
                group_id,
                g,
                "_id");

        // users is joined twice under different aliases: author for the message writer and inv for
        // the group's source user. The inv columns get inv_ names so they do not clash with the
        // author's, and grouping by g._id collapses the rows to one per group.
        return new QueryHelper()
            .beginTables()
                .table(groups, g)
                    .leftJoin(messages, m) .on(g, "_id", m, group_id)
                    .leftJoin(songs, s) .on(m, song_id, s, song_id)
                    .leftJoin(users, a) .on(m, user_id, a, "_id")
                    .leftJoin(users, i) .on(g, source_user_id, i, "_id")
            .beginProjection()
                .fromTable(g)
                    .allColumns()
                .fromTable(m)
                    .allColumns()
                .fromTable(s)
                    .allColumns()
                .fromTable(a)
                    .columns("f_name", "m_name", "l_name", "image")
                .fromTable(i)
                    .column("f_name", "inv_f_name")
                    .column("m_name", "inv_m_name")
                    .column("l_name", "inv_l_name")
                    .column("image", "inv_image")
                .customColumn(unread_count_query)
            .beginSelection()
                .customSelection(grouped_message_timestamp)
            .beginGroupBy()
                .groupBy(g, "_id")
            .beginOrderBy()
                .ascending(g, state)
                .descending(m, timestamp)
                .descending(g, last_updated);
    }
}
