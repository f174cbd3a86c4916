// Stand-in for RealmSchema: the model classes a realm holds, and their tables.
package io.realm;

import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RealmSchema {
    private final Map<String, Table> tables;

    RealmSchema(Map<String, Table> tables) {
        this.tables = tables;
    }

    public List<RealmObjectSchema> getAll() {
        List<RealmObjectSchema> list = new ArrayList<>();
        for (String name : tables.keySet()) {
            list.add(new RealmObjectSchema(name));
        }
        return list;
    }

    /** The table of the model class with this name, or null if the realm has none. */
    public Table getTable(String className) {
        return tables.get(className);
    }
}
