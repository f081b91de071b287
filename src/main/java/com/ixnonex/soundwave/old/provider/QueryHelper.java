/*
 * Builds the pieces of an SQL query through a fluent chain: a FROM clause with joins, a
 * projection, a selection, GROUP BY and ORDER BY. A state field records the current section. Each
 * begin call opens a section without checking the state, and each adder checks the state and
 * throws IllegalStateException when called in the wrong section. Column, join-condition, grouping
 * and qualified ordering calls look names up in the alias map that table and leftJoin fill, so
 * tables are added before them. The get methods then render the collected parts as strings for
 * SQLiteQueryBuilder.
 */
package com.ixnonex.soundwave.old.provider;

import com.ixnonex.soundwave.old.util.TableJoin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryHelper {
    /**
     * In the order the factory uses them, the sections are TABLES, PROJECTION, SELECTION, GROUP
     * and ORDER. The numeric values do not follow that order and are only compared for equality.
     */
    protected static final int STATE_NONE = 0;
    protected static final int STATE_ORDER = 1;
    protected static final int STATE_PROJECTION = 2;
    protected static final int STATE_SELECTION = 3;
    protected static final int STATE_TABLES = 4;
    protected static final int STATE_GROUP = 5;

    private int state = STATE_NONE;
    /**
     * True between leftJoin and its on call, so a second join cannot begin before the previous one
     * has its condition.
     */
    private boolean joining;
    private String selection;
    private String[] selectionArgs;
    private List<String> projection;
    /**
     * Holds one entry per added table, in the order added; getTables renders them in that order.
     */
    private List<TableJoin> joins;
    /**
     * Maps each alias to its real table name. The keys are what the checks look up, so callers
     * pass aliases such as g, not groups.
     */
    private Map<String, String> tables;
    private List<String> orderBy;
    /**
     * The alias picked by fromTable, which column and allColumns use as a prefix. It stays set
     * until the next fromTable.
     */
    private String currentProjectionTable;
    private List<String> groupBy;

    public QueryHelper() {
        tables = new HashMap<String, String>();
        projection  = new ArrayList<String>();
        joins = new ArrayList<TableJoin>();
        orderBy = new ArrayList<String>();
        groupBy = new ArrayList<String>();
    }

    // ---------------------------
    // WITHIN PROJECTION
    // ---------------------------
    public QueryHelper allColumns() {
        // Adds alias.*; for example, after fromTable("g") it adds g.*.
        verifyProjectionWithCurrentTable();
        projection.add(currentProjectionTable  + ".*");
        return this;
    }

    public QueryHelper column(String column) {
        return column(column, null);
    }

    /**
     * Prefixes the column with the current alias and renames it when as is given. For example,
     * column("f_name", "inv_f_name") under inv gives inv.f_name AS inv_f_name, which keeps
     * same-named columns from two joined tables apart.
     */
    public QueryHelper column(String column, String as) {
        verifyProjectionWithCurrentTable();

        StringBuilder sb = new StringBuilder();
        sb.append(currentProjectionTable).append(".").append(column);

        if(as != null) {
            sb.append(" AS ").append(as);
        }

        projection.add(sb.toString());
        return this;
    }

    public QueryHelper columns(String...columns) {
        for(String column : columns) {
            column(column);
        }
        return this;
    }

    /**
     * Adds the expression as it is, with no prefix. fromTable must still have been called, though
     * the current table is not used.
     */
    public QueryHelper customColumn(String name) {
        verifyProjectionWithCurrentTable();

        projection.add(name);

        return this;
    }

    // ---------------------------
    // WITHIN SELECTION
    // ---------------------------
    public QueryHelper customSelection(String selection) {
        // A later call replaces the earlier selection rather than combining with it.
        verifySelection();
        this.selection = selection;
        return this;
    }

    // ---------------------------
    // WITHIN ORDER BY
    // ---------------------------
    public QueryHelper ascending(String column) {
        // The unqualified form checks no table, so the column may be any expression or result
        // alias.
        verifyOrderBy();
        orderBy.add(String.format("%s ASC", column));
        return this;
    }

    public QueryHelper ascending(String table, String column) {
        verifyOrderBy();

        // The table must be an alias that was already added.
        if(!tables.containsKey(table)) {
            throw new IllegalArgumentException("Unknown table: " + table);
        }

        orderBy.add(String.format("%s.%s ASC", table, column));

        return this;
    }

    public QueryHelper descending(String column) {
        verifyOrderBy();
        orderBy.add(String.format("%s DESC", column));
        return this;
    }

    public QueryHelper descending(String table, String column) {
        verifyOrderBy();

        if(!tables.containsKey(table)) {
            throw new IllegalArgumentException("Unknown table: " + table);
        }

        orderBy.add(String.format("%s.%s DESC", table, column));
        return this;
    }

    // ---------------------------
    // WITHIN GROUP BY
    // ---------------------------
    public QueryHelper groupBy(String column) {
        // Grouping follows the same rules as ordering: the one-argument form is unchecked, and the
        // two-argument form needs a known alias.
        verifyGroupBy();
        groupBy.add(String.format("%s", column));
        return this;
    }

    public QueryHelper groupBy(String table, String column) {
        verifyGroupBy();

        if(!tables.containsKey(table)) {
            throw new IllegalArgumentException("Unknown table: " + table);
        }

        groupBy.add(String.format("%s.%s", table, column));

        return this;
    }

    // ---------------------------
    // WITHIN TABLES
    // ---------------------------
    public QueryHelper leftJoin(String table, String as) {
        // Registers the alias and adds a join that is still open; on must follow before the next
        // leftJoin. A null alias means the table name serves as the alias.
        verifyTables();
        verifyNoJoin();

        if(as == null) {
            as = table;
        }

        tables.put(as, table);
        joins.add(TableJoin.leftJoin(table, as));
        joining = true;

        return this;
    }

    public QueryHelper on(String table1, String column1,
        String table2, String column2) {
            verifyTables();
            verifyJoin();

            if(!tables.containsKey(table1)) {
                throw new IllegalArgumentException("Unknown table: " + table1);
            }

            if(!tables.containsKey(table2)) {
                throw new IllegalArgumentException("Unknown table: " + table2);
            }

            // The joining flag guarantees that the last entry is the pending left join, and its
            // condition is filled in here. For example, on(g, "_id", m, "group_id") links messages
            // to groups.
            TableJoin join = joins.get(joins.size() - 1);
            join.setOn1Column(column1);
            join.setOn1Table(table1);
            join.setOn2Column(column2);
            join.setOn2Table(table2);
            joining = false;

            return this;
    }

    public QueryHelper table(String table) {
        verifyTables();
        return table(table, null);
    }

    public QueryHelper table(String table, String as) {
        verifyTables();

        if(as == null) {
            as = table;
        }

        tables.put(as, table);
        // No on call follows a plain table, so joining is left unchanged.
        joins.add(TableJoin.noJoin(table, as));

        return this;
    }

    // ---------------------------
    // STATE TRANSITIONS
    // ---------------------------
    public QueryHelper beginGroupBy() {
        // Begin calls only set the state, so a section can be reopened; the adders do the
        // checking.
        state = STATE_GROUP;
        return this;
    }

    public QueryHelper beginOrderBy() {
        state = STATE_ORDER;
        return this;
    }

    public QueryHelper beginProjection() {
        state = STATE_PROJECTION;
        return this;
    }

    public QueryHelper beginSelection() {
        state = STATE_SELECTION;
        return this;
    }

    public QueryHelper beginTables() {
        state = STATE_TABLES;
        return this;
    }

    /**
     * Allowed only in the projection section. The name must be an alias from the tables section,
     * for example author rather than users.
     */
    public QueryHelper fromTable(String tableName) {
        switch(state) {
            case STATE_NONE:
                //$FALL-THROUGH$
            case STATE_TABLES:  {
                throwTooEarly("beginProjection");
                break;
            }

            case STATE_PROJECTION: {
                // OK
                break;
            }

            case STATE_SELECTION: {
                throwTooLate("beginSelection");
                break;
            }

            case STATE_ORDER: {
                throwTooLate("beginOrder");
                break;
            }
            case STATE_GROUP: {
                throwTooLate("beginGroupBy");
                break;
            }

            default: {
                throw new IllegalStateException("Unknown state");
            }
        }

        if(!tables.containsKey(tableName)) {
            throw new IllegalArgumentException("Table not found: " + tableName);
        }

        currentProjectionTable = tableName;

        return this;
    }

    // ---------------------------
    // INFO
    // ---------------------------
    public String getTables() {
        // Joins each entry's clause with single spaces, in the order added. With no tables it
        // returns an empty string.
        StringBuilder sb = new StringBuilder();
        boolean subsequent = false;
        for(TableJoin join : joins) {
            if(subsequent) {
                sb.append(" ");
            }
            sb.append(join.getJoinClause());
            subsequent = true;
        }
        return sb.toString();
    }

    /**
     * Joins the terms with commas. The factory's chain gives g.state ASC, m.timestamp DESC,
     * g.last_updated DESC; with no terms it returns an empty string, not null.
     */
    public String getOrderByClause() {
        StringBuilder sb = new StringBuilder();
        boolean subsequent = false;

        for(String order : orderBy) {
            if(subsequent) {
                sb.append(", ");
            }
            sb.append(order);
            subsequent = true;
        }

        return sb.toString();
    }

    /**
     * Joins the terms with commas, for example g._id. With no terms it returns an empty string.
     */
    public String getGroupByClause() {
        StringBuilder sb = new StringBuilder();
        boolean subsequent = false;

        for(String group : groupBy) {
            if(subsequent) {
                sb.append(", ");
            }
            sb.append(group);
            subsequent = true;
        }

        return sb.toString();
    }

    public String[] getProjection() {
        // Copies the list into a new array on each call, so changes to the array do not reach the
        // list.
        return projection.toArray(new String[projection.size()]);
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    // ---------------------------
    // HELPERS
    // ---------------------------
    private void verifyJoin() {
        // on is allowed only while a leftJoin is waiting for its condition.
        if(!joining) {
            throwTooEarly("join");
        }
    }

    private void verifyNoJoin() {
        // A new leftJoin is refused while the previous one still lacks its on.
        if(joining) {
            throwTooLate("join");
        }
    }

    private void verifyGroupBy() {
        // Grouping is accepted only in the GROUP state. The ORDER state counts as too late, and
        // every earlier state as too early.
        switch(state) {
            case STATE_NONE: {
                //$FALL-THROUGH$
            }
            case STATE_TABLES: {
                //$FALL-THROUGH$
            }
            case STATE_PROJECTION: {
                //$FALL-THROUGH$
            }
            case STATE_SELECTION: {
                throwTooEarly("beginGroupBy");
                break;
            }

            case STATE_ORDER: {
                throwTooLate("beginOrder");
                break;
            }
            case STATE_GROUP: {
                // OK
                break;
            }

            default: {
                throw new IllegalStateException("Unknown state");
            }
        }
    }

    private void verifyOrderBy() {
        // Ordering is accepted only in the ORDER state; every other known state throws.
        switch(state) {
            case STATE_NONE: {
                //$FALL-THROUGH$
            }
            case STATE_TABLES: {
                //$FALL-THROUGH$
            }
            case STATE_PROJECTION: {
                //$FALL-THROUGH$
            }
            case STATE_SELECTION: {
                //$FALL-THROUGH$
            }
            case STATE_GROUP: {
                throwTooEarly("beginGroupBy");
                break;
            }
            case STATE_ORDER: {
                // OK
                break;
            }

            default: {
                throw new IllegalStateException("Unknown state");
            }
        }
    }

    private void verifyProjectionWithCurrentTable() {
        // Fails in any state other than projection, and also inside projection until fromTable has
        // picked a table.
        if((state != STATE_PROJECTION) || (currentProjectionTable == null)) {
            throwTooEarly("fromTable");
        }
    }

    private void verifySelection() {
        switch(state) {
            case STATE_NONE: {
                //$FALL-THROUGH$
            }
            case STATE_TABLES: {
                //$FALL-THROUGH$
            }
            case STATE_PROJECTION: {
                throwTooEarly("beginSelection");
                break;
            }

            case STATE_ORDER: {
                throwTooLate("beginOrder");
                break;
            }

            case STATE_GROUP: {
                throwTooLate("beginGroupBy");
                break;
            }

            case STATE_SELECTION: {
                // OK
                break;
            }

            default: {
                throw new IllegalStateException("Unknown state");
            }
        }
    }

    private void verifyTables() {
        // Tables may be added only in the TABLES state; every later section counts as too late.
        switch(state) {
            case STATE_NONE: {
                throwTooEarly("beginTables");
                break;
            }

            case STATE_ORDER: {
                throwTooLate("beginOrder");
                break;
            }

            case STATE_PROJECTION: {
                throwTooLate("beginProjection");
                break;
            }

            case STATE_SELECTION: {
                throwTooLate("beginSelection");
                break;
            }

            case STATE_GROUP: {
                throwTooLate("beginGroupBy");
                break;
            }

            case STATE_TABLES: {
                // OK
                break;
            }

            default: {
                throw new IllegalStateException("Unknown state");
            }
        }
    }

    private void throwTooEarly(String msg) {
        // The message names the call that should have come first, for example "need to call
        // beginTables first".
        throw new IllegalStateException("need to call " + msg + " first");
    }

    private void throwTooLate(String msg) {
        throw new IllegalStateException(
            "cannot call this after calling " + msg);
    }
}
