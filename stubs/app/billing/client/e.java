// Stand-in for the billing library's BillingClientStateListener.
package app.billing.client;

import b.a.a.a.g;

public interface e {
    /** Setup finished with this result. */
    void b(g result);

    /** The service disconnected. */
    void a();
}
