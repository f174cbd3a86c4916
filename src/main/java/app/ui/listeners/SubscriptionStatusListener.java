/*
 * Receives billing client callbacks for MainActivity. a shows a long disconnect toast and, while
 * activity.state is below 3, swaps in a new d_2 client and registers a fresh listener through h.
 * b, when result.a is 0, merges the a lists from billingClient.f called with "subs" and "inapp",
 * turns the monthly, annual and permanent purchases that count into a bitmask for
 * RecordDialogs.setSubscribed, and switches the logo between logo and logo_demo to match.
 */
package app.ui.listeners;

import android.widget.ImageView;
import android.widget.Toast;

import app.billing.client.d_2;
import app.billing.client.e;

import b.a.a.a.g;

import app.pages.RecordDialogs;

import com.android.billingclient.api.Purchase;
import com.galrirex.javie.textline_scanner.MainActivity;
import com.galrirex.javie.textline_scanner.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubscriptionStatusListener implements e {

    public final MainActivity activity;

    public SubscriptionStatusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Cancels the toast the activity is holding so this warning replaces it rather than
        // queuing.
        if (this.activity.toast != null) {
            this.activity.toast.cancel();
        }
        this.activity.toast = Toast.makeText(this.activity.getApplicationContext(), "Google Subscription Server disconnected ... " + "your subscription might temporarily display incorrectly.", Toast.LENGTH_LONG);
        this.activity.toast.show();
        // reconnect with a fresh client while the retry count is below 3
        if (this.activity.state < 3) {
            // Each reconnect raises state by one; starting from 0, the first three disconnects
            // reconnect and the fourth only shows the toast.
            ++this.activity.state;
            // The activity's client reference is replaced before h is called, so later b calls
            // read purchases from the new client.
            this.activity.billingClient = new d_2(null, this.activity, this.activity);
            this.activity.billingClient.h(new SubscriptionStatusListener(this.activity));
        }
    }

    @Override
    public void b(g result) {
        // A nonzero result code changes neither the stored status nor the logo.
        if (result.a == 0) {
            Purchase.a_2 subsResult = this.activity.billingClient.f("subs");
            Purchase.a_2 inappResult = this.activity.billingClient.f("inapp");
            ArrayList purchases = new ArrayList();
            List subsList = subsResult.a;
            List inappList = inappResult.a;
            // A null or empty list is skipped; subs purchases go first, then inapp.
            if (subsList != null && subsList.size() > 0) {
                purchases.addAll(subsList);
            }

            if (inappList != null && inappList.size() > 0) {
                purchases.addAll(inappList);
            }

            boolean monthlyFound = false;
            boolean yearlyFound = false;
            boolean lifeFound = false;

            Iterator iterator;
            if (purchases.size() > 0) {
                iterator = purchases.iterator();

                while (iterator.hasNext()) {
                    Purchase purchase = (Purchase) iterator.next();
                    // Purchases whose a() is not 1 are ignored for every flag.
                    if (purchase.a() != 1) continue;
                    // Each keyword is checked separately, so one c() value can set more than one
                    // flag.
                    if (purchase.c().contains("monthly")) {
                        monthlyFound = true;
                    }

                    if (purchase.c().contains("annual")) {
                        yearlyFound = true;
                    }

                    if (purchase.c().contains("permanent")) {
                        lifeFound = true;
                    }
                }
            }

            if (monthlyFound || yearlyFound || lifeFound) {
                // Bits: monthly 4, annual 2, permanent 1; for example, annual plus permanent
                // stores 2 | 1 = 3.
                byte subscriptionBitMap = 0;
                if (monthlyFound) {
                    subscriptionBitMap = (byte) (subscriptionBitMap | 4);
                }

                if (yearlyFound) {
                    subscriptionBitMap = (byte) (subscriptionBitMap | 2);
                }

                if (lifeFound) {
                    subscriptionBitMap = (byte) (subscriptionBitMap | 1);
                }

                RecordDialogs.setSubscribed(subscriptionBitMap, this.activity);
                // Any counted purchase shows the full logo.
                this.activity.logoImage.setImageResource(R.drawable.logo);
            } else {
                RecordDialogs.setSubscribed((byte) 0, this.activity);
                // With no counted purchase, 0 is stored and the demo logo is shown.
                this.activity.logoImage.setImageResource(R.drawable.logo_demo);
            }
        }
    }
}
