// Stand-in for xUtils 2's DbUtils: a small ORM over android.database.sqlite. Each entity class maps to a table
// named after the class, created on first use from its int and String fields; the int field "id" is the
// autoincrement key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final Context context;
	private final String dbName;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();
	private SQLiteDatabase db;
	private boolean allowTransaction;

	private DbUtils(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		DbUtils utils = INSTANCES.get(dbName);
		if (utils == null) {
			utils = new DbUtils(context.getApplicationContext(), dbName);
			INSTANCES.put(dbName, utils);
		}
		return utils;
	}

	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	public static String tableName(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	public void saveBindingId(Object entity) throws DbException {
		try {
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Field f : columns(entity.getClass())) {
				if (isId(f)) {
					idField = f;
				} else {
					values.putObject(f.getName(), f.get(entity));
				}
			}
			long id = write(entity.getClass(), values, null);
			if (idField != null) {
				idField.setInt(entity, (int) id);
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> type, WhereBuilder where) throws DbException {
		write(type, null, where);
	}

	public void deleteAll(Class<?> type) throws DbException {
		write(type, null, null);
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector.limit(1));
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			List<Field> fields = columns(type);
			cursor = open(type).rawQuery(selector.toSql(), selector.getArgs());
			while (cursor.moveToNext()) {
				Object entity = type.getDeclaredConstructor().newInstance();
				for (Field f : fields) {
					int i = cursor.getColumnIndex(f.getName());
					if (i < 0 || cursor.isNull(i)) {
						continue;
					}
					if (f.getType() == int.class) {
						f.setInt(entity, cursor.getInt(i));
					} else {
						f.set(entity, cursor.getString(i));
					}
				}
				list.add((T) entity);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public long count(Class<?> type) throws DbException {
		Cursor cursor = null;
		try {
			cursor = open(type).rawQuery("SELECT COUNT(*) FROM " + tableName(type), null);
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// insert values, or delete the rows matching where (all rows when null); returns the new row id / row count
	private long write(Class<?> type, ContentValues values, WhereBuilder where) throws DbException {
		try {
			SQLiteDatabase d = open(type);
			if (allowTransaction) {
				d.beginTransaction();
			}
			try {
				long result = values != null ? d.insertOrThrow(tableName(type), null, values)
						: d.delete(tableName(type), where == null ? null : where.toSql(), where == null ? null : where.getArgs());
				if (allowTransaction) {
					d.setTransactionSuccessful();
				}
				return result;
			} finally {
				if (allowTransaction) {
					d.endTransaction();
				}
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private synchronized SQLiteDatabase open(Class<?> type) {
		if (db == null) {
			db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		}
		if (!tables.contains(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
			List<Field> fields = columns(type);
			for (int i = 0; i < fields.size(); i++) {
				Field f = fields.get(i);
				sql.append(i > 0 ? ", \"" : "\"").append(f.getName()).append("\" ");
				sql.append(isId(f) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : f.getType() == int.class ? "INTEGER" : "TEXT");
			}
			db.execSQL(sql.append(")").toString());
			tables.add(type);
		}
		return db;
	}

	private static boolean isId(Field f) {
		// Only an int field named id is the key here; xUtils 2 also takes a field named _id or one
		// marked @Id.
		return f.getName().equals("id") && f.getType() == int.class;
	}

	// the persistable (int and String) fields of the entity
	private static List<Field> columns(Class<?> type) {
		// Only int and String fields become columns; xUtils 2 also maps types such as long,
		// boolean and Date, which this stub neither stores nor reads back.
		List<Field> fields = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			if (f.getType() == int.class || f.getType() == String.class) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}
}
