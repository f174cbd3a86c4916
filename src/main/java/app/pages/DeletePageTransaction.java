package app.pages;

import io.realm.Realm;

/**
 * Transaction
 */
public class DeletePageTransaction implements Realm.a_2 {

    public final Page page;

    public DeletePageTransaction(Page page) {
        this.page = page;
    }

    /**
     * Acts only on the page given at construction; a null page throws here.
     */
    @Override
    public void a(Realm realm) {
        page.e();
    }
}
