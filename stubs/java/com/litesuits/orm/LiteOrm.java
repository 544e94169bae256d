// Stand-in for LiteOrm's com.litesuits.orm.LiteOrm (LiteOrm is served by no registry): only the
// members this app calls, written for it over android.database.sqlite.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small object store over one SQLite database. Each entity class gets a table, created on first
 * use, with a column for every non-static, non-transient, non-{@code @Ignore} field of type String,
 * int, long, boolean, double or float (boxed or not); fields of other types are not stored. The
 * {@code @PrimaryKey} field is the row key; every entity needs one. {@code @Mapping} list fields
 * are stored as rows of the element class linked to the owner through a table
 * "ownerTable_fieldName" (parentKey, childKey): saving an owner replaces its linked rows with the
 * list, querying fills the list (empty when none), deleting an owner deletes them.
 */
public class LiteOrm {

    private static final String TAG = "LiteOrm";
    private static final List<Class<?>> STORED_TYPES = Arrays.<Class<?>>asList(String.class,
            int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class,
            double.class, Double.class, float.class, Float.class);

    private final SQLiteDatabase db;
    private final Map<Class<?>, Entity> entities = new HashMap<Class<?>, Entity>();
    private boolean debugged;

    private LiteOrm(Context context, String dbName) {
        db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    /** Opens (or creates) the database {@code dbName} in the app's private storage. */
    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    /** When on, the SQL text of table creation and queries is logged. */
    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    /** Inserts the object, or replaces the row with its key; returns the row id, or -1 on failure. */
    public long save(final Object entity) {
        try {
            return inTransaction(new Work() {
                public long run() {
                    return insert(entity);
                }
            });
        } catch (SQLException e) {
            Log.w(TAG, "save failed", e);
            return -1;
        }
    }

    /** Saves every object in one transaction; returns how many were saved. */
    public int save(final Collection<?> collection) {
        return (int) inTransaction(new Work() {
            public long run() {
                for (Object entity : collection) {
                    insert(entity);
                }
                return collection.size();
            }
        });
    }

    public <T> ArrayList<T> query(Class<T> type) {
        return query(new QueryBuilder<T>(type));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Entity e = entity(builder.getQueryClass());
        WhereBuilder where = builder.getWhereBuilder();
        String sql = "SELECT * FROM " + e.table
                + (where.getWhere() == null ? "" : " WHERE " + where.getWhere())
                + (builder.getOrder() == null ? "" : " ORDER BY " + builder.getOrder())
                + (builder.getLimit() == null ? "" : " LIMIT " + builder.getLimit());
        return rows(e, sql, where.getArgs());
    }

    /** Deletes the object's row (and its mapped rows); returns the number of owner rows deleted. */
    public int delete(final Object entity) {
        return (int) inTransaction(new Work() {
            public long run() {
                return remove(entity);
            }
        });
    }

    public int delete(final Collection<?> collection) {
        return (int) inTransaction(new Work() {
            public long run() {
                int count = 0;
                for (Object entity : collection) {
                    count += remove(entity);
                }
                return count;
            }
        });
    }

    /** Deletes the rows the clause matches (and their mapped rows); returns how many. */
    @SuppressWarnings("unchecked")
    public int delete(Class<?> type, WhereBuilder where) {
        return delete(query(new QueryBuilder<Object>((Class<Object>) type)
                .where(where.getWhere(), (Object[]) where.getArgs())));
    }

    public int deleteAll(Class<?> type) {
        return delete(query(type));
    }

    /** Rewrites the object's existing row (and its mapped rows); returns the rows updated. */
    public int update(final Object entity, final ConflictAlgorithm algorithm) {
        return (int) inTransaction(new Work() {
            public long run() {
                return change(entity, algorithm.getSqliteValue());
            }
        });
    }

    public int update(final Collection<?> collection) {
        return (int) inTransaction(new Work() {
            public long run() {
                int count = 0;
                for (Object entity : collection) {
                    count += change(entity, SQLiteDatabase.CONFLICT_NONE);
                }
                return count;
            }
        });
    }

    /** Sets the given columns on every row the clause matches; returns the rows updated. */
    public int update(WhereBuilder where, ColumnsValue columns, ConflictAlgorithm algorithm) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Object> column : columns.getValues().entrySet()) {
            put(values, column.getKey(), column.getValue());
        }
        return db.updateWithOnConflict(entity(where.getTableClass()).table, values,
                where.getWhere(), where.getArgs(), algorithm.getSqliteValue());
    }

    private interface Work {
        long run();
    }

    private long inTransaction(Work work) {
        db.beginTransaction();
        try {
            long result = work.run();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    private long insert(Object entity) {
        Entity e = entity(entity.getClass());
        ContentValues values = values(e, entity);
        long id = db.insertWithOnConflict(e.table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (!values.containsKey(e.keyColumn)) {
            set(e.key, entity, e.key.getType() == int.class || e.key.getType() == Integer.class
                    ? Integer.valueOf((int) id) : Long.valueOf(id));
        }
        saveMapped(e, entity);
        return id;
    }

    private int change(Object entity, int algorithm) {
        Entity e = entity(entity.getClass());
        int count = db.updateWithOnConflict(e.table, values(e, entity), e.keyColumn + "=?",
                new String[]{String.valueOf(get(e.key, entity))}, algorithm);
        saveMapped(e, entity);
        return count;
    }

    private int remove(Object entity) {
        Entity e = entity(entity.getClass());
        Object key = get(e.key, entity);
        removeMapped(e, key);
        return db.delete(e.table, e.keyColumn + "=?", new String[]{String.valueOf(key)});
    }

    /** Replaces the rows linked to the owner with the current contents of its mapped lists. */
    private void saveMapped(Entity e, Object owner) {
        Object key = get(e.key, owner);
        removeMapped(e, key);
        for (Field field : e.mappings) {
            Collection<?> children = (Collection<?>) get(field, owner);
            if (children == null) {
                continue;
            }
            for (Object child : children) {
                insert(child);
                ContentValues link = new ContentValues();
                link.put("parentKey", String.valueOf(key));
                link.put("childKey", String.valueOf(get(entity(child.getClass()).key, child)));
                db.insert(linkTable(e, field), null, link);
            }
        }
    }

    private void removeMapped(Entity e, Object key) {
        for (Field field : e.mappings) {
            for (Object child : children(e, field, key)) {
                remove(child);
            }
            db.delete(linkTable(e, field), "parentKey=?", new String[]{String.valueOf(key)});
        }
    }

    private ArrayList<Object> children(Entity e, Field field, Object key) {
        Entity child = entity(elementType(field));
        return rows(child, "SELECT t.* FROM " + child.table + " t JOIN " + linkTable(e, field)
                + " m ON t." + child.keyColumn + " = m.childKey WHERE m.parentKey = ?",
                new String[]{String.valueOf(key)});
    }

    /** Runs the query and builds one object per row, then fills their mapped lists. */
    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> rows(Entity e, String sql, String[] args) {
        log(sql);
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                Object row = newInstance(e.type);
                for (Map.Entry<String, Field> column : e.columns.entrySet()) {
                    int index = cursor.getColumnIndex(column.getKey());
                    Field field = column.getValue();
                    if (index >= 0 && !(cursor.isNull(index) && field.getType().isPrimitive())) {
                        set(field, row, read(cursor, index, field.getType()));
                    }
                }
                list.add((T) row);
            }
        } finally {
            cursor.close();
        }
        for (Object row : list) {
            for (Field field : e.mappings) {
                set(field, row, children(e, field, get(e.key, row)));
            }
        }
        return list;
    }

    private ContentValues values(Entity e, Object entity) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> column : e.columns.entrySet()) {
            Object value = get(column.getValue(), entity);
            boolean unassigned = value == null || ((value instanceof Number) && ((Number) value).longValue() == 0);
            if (!(column.getValue() == e.key && e.autoKey && unassigned)) {
                put(values, column.getKey(), value);
            }
        }
        return values;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return null;
        } else if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getFloat(index);
    }

    /** The table layout of an entity class; its tables are created the first time it is used. */
    private static class Entity {
        Class<?> type;
        String table;
        Field key;
        String keyColumn;
        boolean autoKey;
        final Map<String, Field> columns = new LinkedHashMap<String, Field>();
        final List<Field> mappings = new ArrayList<Field>();
    }

    private synchronized Entity entity(Class<?> type) {
        Entity e = entities.get(type);
        if (e != null) {
            return e;
        }
        e = new Entity();
        e.type = type;
        Table table = type.getAnnotation(Table.class);
        e.table = table != null ? table.value() : type.getSimpleName();
        StringBuilder sql = new StringBuilder();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic() || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                // The relation named in @Mapping is never read: every such field is handled as a
                // generic collection, while LiteOrm also maps a single object for a one-to-one
                // relation; here a non-generic field fails the ParameterizedType cast in
                // elementType.
                if (field.isAnnotationPresent(Mapping.class)) {
                    e.mappings.add(field);
                    continue;
                }
                if (!STORED_TYPES.contains(field.getType())) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                String name = column != null ? column.value() : field.getName();
                e.columns.put(name, field);
                sql.append(sql.length() == 0 ? "" : ", ").append(name).append(' ').append(
                        field.getType() == String.class ? "TEXT" : field.getType() == double.class
                        || field.getType() == Double.class || field.getType() == float.class
                        || field.getType() == Float.class ? "REAL" : "INTEGER");
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                if (key != null) {
                    e.key = field;
                    e.keyColumn = name;
                    e.autoKey = key.value() == AssignType.AUTO_INCREMENT;
                    sql.append(e.autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                if (field.isAnnotationPresent(NotNull.class)) {
                    sql.append(" NOT NULL");
                }
            }
        }
        execute("CREATE TABLE IF NOT EXISTS " + e.table + " (" + sql + ")");
        entities.put(type, e);
        for (Field field : e.mappings) {
            entity(elementType(field));
            execute("CREATE TABLE IF NOT EXISTS " + linkTable(e, field)
                    + " (parentKey TEXT, childKey TEXT)");
        }
        return e;
    }

    private static String linkTable(Entity e, Field field) {
        return e.table + "_" + field.getName();
    }

    private static Class<?> elementType(Field field) {
        return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
    }

    private void execute(String sql) {
        log(sql);
        db.execSQL(sql);
    }

    private void log(String sql) {
        if (debugged) {
            Log.d(TAG, sql);
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type, e);
        }
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
