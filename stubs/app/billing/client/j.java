// Stand-in for the billing library's SkuDetailsResponseListener.
package app.billing.client;

import b.a.a.a.g;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface j {
    void a(g result, List<SkuDetails> details);
}
