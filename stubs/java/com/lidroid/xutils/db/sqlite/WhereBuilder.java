// Stand-in for xUtils 2's WhereBuilder: one "column op ?" condition with its bound argument.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

	private final String column;
	private final String op;
	private final Object value;

	private WhereBuilder(String column, String op, Object value) {
		this.column = column;
		this.op = op;
		this.value = value;
	}

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder(column, op, value);
	}

	public String toSql() {
		return "\"" + column + "\" " + op + " ?";
	}

	public String[] getArgs() {
		return new String[] { String.valueOf(value) };
	}
}
