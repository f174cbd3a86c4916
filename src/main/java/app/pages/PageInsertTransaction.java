package app.pages;

import c.b.o;

import java.util.Date;

/**
 * Transaction
 */
public class PageInsertTransaction implements o.a_2 {

    public final Page page;

    /**
     * Title and date are copied from the held page; the held page itself is never passed to realm.
     */
    public PageInsertTransaction(Page page) {
        this.page = page;
    }

    @Override
    public void a(o realm) {
        Page pageDB = realm.f(Page.class);
        String title = this.page.c();
        java.util.Date date = this.page.getDateOrNull();
        pageDB.setTitle(title);
        pageDB.setDate(date);
        realm.j(pageDB);
    }
}
