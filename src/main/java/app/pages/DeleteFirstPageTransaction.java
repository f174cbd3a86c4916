/*
 * Realm transaction that deletes from the realm the Page at index 0 of the held results.
 */
package app.pages;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Transaction
 */
public class DeleteFirstPageTransaction implements Realm.Transaction {

    public final RealmResults results;

    public DeleteFirstPageTransaction(RealmResults results) {
        this.results = results;
    }

    @Override
    public void execute(Realm realm) {
        // Needs at least one result, and the first one must be a Page.
        Page firstPage = (Page) results.get(0);
        firstPage.deleteFromRealm();
    }
}
