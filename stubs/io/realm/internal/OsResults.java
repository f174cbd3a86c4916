// Stand-in for Realm's native results handle: an id naming the rows of one query result.
package io.realm.internal;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

/**
 * Gives each results object an id from a shared counter and registers it weakly, so nativeClear
 * can find it by id and delete a copy of its rows.
 */
public class OsResults {
    private static final AtomicLong IDS = new AtomicLong(1);
    private static final Map<OsResults, Boolean> LIVE = Collections.synchronizedMap(new WeakHashMap<>());

    public final long nativePtr = IDS.getAndIncrement();
    private final Supplier<List<Object>> rows;

    public OsResults(Supplier<List<Object>> rows) {
        this.rows = rows;
        LIVE.put(this, Boolean.TRUE);
    }

    /** Deletes from their realm the rows of the results with this id. */
    public static void nativeClear(long id) {
        OsResults found = null;
        synchronized (LIVE) {
            for (OsResults r : LIVE.keySet()) {
                if (r.nativePtr == id) {
                    found = r;
                }
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("No results with id " + id);
        }
        for (Object row : new ArrayList<>(found.rows.get())) {
            ((RealmObject) row).deleteFromRealm();
        }
    }

    public abstract static class Iterator implements java.util.Iterator<Object> {
        private final java.util.Iterator<Object> it;

        protected Iterator(List<Object> rows) {
            it = new ArrayList<>(rows).iterator();
        }

        @Override
        public boolean hasNext() {
            return it.hasNext();
        }

        @Override
        public Object next() {
            return it.next();
        }
    }
}
