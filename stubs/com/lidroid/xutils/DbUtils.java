// Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry serves: a small ORM over android.database.sqlite.
// Each entity class gets a table named after the class ('.' -> '_') with a column per field of a plain type
// (number, boolean, char, String, Date, byte[]); a field "id" (or "_id") is the key, auto-increment when integral.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;
    private final Set<String> createdTables = new HashSet<String>();
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (or creates) the database; on another stored version the listener upgrades it, or without one every table is dropped. */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        // Each call opens a separate instance, unlike xUtils, which keeps one instance per
        // database name and hands it back again; two instances here share neither their table
        // caches nor their locks.
        DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, dbVersion);
                } else {
                    db.dropTables();
                }
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    private void dropTables() {
        List<String> names = new ArrayList<String>();
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name<>'android_metadata' AND name<>'sqlite_sequence'", null);
        try {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        for (String name : names) {
            database.execSQL("DROP TABLE \"" + name + "\"");
        }
        createdTables.clear();
    }

    public synchronized void save(Object entity) throws DbException {
        try {
            insert(entity);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        try {
            // A missing table is created here and an empty list comes back, where xUtils returns
            // null from findAll while the entity's table does not exist yet.
            Table table = table(selector.getEntityType());
            List<Object> args = selector.getArgs();
            String[] params = new String[args.size()];
            for (int i = 0; i < params.length; i++) {
                params[i] = String.valueOf(args.get(i));
            }
            List<T> list = new ArrayList<T>();
            Cursor c = database.rawQuery(selector.toSql(table.name), params);
            try {
                while (c.moveToNext()) {
                    list.add((T) table.read(c));
                }
            } finally {
                c.close();
            }
            return list;
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** The first row the selector finds, or null. */
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        return findFirst(Selector.from(entityType).where(WhereBuilder.b(table(entityType).id().getName(), "=", idValue)));
    }

    /** Writes the named properties (all columns when none are named) of the row with the entity's id. */
    public synchronized void update(Object entity, String... propertyNames) throws DbException {
        try {
            updateRow(entity, propertyNames);
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void updateAll(List<?> entities, String... propertyNames) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                updateRow(entity, propertyNames);
            }
            database.setTransactionSuccessful();
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            database.execSQL("DELETE FROM \"" + table(entityType).name + "\" WHERE " + whereBuilder, whereBuilder.getArgs().toArray());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        try {
            database.execSQL("DELETE FROM \"" + table(entityType).name + "\"");
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void insert(Object entity) throws Exception {
        Table table = table(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field f : table.columns) {
            if (f != table.id || !table.autoId) {
                put(values, "\"" + f.getName() + "\"", f.get(entity));
            }
        }
        long rowId = database.insertOrThrow("\"" + table.name + "\"", null, values);
        // The generated key is written back into the entity on every save and saveAll here, while
        // xUtils does this only in saveBindingId and leaves the id untouched in save.
        if (table.autoId) {
            table.id.set(entity, table.id.getType() == int.class || table.id.getType() == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }
    }

    private void updateRow(Object entity, String... propertyNames) throws Exception {
        Table table = table(entity.getClass());
        Object idValue = table.id().get(entity);
        if (idValue == null) {
            throw new DbException("id is null: " + entity.getClass().getName());
        }
        ContentValues values = new ContentValues();
        for (Field f : table.columns) {
            if (f != table.id && (propertyNames == null || propertyNames.length == 0 || contains(propertyNames, f.getName()))) {
                put(values, "\"" + f.getName() + "\"", f.get(entity));
            }
        }
        if (values.size() > 0) {
            database.update("\"" + table.name + "\"", values, "\"" + table.id.getName() + "\"=?", new String[]{String.valueOf(idValue)});
        }
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(key, ((Date) v).getTime());
        } else if (v instanceof Double || v instanceof Float) {
            values.put(key, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(key, ((Number) v).longValue());
        } else if (v instanceof byte[]) {
            values.put(key, (byte[]) v);
        } else {
            values.put(key, v.toString());
        }
    }

    /** The mapping of the class, its table created if missing. */
    private Table table(Class<?> type) throws DbException {
        Table table = tables.get(type);
        if (table == null) {
            table = new Table(type);
            tables.put(type, table);
        }
        if (createdTables.add(table.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
            for (int i = 0; i < table.columns.size(); i++) {
                Field f = table.columns.get(i);
                sql.append(i == 0 ? "\"" : ", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
                if (f == table.id) {
                    sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            try {
                database.execSQL(sql.append(')').toString());
            } catch (Exception e) {
                createdTables.remove(table.name);
                throw new DbException(e);
            }
        }
        return table;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return t == byte[].class ? "BLOB" : "INTEGER";
    }

    private static boolean supported(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == Character.class || t == Boolean.class || t == Date.class
                || t == byte[].class || (Number.class.isAssignableFrom(t) && t.getName().startsWith("java.lang."));
    }

    private static class Table {
        final String name;
        final Constructor<?> constructor;
        final List<Field> columns = new ArrayList<Field>();
        Field id;
        boolean autoId;

        Table(Class<?> type) throws DbException {
            name = type.getName().replace('.', '_');
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new DbException(e);
            }
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !supported(f.getType())) {
                        continue;
                    }
                    f.setAccessible(true);
                    if (id == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                        id = f;
                        Class<?> t = f.getType();
                        autoId = t == int.class || t == Integer.class || t == long.class || t == Long.class;
                        columns.add(0, f);
                    } else {
                        columns.add(f);
                    }
                }
            }
        }

        Field id() throws DbException {
            if (id == null) {
                throw new DbException("no id field: " + name);
            }
            return id;
        }

        Object read(Cursor c) throws Exception {
            Object entity = constructor.newInstance();
            for (Field f : columns) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                Object v;
                if (t == String.class) {
                    v = c.getString(i);
                } else if (t == int.class || t == Integer.class) {
                    v = c.getInt(i);
                } else if (t == long.class || t == Long.class) {
                    v = c.getLong(i);
                } else if (t == short.class || t == Short.class) {
                    v = c.getShort(i);
                } else if (t == byte.class || t == Byte.class) {
                    v = (byte) c.getInt(i);
                } else if (t == boolean.class || t == Boolean.class) {
                    v = c.getInt(i) != 0;
                } else if (t == float.class || t == Float.class) {
                    v = c.getFloat(i);
                } else if (t == double.class || t == Double.class) {
                    v = c.getDouble(i);
                } else if (t == char.class || t == Character.class) {
                    String s = c.getString(i);
                    v = s.isEmpty() ? null : s.charAt(0);
                } else if (t == Date.class) {
                    v = new Date(c.getLong(i));
                } else {
                    v = c.getBlob(i);
                }
                if (v != null) {
                    f.set(entity, v);
                }
            }
            return entity;
        }
    }
}
