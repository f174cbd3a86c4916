// Stand-in for RealmResults: the results of a RealmQuery.
package io.realm;

import io.realm.internal.OsResults;

import java.util.List;
import java.util.function.Supplier;

public class RealmResults extends OrderedRealmCollectionImpl {
    public RealmResults(Realm realm, Supplier<List<Object>> query) {
        super(realm, query);
    }

    /** Iterates over the rows as they are now: rows may be added or deleted meanwhile. */
    public class ResultIterator extends OsResults.Iterator {
        public ResultIterator() {
            super(RealmResults.this.rows());
        }
    }
}
