// Stand-in for the billing library's SkuDetailsParams.
package app.billing.client;

import java.util.List;

public class i {
    /** Sku type, "subs" or "inapp". */
    public String a;
    public List<String> b;
}
