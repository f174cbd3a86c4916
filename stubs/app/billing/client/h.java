// Stand-in for the billing library's PurchasesUpdatedListener.
package app.billing.client;

import b.a.a.a.g;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface h {
    void e(g result, List<Purchase> purchases);
}
