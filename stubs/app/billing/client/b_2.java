// Stand-in for the billing library's AcknowledgePurchaseResponseListener.
package app.billing.client;

import b.a.a.a.g;

public interface b_2 {
    void a(g result);
}
