package app.pages;

import c.b.o;

/**
 * Transaction
 */
public class DeletePageTransaction implements o.a_2 {

    public final Page page;

    public DeletePageTransaction(Page page) {
        this.page = page;
    }

    /**
     * Acts only on the page given at construction; a null page throws here.
     */
    @Override
    public void a(o realm) {
        page.e();
    }
}
