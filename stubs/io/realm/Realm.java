// Stand-in for io.realm.Realm (its native libraries do not load on this JVM): the app-wide setup, and a
// small store of model rows, read from the configuration's file when an instance opens, written to it
// when a transaction commits (Java serialization of each row's field values by name); a failing
// transaction undoes its changes.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmException;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static Context context;
    private static RealmConfiguration defaultConfig;
    public final RealmSchema schema;
    private final RealmConfiguration config;
    private final Map<String, Table> tables = new LinkedHashMap<>();
    /** Bumped on every change of the rows, so results run their query again. */
    long version;
    private boolean closed;

    public static void init(Context context) {
        Realm.context = context;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfig = configuration;
    }

    /**
     * Rows by model class name, each a map of field name to value; an absent file holds none, and
     * so does one of another schema version (the app has it deleted on migration).
     */
    @SuppressWarnings("unchecked")
    private static Map<String, List<Map<String, Object>>> read(RealmConfiguration c) {
        if (!c.file.exists()) {
            return new LinkedHashMap<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(c.file))) {
            if (in.readLong() != c.version) {
                return new LinkedHashMap<>();
            }
            return (Map<String, List<Map<String, Object>>>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new RealmException("Could not read " + c.file, e);
        }
    }

    /** Replaces the file with these rows (a LinkedHashMap of ArrayLists of HashMaps). */
    private static void write(RealmConfiguration c, Map<String, List<Map<String, Object>>> rows) {
        File tmp = new File(c.file.getPath() + ".tmp");
        c.file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeLong(c.version);
            out.writeObject(rows);
        } catch (IOException e) {
            throw new RealmError("Could not write " + c.file + ": " + e);
        }
        if (!tmp.renameTo(c.file)) {
            throw new RealmError("Could not write " + c.file);
        }
    }

    private Realm(RealmConfiguration config) {
        this.config = config;
        this.schema = new RealmSchema(tables);
        try {
            for (Map.Entry<String, List<Map<String, Object>>> e : read(config).entrySet()) {
                Class<?> model = Class.forName(e.getKey());
                Table t = table(model);
                for (Map<String, Object> values : e.getValue()) {
                    Object row = make(model);
                    fill(row, values);
                    t.rows.add(row);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not load " + e.getMessage(), e);
        }
    }

    /** A new instance on the default configuration, holding what its file holds. */
    public static Realm getDefaultInstance() {
        if (defaultConfig == null) {
            throw new IllegalStateException("Call Realm.init and Realm.setDefaultConfiguration first");
        }
        return new Realm(defaultConfig);
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    public void close() {
        closed = true;
    }

    /** Runs the transaction and writes the file; an exception undoes every change and is rethrown. */
    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        Map<String, List<Object[]>> before = new LinkedHashMap<>();
        for (Map.Entry<String, Table> e : tables.entrySet()) {
            List<Object[]> rows = new ArrayList<>();
            for (Object row : e.getValue().rows) {
                rows.add(new Object[] {row, values(row)});
            }
            before.put(e.getKey(), rows);
        }
        try {
            transaction.execute(this);
            Map<String, List<Map<String, Object>>> all = new LinkedHashMap<>();
            for (Map.Entry<String, Table> e : tables.entrySet()) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Object row : e.getValue().rows) {
                    rows.add(values(row));
                }
                all.put(e.getKey(), rows);
            }
            write(config, all);
        } catch (RuntimeException | Error ex) {
            tables.keySet().retainAll(before.keySet());
            for (Map.Entry<String, List<Object[]>> e : before.entrySet()) {
                Table t = tables.get(e.getKey());
                t.rows.clear();
                for (Object[] r : e.getValue()) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> values = (Map<String, Object>) r[1];
                    fill(r[0], values);
                    t.rows.add(r[0]);
                }
            }
            version++;
            throw ex;
        }
    }

    /** A new object of the model's proxy class (io.realm.&lt;model name with _&gt;RealmProxy), bound to this realm. */
    public <E> E createObject(Class<E> model) {
        checkIfValid();
        try {
            return model.cast(make(model));
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Cannot create a " + model.getName(), e);
        }
    }

    /** Stores the object in this realm (once). */
    public <E> void insert(E object) {
        checkIfValid();
        RealmObject row = (RealmObject) object;
        List<Object> rows = table(model(object.getClass())).rows;
        if (rows.stream().noneMatch(r -> r == row)) {
            rows.add(row);
            version++;
        }
        row.realm = this;
    }

    void remove(RealmObject row) {
        checkIfValid();
        Table t = tables.get(model(row.getClass()).getName());
        if (t != null && t.rows.removeIf(r -> r == row)) {
            version++;
        }
    }

    private Table table(Class<?> model) {
        return tables.computeIfAbsent(model.getName(), k -> new Table(this));
    }

    private Object make(Class<?> model) throws ReflectiveOperationException {
        String proxy = "io.realm." + model.getName().replace('.', '_') + "RealmProxy";
        Class<?> c = Class.forName(proxy, true, model.getClassLoader());
        RealmObject.NEW.set(this);
        try {
            return c.getDeclaredConstructor().newInstance();
        } finally {
            RealmObject.NEW.remove();
        }
    }

    private static Class<?> model(Class<?> c) {
        return RealmObjectProxy.class.isAssignableFrom(c) ? c.getSuperclass() : c;
    }

    /** The stored fields of a model: its own non-static, non-transient fields. */
    private static List<Field> fields(Class<?> model) {
        List<Field> list = new ArrayList<>();
        for (Field f : model.getDeclaredFields()) {
            int mod = f.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Map<String, Object> values(Object row) {
        Map<String, Object> values = new HashMap<>();
        try {
            for (Field f : fields(model(row.getClass()))) {
                values.put(f.getName(), f.get(row));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void fill(Object row, Map<String, Object> values) {
        try {
            for (Field f : fields(model(row.getClass()))) {
                f.set(row, values.get(f.getName()));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
