/*
 * Describes one table entry of a SQL FROM clause, either a plain table with an alias or a LEFT
 * JOIN with a single equality ON condition. getJoinClause renders it as text, inserting values as
 * given without quoting.
 */
package me.soundwave.soundwave.util;

public class TableJoin {
    private String joinType;
    private String tableName;
    private String tableAlias;
    private String on1Table;
    private String on1Column;
    private String on2Table;
    private String on2Column;

    public static TableJoin noJoin(String tableName, String tableAlias) {
        TableJoin tableJoin = new TableJoin();
        tableJoin.setTableAlias(tableAlias);
        tableJoin.setTableName(tableName);

        return tableJoin;
    }

    public static TableJoin leftJoin(String tableName, String tableAlias) {
        TableJoin tableJoin = new TableJoin();
        tableJoin.setJoinType("LEFT JOIN");
        tableJoin.setTableAlias(tableAlias);
        tableJoin.setTableName(tableName);

        return tableJoin;
    }

    public String getJoinClause() {
        // A null join type selects the plain form built by noJoin, for example songs s. With a
        // join type, leftJoin(songs, s) plus ON parts s, id, p, song_id gives LEFT JOIN songs s ON
        // (s.id = p.song_id). ON parts left unset appear as the text null, so set all four before
        // rendering.
        return joinType == null
                ? String.format("%s %s", tableName, tableAlias)
                : String.format("%s %s %s ON (%s.%s = %s.%s)", joinType, tableName, tableAlias, on1Table, on1Column, on2Table, on2Column);
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public void setOn1Column(String on1Column) {
        this.on1Column = on1Column;
    }

    public void setOn1Table(String on1Table) {
        this.on1Table = on1Table;
    }

    public void setOn2Column(String on2Column) {
        this.on2Column = on2Column;
    }

    public void setOn2Table(String on2Table) {
        this.on2Table = on2Table;
    }

    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

}
