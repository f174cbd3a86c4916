/*
 * Realm transaction that deletes every object matched by the held results, by clearing the native
 * results once the owning realm is confirmed still open.
 */
package app.pages;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.internal.OsResults;

/**
 * Transaction
 */
public class ClearResultsTransaction implements Realm.Transaction {
    public final RealmResults results;

    public ClearResultsTransaction(RealmResults results) {
        this.results = results;
    }

    @Override
    public void execute(Realm realm) {
        // delete every result from the realm
        results.baseRealm.checkIfValid();
        // An empty result set skips the native clear entirely.
        if (results.size() > 0) {
            OsResults.nativeClear(results.osResults.nativePtr);
        }
    }
}
