// Stand-in for the billing library's BillingFlowParams.
package app.billing.client;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Holds the sku details chosen for a purchase flow, built through a_2.
 */
public class f {
    public final List<SkuDetails> a;

    f(List<SkuDetails> a) {
        this.a = a;
    }

    /** Builder. */
    public static class a_2 {
        public List<SkuDetails> a;

        public f a() {
            return new f(a);
        }
    }
}
