// Stand-in for the billing library's BillingClient (the library cannot be had here).
package app.billing.client;

import android.app.Activity;

import b.a.a.a.g;

import com.android.billingclient.api.Purchase;

public abstract class c_2 {
    /** Starts the connection; the setup result goes to listener.b. */
    public abstract void h(e listener);

    public abstract boolean d();

    /** Ends the connection. */
    public abstract void b();

    public abstract g c(String feature);

    public abstract Purchase.a_2 f(String type);

    public abstract void g(i params, j listener);

    public abstract g e(Activity activity, f params);

    public abstract void a(a_2 params, b_2 listener);
}
