// Stand-in for RealmResults: the results of a RealmQuery.
package c.b;

import io.realm.internal.OsResults;

import java.util.List;
import java.util.function.Supplier;

public class z extends m {
    public z(o realm, Supplier<List<Object>> query) {
        super(realm, query);
    }

    /** Iterates over the rows as they are now: rows may be added or deleted meanwhile. */
    public class a_2 extends OsResults.a_2 {
        public a_2() {
            super(z.this.rows());
        }
    }
}
