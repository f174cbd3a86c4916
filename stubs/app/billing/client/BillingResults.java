// Stand-in for the billing library's fixed results.
package app.billing.client;

import b.a.a.a.g;

public final class BillingResults {
    public static final g errorResult = of(6, "An internal error occurred.");

    static g of(int code, String message) {
        g result = new g();
        result.a = code;
        result.b = message;
        return result;
    }
}
