package app.pages;

import c.b.m;
import c.b.o;
import c.b.z;

import io.realm.internal.OsResults;

/**
 * Transaction
 */
public class ClearResultsTransaction implements o.a_2 {
    public final z results;

    public ClearResultsTransaction(z results) {
        this.results = results;
    }

    @Override
    public void a(o realm) {
        // delete every result from the realm
        m collection = results;
        collection.b.a();
        // Native clear is skipped when there are no results, so an empty collection makes no
        // native call.
        if (collection.size() > 0) {
            OsResults.nativeClear(collection.e.d);
        }
    }
}
