// Stand-in for xUtils 2's Selector: builds a SELECT over an entity table (where, order, limit, offset).
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;
	private int limit = -1;
	private int offset;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		where = WhereBuilder.b(column, op, value);
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy = "\"" + column + "\"" + (desc ? " DESC" : " ASC");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String[] getArgs() {
		return where == null ? null : where.getArgs();
	}

	public String toSql() {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(DbUtils.tableName(entityType));
		if (where != null) {
			sql.append(" WHERE ").append(where.toSql());
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		// This always writes LIMIT and OFFSET, unlike xUtils 2, which writes them only for a
		// positive limit; SQLite reads the default -1 as no limit.
		return sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset).toString();
	}
}
