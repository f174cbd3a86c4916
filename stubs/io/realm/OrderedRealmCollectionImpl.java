// Stand-in for Realm's results base (OrderedRealmCollectionImpl): the rows of a query, run again
// whenever its realm's rows changed.
package io.realm;

import io.realm.internal.OsResults;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

/**
 * Rather than being live native results, the rows are fetched by running the query again whenever
 * the realm's version counter has moved since the last read.
 */
public class OrderedRealmCollectionImpl implements Iterable<Object> {
    public final Realm baseRealm;
    public final OsResults osResults;
    private final Supplier<List<Object>> query;
    private List<Object> rows;
    private long version = -1;

    OrderedRealmCollectionImpl(Realm realm, Supplier<List<Object>> query) {
        this.baseRealm = realm;
        this.query = query;
        this.osResults = new OsResults(this::rows);
    }

    List<Object> rows() {
        if (version != baseRealm.version) {
            rows = query.get();
            version = baseRealm.version;
        }
        return rows;
    }

    public int size() {
        return rows().size();
    }

    public Object get(int index) {
        return rows().get(index);
    }

    @Override
    public Iterator<Object> iterator() {
        return Collections.unmodifiableList(rows()).iterator();
    }
}
