/*
 * Receives billing client callbacks for the BuyPremiumVersion screen. a shows a short disconnect
 * toast and re-enables the continue button. b, when result.a is 0, merges the a lists from
 * activity.bc.f called with "subs" and "inapp", finds monthly, annual and permanent products among
 * the purchases that count, and stores them as a bitmask through RecordDialogs.setSubscribed.
 */
package app.ui.listeners;

import android.widget.Toast;

import app.billing.client.e;

import b.a.a.a.g;

import app.pages.RecordDialogs;

import com.android.billingclient.api.Purchase;
import com.galrirex.javie.textline_scanner.BuyPremiumVersion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PremiumBillingListener implements e {

    public final BuyPremiumVersion activity;

    public PremiumBillingListener(BuyPremiumVersion activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Cancels the previous disconnect toast so repeated disconnects show one toast, not a
        // queue.
        if (this.activity.disconnectToast != null) {
            this.activity.disconnectToast.cancel();
        }
        this.activity.disconnectToast = Toast.makeText(this.activity.getApplicationContext(), "Google's Billing Service is Disconnected.", Toast.LENGTH_SHORT);
        this.activity.disconnectToast.show();
        this.activity.continueButton.setEnabled(true);
    }

    @Override
    public void b(g result) {
        // Any result code other than 0 leaves the stored subscription state untouched.
        if (result.a == 0) {
            Purchase.a_2 subsResult = this.activity.bc.f("subs");
            Purchase.a_2 inappResult = this.activity.bc.f("inapp");
            ArrayList purchases = new ArrayList();
            List subsList = subsResult.a;
            List inappList = inappResult.a;
            // A null or empty list is skipped; subs entries are added before inapp ones.
            if (subsList != null && subsList.size() > 0) {
                purchases.addAll(subsList);
            }

            if (inappList != null && inappList.size() > 0) {
                purchases.addAll(inappList);
            }

            boolean permanentFound = false;
            boolean annualFound = false;
            boolean monthlyFound = false;

            Iterator iterator;
            if (purchases.size() > 0) {
                iterator = purchases.iterator();

                while (iterator.hasNext()) {
                    Purchase purchase = (Purchase) iterator.next();
                    // Only purchases whose a() returns 1 are counted; the rest are skipped.
                    if (purchase.a() != 1) continue;
                    // The three checks are independent, so one c() string containing several
                    // keywords sets several flags.
                    if (purchase.c().contains("monthly")) {
                        monthlyFound = true;
                    }
                    if (purchase.c().contains("annual")) {
                        annualFound = true;
                    }
                    if (purchase.c().contains("permanent")) {
                        permanentFound = true;
                    }
                }
            }

            if (monthlyFound || annualFound || permanentFound) {
                // Monthly sets bit 4, annual bit 2, permanent bit 1; for example, monthly plus
                // permanent gives 4 | 1 = 5.
                byte subscriptionBitMap = 0;
                if (monthlyFound) {
                    subscriptionBitMap = (byte) (subscriptionBitMap | 4);
                }
                if (annualFound) {
                    subscriptionBitMap = (byte) (subscriptionBitMap | 2);
                }
                if (permanentFound) {
                    subscriptionBitMap = (byte) (subscriptionBitMap | 1);
                }
                RecordDialogs.setSubscribed(subscriptionBitMap, this.activity);
            } else {
                // With no matching purchase, 0 is stored.
                RecordDialogs.setSubscribed((byte) 0, this.activity);
            }
        }
    }
}
