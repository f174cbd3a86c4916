/*
 * Realm transaction that replaces every Page in the held results with a new managed Page. Each new
 * page gets the given title and keeps the old page's date, and the old page is then deleted, so
 * every page in the set ends up retitled.
 */
package app.pages;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.internal.OsResults;

import java.util.Date;

/**
 * Transaction
 */
public class PageCopyTransaction  implements Realm.Transaction {

    public final RealmResults results;
    public final String title;

    public PageCopyTransaction(final RealmResults results, final String title) {
        this.results = results;
        this.title = title;
    }

    @Override
    public void execute(Realm realm) {

        // An iterator bound to these results walks them while pages are created and deleted inside
        // the same transaction.
        OsResults.Iterator iterator = results.new ResultIterator();
        while (iterator.hasNext()) {
            final Page oldPage = (Page) iterator.next();
            Page page = realm.createObject(Page.class);
            // Date is read before deleteFromRealm() is called on oldPage below.
            java.util.Date date = oldPage.getDateOrNull();
            page.setTitle(this.title);
            page.setDate(date);
            realm.insert(page);
            oldPage.deleteFromRealm();
        }

    }
}
