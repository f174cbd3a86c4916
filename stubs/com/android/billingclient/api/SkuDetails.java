// Stand-in for the billing library's SkuDetails (the library cannot be had here).
package com.android.billingclient.api;

public class SkuDetails {
    public final String a;

    public SkuDetails(String sku) {
        this.a = sku;
    }
}
