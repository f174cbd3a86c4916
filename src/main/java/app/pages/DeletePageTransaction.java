/*
 * Realm transaction that deletes one given managed Page; the realm argument is not used, since the
 * page is deleted through its own realm.
 */
package app.pages;

import io.realm.Realm;

/**
 * Transaction
 */
public class DeletePageTransaction implements Realm.Transaction {

    public final Page page;

    public DeletePageTransaction(Page page) {
        this.page = page;
    }

    @Override
    public void execute(Realm realm) {
        page.deleteFromRealm();
    }
}
