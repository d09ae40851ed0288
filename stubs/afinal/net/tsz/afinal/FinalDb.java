/*
 * Stand-in for afinal's FinalDb (net.tsz.afinal), which no registry serves: a small working
 * replacement on Android's SQLite with only the members this library calls. Each bean class gets
 * a table named after it, one column per field, and an int "id" primary key.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

	private static final Map<String, FinalDb> opened = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized FinalDb create(Context ctx, String dbName) {
		String path = ctx.getDatabasePath(dbName).getPath();
		FinalDb finalDb = opened.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(ctx.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			opened.put(path, finalDb);
		}
		return finalDb;
	}

	/** All rows of the class's table, in id order. */
	public <T> List<T> findAll(Class<T> clazz) {
		List<T> rows = new ArrayList<T>();
		// Rows come back ordered by id in this stub; afinal's findAll runs a plain select with no
		// ORDER BY, so its order is whatever SQLite gives.
		Cursor cursor = db.query(table(clazz), null, null, null, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				T row = clazz.getDeclaredConstructor().newInstance();
				for (Field field : fields(clazz)) {
					int column = cursor.getColumnIndex(field.getName());
					// Only int fields are read as numbers here and every other field is set from a
					// string, so a long, double, boolean or Date field fails, unlike afinal, which
					// converts those types.
					if (field.getType() == int.class) {
						field.setInt(row, cursor.getInt(column));
					} else {
						field.set(row, cursor.getString(column));
					}
				}
				rows.add(row);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return rows;
	}

	/** Inserts a new row; the id is left to SQLite. */
	public void save(Object entity) {
		db.insert(table(entity.getClass()), null, values(entity));
	}

	/** Writes the entity's non-null fields, but the id, to the rows that strWhere selects. */
	public void update(Object entity, String strWhere) {
		db.update(table(entity.getClass()), values(entity), strWhere, null);
	}

	public void deleteById(Class<?> clazz, Object id) {
		db.delete(table(clazz), "id=?", new String[] { String.valueOf(id) });
	}

	private ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(entity.getClass())) {
				Object value = field.get(entity);
				if (!field.getName().equals("id") && value != null) {
					values.put(field.getName(), String.valueOf(value));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private String table(Class<?> clazz) {
		String table = clazz.getName().replace('.', '_');
		if (!tables.add(clazz)) {
			return table;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fields(clazz)) {
			if (!field.getName().equals("id")) {
				sql.append(", ").append(field.getName())
						.append(field.getType() == int.class ? " INTEGER" : " TEXT");
			}
		}
		db.execSQL(sql.append(")").toString());
		return table;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
