// Stand-in for RealmSchema: the model classes a realm holds, and their tables.
package c.b;

import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class b0 {
    private final Map<String, Table> tables;

    b0(Map<String, Table> tables) {
        this.tables = tables;
    }

    public List<y> b() {
        List<y> list = new ArrayList<>();
        for (String name : tables.keySet()) {
            list.add(new y(name));
        }
        return list;
    }

    /** The table of the model class with this name, or null if the realm has none. */
    public Table f(String className) {
        return tables.get(className);
    }
}
