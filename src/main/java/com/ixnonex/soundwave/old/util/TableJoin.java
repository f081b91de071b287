/*
 * Builds the table part of an SQL FROM clause. noJoin yields a plain table with alias, and
 * leftJoin a LEFT JOIN whose ON columns must be set with the setters before getJoinClause is
 * called.
 */
package com.ixnonex.soundwave.old.util;

public class TableJoin {

	private String joinType;
	private String on1Table;
	private String on1Column;
	private String on2Table;
	private String on2Column;
	private String tableAlias;
	private String tableName;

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

	/**
	 * Example: leftJoin("songs", "s") with on1 s.id and on2 u.song_id gives "LEFT JOIN songs s ON
	 * (s.id = u.song_id)"; noJoin("users", "u") gives "users u".
	 */
	public String getJoinClause() {

		if (joinType == null) {
			
			return String.format("%s %s", tableName, tableAlias);
		} else {

			return String.format("%s %s %s ON (%s.%s = %s.%s)", 
					joinType, 
					tableName, tableAlias,
					on1Table, on1Column, 
					on2Table, on2Column);
		}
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
