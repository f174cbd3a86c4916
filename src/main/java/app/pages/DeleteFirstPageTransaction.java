package app.pages;

import c.b.o;
import c.b.z;

/**
 * Transaction
 */
public class DeleteFirstPageTransaction implements o.a_2 {

    public final z results;

    public DeleteFirstPageTransaction(z results) {
        this.results = results;
    }

    /**
     * Precondition: results holds at least one page. Only index 0 is touched.
     */
    @Override
    public void a(o realm) {
        Page firstPage = (Page) results.get(0);
        firstPage.e();
    }
}
