/*
 * Realm transaction that copies the title and date of a given Page into a new managed Page created
 * in the transaction's realm; the given page itself is only read.
 */
package app.pages;

import io.realm.Realm;

import java.util.Date;

/**
 * Transaction
 */
public class PageInsertTransaction implements Realm.Transaction {

    public final Page page;

    public PageInsertTransaction(Page page) {
        this.page = page;
    }

    @Override
    public void execute(Realm realm) {
        Page pageDB = realm.createObject(Page.class);
        // Reads the raw textCode accessor, which gives the same value as getTitle.
        String title = this.page.realmGet$textCode();
        java.util.Date date = this.page.getDateOrNull();
        pageDB.setTitle(title);
        pageDB.setDate(date);
        realm.insert(pageDB);
    }
}
