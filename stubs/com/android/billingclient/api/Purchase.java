// Stand-in for the billing library's Purchase (the library cannot be had here).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** JSON keys: productId, purchaseToken, purchaseState (1 purchased, 2 pending, 0 unspecified), acknowledged. */
public class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        this.a = json;
        this.b = signature;
        this.c = new JSONObject(json);
    }

    public int a() {
        return c.optInt("purchaseState", 0);
    }

    public String b() {
        return c.optString("purchaseToken", null);
    }

    public String c() {
        return c.optString("productId");
    }

    /** The purchases of a query. */
    public static class a_2 {
        public final List<Purchase> a;

        public a_2(List<Purchase> a) {
            this.a = a;
        }
    }
}
