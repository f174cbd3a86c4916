// Stand-in for io.realm.Realm (its native libraries do not load on this JVM): the app-wide setup,
// and the file a realm is kept in (Java serialization of each row's field values by name).
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Realm {
    static Context context;
    protected static RealmConfiguration defaultConfig;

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
    protected static Map<String, List<Map<String, Object>>> read(RealmConfiguration c) {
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
    protected static void write(RealmConfiguration c, Map<String, List<Map<String, Object>>> rows) {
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
}
