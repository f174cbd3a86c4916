/*
 * Runs the premium purchase screen: it shows country-based price labels for monthly, annual and
 * permanent options, and on Continue checks purchases already held before starting a new purchase
 * flow. The Continue handler sets productId and purchaseType. checkNetworkAndConnect then builds a
 * fresh d_2 client in bc and, in its b callback, gathers "subs" and "inapp" purchases to choose
 * between a thank-you dialog, processPurchases or startPurchaseFlow. Purchase results come back
 * through e, which feeds processPurchases and sets pendingPurchaseCheck so that the next onResume
 * queries again and calls processRestoredPurchases. Acknowledgements end in acknowledgeListener,
 * which writes the "subscribe" flag and finishes with RESULT_OK.
 */
package com.galrirex.javie.textline_scanner;

import a.o.m;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuCompat;
import androidx.preference.PreferenceManager;

import app.ui.listeners.PremiumBillingListener;

import app.billing.client.a_2;
import app.billing.client.b_2;
import app.billing.client.c_2;
import app.billing.client.d_2;
import app.billing.client.e;
import app.billing.client.f;
import app.billing.client.h;
import app.billing.client.i;
import app.billing.client.j;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import app.pages.RecordDialogs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//Todo: make strings in resources file

public class BuyPremiumVersion extends AppCompatActivity implements h {

    /**
     * Stays empty until a radio choice in onBtnClickBuyPremiumContinue sets it. Both purchase
     * processors act only on purchases whose c() equals this id, and both launch methods request
     * details for this single id.
     */
    public String productId = "";
    /**
     * A new d_2 is assigned in onResume, checkNetworkAndConnect and the reconnect branch of
     * startPurchaseFlow. Its b() is called from onPause, onStop and onDestroy.
     */
    public c_2 bc;
    /**
     * Holds "SUBS" or "INAPP" and is set together with productId. onResume compares it with
     * "INAPP" when pendingPurchaseCheck is true, so it must be set by a Continue click before e
     * can flag a purchase.
     */
    public String purchaseType = null;
    /**
     * Counts reconnect attempts made from the a() callback in checkNetworkAndConnect. The limit is
     * three, and onResume resets the count to zero.
     */
    public int retryCount = 0;
    /**
     * Set by e when a purchase update arrives with result 0 and a non-null list. It is cleared on
     * the next onResume, which runs the purchase query once.
     */
    public boolean pendingPurchaseCheck = false;

    public TextView currentSubscriptionView;
    /**
     * The buttons are looked up once in onCreate. rg is looked up again on every Continue click.
     */
    public RadioGroup rg;
    public RadioButton rb_monthly,rb_annual,rb_permanent;

    /**
     * Each of these holds a bare currency price first, for example "EUR 1.59". It is then wrapped
     * in the matching prefix and suffix resources before becoming a radio button label.
     */
    public String priceOfMonthly, priceOfAnnually, priceOfPermanent;
    public String currentSubscriptionText;
    public final static int RESULT_CODE_NONE = 0;

    /**
     * Stores elapsedRealtime milliseconds for the no-selection hint throttle in
     * onBtnClickBuyPremiumContinue. It starts at 0, so the first hint after boot is shown.
     */
    public long time_stamp;

    public TextView demoAndPremiumLink;
    public Button continueButton;

    /**
     * Each new message cancels the toast stored here first, so messages replace each other instead
     * of queueing. mToastToShow_bs is kept separately for the disconnect callback in
     * startPurchaseFlow.
     */
    public Toast mToastToShow = null;
    public Toast mToastToShow_bs = null;
    public Toast disconnectToast;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onSaveInstanceState stores the process id as a string under "outPID". A different id
        // here means the process was recreated, so the task is cleared and MainActivity restarts
        // it. finish() does not return from onCreate, so the layout below is still built for this
        // instance.
        if ( savedInstanceState != null) {
            int pid = android.os.Process.myPid();
            String s_pid = Integer.toString(pid);
            if(!s_pid.equals(savedInstanceState.getString("outPID"))) {
                // Restored in another process: restart from MainActivity
                Intent mainIntent = new Intent(BuyPremiumVersion.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task, so MainActivity
                // becomes its only activity.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.startActivity(mainIntent);
                this.finish();
            }
        }

        setContentView(R.layout.activity_buy_premium_version);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar_00);
        // The toolbar must be registered as the action bar before getSupportActionBar is called on
        // the lines below.
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        // Enables Up ... left side arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Initialize TextView
        currentSubscriptionView = (TextView) findViewById(R.id.id_current_subscription);

        demoAndPremiumLink =
                (TextView) findViewById(R.id.id_tv_demo_vs_premium_link);
        // Tapping the link opens DemoVsPremium on top of this screen, which stays in the back
        // stack.
        demoAndPremiumLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent demoVsPremiumIntent = new Intent(BuyPremiumVersion.this, DemoVsPremium.class);
                startActivity(demoVsPremiumIntent);
            }
        });
        // Display text in TextView
        // Note: Also used in onResume
        currentSubscriptionText = getCurrentSubscriptionText();
        // The same text is rebuilt in onResume, because a purchase completed while this screen was
        // paused may have changed the stored pattern.
        currentSubscriptionView.setText(currentSubscriptionText);

        // Load pricing according to the country
        String country = "";
        // The country is chosen in this order: the SIM country if it has two letters; "us" for
        // CDMA phones; the network country if it has two letters; otherwise "us". Any exception,
        // such as a missing telephony service, also gives "us". For example, SIM "DE" becomes "de"
        // and selects the EUR tier.
        try {
            TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCodeValue = manager.getSimCountryIso(); // 2 letters ISO country code
            // Locale.US keeps the lowercasing independent of the device language. Under a Turkish
            // default locale, for example, "I" would otherwise become a dotless i and match no
            // code.
            if (countryCodeValue != null && countryCodeValue.length() == 2)
                country = countryCodeValue.toLowerCase(Locale.US);
            else if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
                // For CDMA phones the network country is not used
                country = "us";
            else {
                // Fall back to the network country
                countryCodeValue = manager.getNetworkCountryIso();
                if (countryCodeValue != null && countryCodeValue.length() == 2)
                    country = countryCodeValue.toLowerCase(Locale.US);
                else
                    country = "us"; // Default
            }
        } catch (Exception e) {
            // For some reason, we were unable to get an answer ...
            country = "us"; // Default
        }

        country = country.toLowerCase();
        // Five tiers are checked in order: ch/li get CHF, gb/gi get GBP, the long European list
        // gets EUR, ca gets CAD, and every other code falls to the final branch. For example, "gi"
        // gives "GBP 1.39", "GBP 3.49" and "GBP 9.49".
        if (country.equals("ch") || country.equals("li")) {
            // This is Switzerland and Liechtenstein
            priceOfMonthly = "CHF 1.79";
            priceOfAnnually = "CHF 4.49";
            priceOfPermanent = "CHF 11.99";
        } else if (country.equals("gb") || country.equals("gi")) {
            // This is UK and Gibraltar
            priceOfMonthly = "GBP 1.39";
            priceOfAnnually = "GBP 3.49";
            priceOfPermanent = "GBP 9.49";
        } else if (country.equals("ad") || country.equals("al") || country.equals("at") ||
                country.equals("ba") || country.equals("be") || country.equals("bg") ||
                country.equals("cy") || country.equals("cz") || country.equals("de") ||
                country.equals("dk") || country.equals("ee") || country.equals("es") ||
                country.equals("fi") || country.equals("fr") || country.equals("gr") ||
                country.equals("hr") || country.equals("hu") || country.equals("ie") ||
                country.equals("is") || country.equals("it") || country.equals("lt") ||
                country.equals("lu") || country.equals("lv") || country.equals("mc") ||
                country.equals("mk") || country.equals("md") || country.equals("me") ||
                country.equals("mt") || country.equals("nl") || country.equals("no") ||
                country.equals("pl") || country.equals("pt") || country.equals("ro") ||
                country.equals("rs") || country.equals("ru") || country.equals("se") ||
                country.equals("si") || country.equals("sk") || country.equals("sm") ||
                country.equals("va") || // Vatican City
                // Further countries priced in euro ...
                country.equals("am") || // Armenia
                country.equals("az") || // Azerbaijan
                country.equals("ge") || // Georgia
                country.equals("tr") || // Turkey
                country.equals("ua")) { // Ukraine
            // EUR tier, used for every code in the list above, including the non-EU codes at its
            // end.
            priceOfMonthly = "EUR 1.59";
            priceOfAnnually = "EUR 4.09";
            priceOfPermanent = "EUR 10.99";
        } else if (country.equals("ca")) {
            // Canada
            priceOfMonthly = "CAD 2.39";
            priceOfAnnually = "CAD 5.99";
            priceOfPermanent = "CAD 15.99";

        } else {
            // All other countries use the US dollar prices
            if (country.equals("us") ||
                    country.equals("sv") || // El Salvador
                    country.equals("pa")) { // Panama
            }
            else if (country.equals("ec")) {
            }
            // US dollar fallback for every country code not matched by an earlier branch.
            priceOfMonthly = "US$ 1.99";
            priceOfAnnually = "US$ 4.99";
            priceOfPermanent = "US$ 12.99";
        }

        // Each label is built as prefix resource + price + suffix resource. For example, for the
        // CAD tier the monthly label is bpv_premium_1m_price_a, then "CAD 2.39", then
        // bpv_premium_1m_price_b.
        priceOfMonthly = getString(R.string.bpv_premium_1m_price_a) + priceOfMonthly +
                getString(R.string.bpv_premium_1m_price_b);
        priceOfAnnually = getString(R.string.bpv_premium_1y_price_a) + priceOfAnnually +
                getString(R.string.bpv_premium_1y_price_b);
        priceOfPermanent = getString(R.string.bpv_premium_permanent_price_a) + priceOfPermanent +
                getString(R.string.bpv_premium_permanent_price_b);

        // The group and buttons are kept in fields so the purchase callbacks can clear the
        // selection after showing a dialog or message.
        rg = (RadioGroup) findViewById(R.id.id_radiogroup_subscriptions);
        rb_monthly = (RadioButton) findViewById(R.id.id_rb_monthly_subs);
        rb_annual = (RadioButton) findViewById(R.id.id_rb_annual_subs);
        rb_permanent = (RadioButton) findViewById(R.id.id_rb_permanent_license);

        rb_monthly.setText(priceOfMonthly);
        rb_annual.setText(priceOfAnnually);
        rb_permanent.setText(priceOfPermanent);

        // The button is disabled on each click in onBtnClickBuyPremiumContinue. onResume, the a()
        // callbacks and some error paths enable it again.
        continueButton = (Button) findViewById(R.id.id_btn_buy_premium_continue);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new client is created on every resume and given a PremiumBillingListener bound to this
        // activity. The pause and stop handlers call b() on it.
        bc = new d_2(null, this, this);
        bc.h(new PremiumBillingListener(this));

        currentSubscriptionText = getCurrentSubscriptionText();
        currentSubscriptionView.setText(currentSubscriptionText);
        // Each resume starts the reconnect budget of checkNetworkAndConnect again at three.
        retryCount = 0;
        // This runs only once after e has set the flag, for the purchase type chosen on the last
        // Continue click. Each branch needs bc.d() to be true. A non-empty list goes to
        // processRestoredPurchases; an empty list shows the "not completed" toast.
        if (pendingPurchaseCheck) {// Set when a purchase update arrived
            pendingPurchaseCheck = false;
            if (purchaseType.equals("INAPP")) {
                if (bc.d()) {
                    // Only "inapp" purchases are queried here, because the permanent option is the
                    // only product with type "INAPP".
                    Purchase.a_2 purchasesResult = bc.f("inapp");
                    ArrayList<Purchase> purchases = new ArrayList<>();
                    List<Purchase> inaaps = purchasesResult.a;
                    if (inaaps != null && inaaps.size() > 0) {
                        purchases.addAll(inaaps); processRestoredPurchases(purchases);
                    } else {
                        if (mToastToShow != null) { mToastToShow.cancel(); }
                        mToastToShow = Toast.makeText(getApplicationContext(),
                                getString(R.string.t_bpv_purchase_not_completed),
                                Toast.LENGTH_LONG);
                        mToastToShow.show();
                    }
                } else {
                    if (mToastToShow != null) { mToastToShow.cancel(); }
                    mToastToShow = Toast.makeText(getApplicationContext(),
                            getString(R.string.t_bpv_purchase_not_completed),
                            Toast.LENGTH_LONG);
                    mToastToShow.show();
                }
            }  else {
                if (bc.d()) {
                    // This result must be 0 before subscriptions are queried. Any other value
                    // leaves this branch without a toast.
                    if (bc.c("subscriptions").a == 0) {
                        Purchase.a_2 purchasesResult = bc.f("subs");
                        ArrayList<Purchase> purchases = new ArrayList<>();
                        List<Purchase> subs = purchasesResult.a;
                        if (subs != null && subs.size() > 0) {
                            purchases.addAll(subs);
                            processRestoredPurchases(purchases);
                        } else {
                            if (mToastToShow != null) { mToastToShow.cancel(); }
                            mToastToShow = Toast.makeText(getApplicationContext(),
                                    getString(R.string.t_bpv_purchase_not_completed),
                                    Toast.LENGTH_LONG);
                            mToastToShow.show();
                        }
                    }
                } else {
                    if (mToastToShow != null) { mToastToShow.cancel(); }
                    mToastToShow = Toast.makeText(getApplicationContext(),
                            getString(R.string.t_bpv_purchase_not_completed),
                            Toast.LENGTH_LONG);
                    mToastToShow.show();
                }
            }
        }
        // Enables the button on every resume, so a click that started an external purchase flow
        // does not leave it disabled.
        continueButton.setEnabled(true);
    }

    /**
     * When no active connected network exists, a toast is shown and the button is enabled again.
     * Otherwise a wait toast is shown and a new client is given a listener. On result 0, its b
     * callback merges "subs" and "inapp" purchases into one list and compares them with productId.
     */
    public void checkNetworkAndConnect() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so a null value
        // counts as offline.
        boolean isConnected = info != null && info.isConnected();
        if (!isConnected) {
            Toast toast = Toast.makeText(this, getString(
                    R.string.a_t_obcuv_please_connect_to_internet), Toast.LENGTH_LONG);
            toast.show();
            continueButton.setEnabled(true);
        } else {
            if (mToastToShow != null)  mToastToShow.cancel();
            mToastToShow = Toast.makeText(this, getString(R.string.a_t_obcuv_please_wait),  Toast.LENGTH_LONG);
            mToastToShow.show();

            // Replaces bc with a new client. The listener below uses the field, so later bc calls
            // go to this new instance.
            this.bc = new d_2(null, this, this);
            bc.h(new e() {
                @Override
                public void b(b.a.a.a.g billingResult) {
                    // Any result code other than 0 leaves this callback without action or message.
                    if (billingResult.a == 0) {
                        Purchase.a_2 subscriptionsResult = bc.f("subs");
                        Purchase.a_2 inaapResult = bc.f("inapp");

                        ArrayList<Purchase> purchases = new ArrayList<>();
                        List<Purchase> subscriptions = subscriptionsResult.a;
                        List<Purchase> inaaps = inaapResult.a;

                        if (subscriptions != null && subscriptions.size() > 0) {
                            purchases.addAll(subscriptions);
                        }
                        if (inaaps != null && inaaps.size() > 0) {
                            purchases.addAll(inaaps);
                        }
                        // With no purchases at all, the "subscribe" flag is reset and the flow for
                        // purchaseType starts. A productId outside the three known ids falls to
                        // the final branch, which shows the t_bpv_ciupms_obsf_00 toast.
                        if (purchases.size() == 0) {
                            saveSubscribedFlag(false);
                            // Nothing bought yet: start the purchase flow
                            startPurchaseFlow(purchaseType);
                        } else if (productId.equals("product_id_permanent_license")) {
                            for (Purchase purchase : purchases) {
                                if (purchase.a() != 1) { // 1 = purchased
                                } else if (purchase.c().contains("monthly")) {
                                    rg.clearCheck();
                                    if (mToastToShow != null) {  mToastToShow.cancel(); }
                                    RecordDialogs.showInfoDialog(     getString(R.string.msg_bpv_many_thanks_but_title),
                                            getString(R.string.msg_bpv_many_thanks_but_message_monthly_part1) +
                                                    getString(R.string.msg_bpv_many_thanks_but_message_part2), BuyPremiumVersion.this);
                                    return;
                                } else if (purchase.c().contains("annual")) {
                                    rg.clearCheck();
                                    if (mToastToShow != null) { mToastToShow.cancel(); }
                                    RecordDialogs.showInfoDialog(  getString(R.string.msg_bpv_many_thanks_but_title),
                                            getString(R.string.msg_bpv_many_thanks_but_message_annual_part1)+
                                                    getString(R.string.msg_bpv_many_thanks_but_message_part2), BuyPremiumVersion.this);
                                    return;
                                } } for (Purchase purchase : purchases) {
                                if (!(purchase.c().contains("permanent"))) {
                                } else {
                                    processPurchases(purchases); return;
                                }
                            }
                            saveSubscribedFlag(false);
                            startPurchaseFlow(purchaseType); // Will start the InApp flow
                        } else if (productId.equals("product_id_annual_subscription")) {
                            for (Purchase purchase : purchases) {
                                if (purchase.a() != 1) {
                                }
                                else if (purchase.c().contains("permanent")) {
                                    // Clearing the group means a second Continue click shows the
                                    // choose-an-option hint instead of repeating this dialog.
                                    rg.clearCheck(); if (mToastToShow != null) { mToastToShow.cancel(); }
                                    RecordDialogs.showInfoDialog( getString(R.string.msg_bpv_many_thanks_but_title),
                                            getString(R.string.msg_bpv_many_thanks_but_message_permanent),BuyPremiumVersion.this);
                                    return;
                                } else if (purchase.c().contains("monthly")) {
                                    rg.clearCheck(); if (mToastToShow != null) { mToastToShow.cancel();}
                                    RecordDialogs.showInfoDialog(  getString(R.string.msg_bpv_many_thanks_but_title),
                                            getString(R.string.msg_bpv_many_thanks_but_message_monthly_part1)+
                                        getString(R.string.msg_bpv_many_thanks_but_message_part2),BuyPremiumVersion.this);
                                    return;
                                }
                            } for (Purchase purchase : purchases) {
                                if (purchase.a() != 1) {
                                } else if (purchase.c().contains("annual")) {
                                    processPurchases(purchases); return;
                                }
                            }
                            saveSubscribedFlag(false);
                            startPurchaseFlow(purchaseType);
                        } else if (productId.equals("product_id_monthly_subscription")) {
                            for (Purchase purchase : purchases) {
                                if (purchase.a() != 1) {
                                } else if (purchase.c().contains("annual")) {
                                    rg.clearCheck();
                                    if (mToastToShow != null) {
                                        mToastToShow.cancel();
                                    }
                                    RecordDialogs.showInfoDialog(getString(R.string.msg_bpv_many_thanks_but_title),
                                            getString(R.string.msg_bpv_many_thanks_but_message_annual_part1)+
                                            getString(R.string.msg_bpv_many_thanks_but_message_part2),BuyPremiumVersion.this);
                                    return;
                                } else if (purchase.c().contains("permanent")) {
                                    rg.clearCheck();
                                    if (mToastToShow != null) {
                                        mToastToShow.cancel();
                                    }
                                    RecordDialogs.showInfoDialog( getString(R.string.msg_bpv_many_thanks_but_title),
                                            getString(R.string.msg_bpv_many_thanks_but_message_permanent),BuyPremiumVersion.this);
                                    return;
                                }
                            }
                            for (Purchase purchase : purchases) {
                                if (purchase.a() != 1) {
                                } else if (purchase.c().contains("monthly")) {
                                    processPurchases(purchases);
                                    return;
                                }
                            }
                            saveSubscribedFlag(false);
                            startPurchaseFlow(purchaseType);
                        } else {Toast toast = Toast.makeText(getApplicationContext(),
                                getString(R.string.t_bpv_ciupms_obsf_00),
                                Toast.LENGTH_LONG);  toast.show(); }  }  }
                @Override
                public void a() {
                    // Trace: retryCount 0 → 1 → 2 → 3 across three disconnects. Each retry calls
                    // checkNetworkAndConnect again, which builds another client. A fourth
                    // disconnect only shows the toast.
                    if (mToastToShow != null) { mToastToShow.cancel(); }

                    mToastToShow = Toast.makeText(getApplicationContext(),
                            "Google Service Disconnected ... please wait",
                            Toast.LENGTH_SHORT);
                    mToastToShow.show();
                    // Retry the connection up to three times
                    if (retryCount < 3) {
                        // The recursive call returns after registering the new listener, so the
                        // disable below is followed at once by the enable after this block.
                        retryCount += 1;
                        continueButton.setEnabled(false);
                        checkNetworkAndConnect();
                    }
                    // Enables the button after every disconnect, whether or not a retry was made.
                    continueButton.setEnabled(true); }
            });
        } }

    /**
     * Reads an int from default shared preferences and appends one label per set bit, in this
     * order: 4 monthly, 2 annual, 1 permanent. For example, 5 gives the monthly and permanent
     * labels. A value of 0 appends " - 0 -".
     */
    public String getCurrentSubscriptionText() {
        String currentSubscriptionText = getString(R.string.bpv_your_current_subscription);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key gives 0, which shows the " - 0 -" form.
        int threeBits = prefs.getInt("THREE_BITS_PATTERN_SUBSCRIPTION", 0);

        if ((threeBits & 4) !=0) {
            currentSubscriptionText += " " + getString(R.string.bpv_monthly);
        }
        if ((threeBits & 2) !=0) {
            currentSubscriptionText += " " + getString(R.string.bpv_annual);
        }
        if ((threeBits & 1) !=0) {
            currentSubscriptionText += " " + getString(R.string.bpv_permanent);
        }
        if (threeBits == 0) {
            currentSubscriptionText += " - 0 -";
        }

        return currentSubscriptionText;
    }

    /** Launches the billing flow for the given purchase type ("SUBS" or "INAPP"), connecting first if needed */
    public void startPurchaseFlow(String s) {
        // If bc.d() is true, the flow for s is dispatched at once. Otherwise a new client is
        // created and the dispatch runs from its b callback when the result is 0. An unknown s
        // shows a toast; only the immediate branch also enables the button.
        if (bc.d()) {
            if (s.equals("SUBS")) {
                launchSubscriptionFlow();
            } else if (s.equals("INAPP")) {
                launchInAapFlow();
            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.t_bpv_ipf_00),
                        Toast.LENGTH_LONG).show();
                continueButton.setEnabled(true);
            }

        } else {
            // The anonymous listener reads s, which is possible because the parameter is never
            // reassigned in this method.
            this.bc = new d_2(null, this, this);
            bc.h(new e() {
                @Override
                public void b(b.a.a.a.g billingResult) {
                    if (billingResult.a == 0) {
                        if (s.equals("SUBS")) {
                            launchSubscriptionFlow();
                        } else if (s.equals("INAPP")) {
                            launchInAapFlow();
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    getString(R.string.t_bpv_ipf_obsf_00),
                                    Toast.LENGTH_LONG);
                            toast.show();
                        }
                    } else {
                        // The toast appends billingResult.b to the message resource so the
                        // returned text is visible.
                        Toast toast = Toast.makeText(getApplicationContext(),
                                getString(R.string.t_bpv_ipf_obsf_01) +
                                        billingResult.b, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }

                @Override
                public void a() {
                    if (mToastToShow_bs != null) {
                        mToastToShow_bs.cancel();
                    }
                    mToastToShow_bs = Toast.makeText(getApplicationContext(),
                            getString(R.string.t_bpv_service_disconnected), Toast.LENGTH_SHORT);
                    mToastToShow_bs.show();
                    // Re-enables Continue so the user can try again after this callback.
                    continueButton.setEnabled(true);
                }

            });
        }
    }

    /**
     * Requests details for productId alone with type "subs", but only when bc.c("subscriptions")
     * returns 0; otherwise it shows a toast. In the j callback, a result of 0 with a non-empty
     * list passes the first SkuDetails to f.a_2 and then to bc.e with this activity.
     */
    public final void launchSubscriptionFlow() {
        final List<String> list = new ArrayList<String>();
        list.add(productId);
        final ArrayList<String> list1 = new ArrayList<String>(list);
        if ((bc.c("subscriptions")).a == 0) {
            i skuDetailsParams = new i();
            skuDetailsParams.a = "subs";
            skuDetailsParams.b = list1;
            bc.g(skuDetailsParams, new j() {
                @Override
                public void a(b.a.a.a.g billingResult, List<SkuDetails> list) {
                    if (billingResult.a == 0) {
                        if ((list != null) && (list.size() > 0)) {
                            f.a_2 billingFlowParams = new f.a_2();
                            // Only the first returned entry is used, which matches the single id
                            // placed in the request.
                            SkuDetails skuDetails  = list.get(0);
                            ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                            skuDetailsList.add(skuDetails);
                            // Call Google API billing flow for one allowed sku detail
                            billingFlowParams.a = skuDetailsList;
                            bc.e(BuyPremiumVersion.this, billingFlowParams.a());
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    getString(R.string.t_bpv_ips_osdr_00),
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        // A non-zero result shows the resource message followed by
                        // billingResult.b.
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.t_bpv_ips_osdr_01) +
                                        billingResult.b, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Sorry Subscription not Supported. Please Update Play Store", Toast.LENGTH_SHORT);
            toast.show();
        }

    }


    /**
     * Works like launchSubscriptionFlow with the "inapp" type. Unlike that method, it skips the
     * bc.c support check before calling bc.g.
     */
    public final void launchInAapFlow() {
        final List<String> list = new ArrayList<String>();
        list.add(productId);
        final ArrayList<String> list1 = new ArrayList<String>(list);
        i skuDetailsParams = new i();
        skuDetailsParams.a = "inapp";
        skuDetailsParams.b = list1;
        bc.g(skuDetailsParams,
            new j()
            {
                @Override
                public void a(b.a.a.a.g billingResult, List<SkuDetails> list) {
                    if (billingResult.a == 0) {
                        // A null or empty list with result 0 shows a toast, and no flow is
                        // launched.
                        if (list != null && list.size() > 0) {
                            f.a_2 billingFlowParams = new f.a_2();
                            SkuDetails t = list.get(0);
                            ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                            skuDetailsList.add(t);
                            billingFlowParams.a = skuDetailsList;
                            bc.e(BuyPremiumVersion.this, billingFlowParams.a());
                        }  else {
                            Toast  toast = Toast.makeText(getApplicationContext(),
                                    getString(R.string.t_bpv_ipiap_osdr_00), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        // The literal message is followed by billingResult.b for any non-zero
                        // result.
                        Toast.makeText(getApplicationContext(),
                                "Service not responding (InApp)" +
                                        billingResult.b, Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

    /**
     * Writes the "subscribe" boolean to the private "MyPref" file, which differs from the default
     * preferences read by getCurrentSubscriptionText. commit() writes synchronously, so
     * processPurchases reads the new value afterwards.
     */
    public final void saveSubscribedFlag(boolean isUpgraded) {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
        editor.putBoolean("subscribe", isUpgraded);
        editor.commit();
    }


    @Override
    public void e(b.a.a.a.g billingResult, List<Purchase> purchases) {
        if (billingResult.a == 0 && purchases != null) {
            // The flag makes the next onResume, after the purchase screen closes, query purchases
            // of purchaseType again.
            pendingPurchaseCheck = true;
            processPurchases(purchases);
        } else if (billingResult.a == 7) { // item already owned
            Purchase.a_2 subscriptionsResult = bc.f("subs");
            Purchase.a_2 premiumResult = bc.f("inapp");

            List<Purchase> subscriptions = subscriptionsResult.a;
            List<Purchase> premiums = premiumResult.a;

            ArrayList<Purchase> purchases1 = new ArrayList<>();

            if (subscriptions != null && subscriptions.size() > 0) {
                purchases1.addAll(subscriptions);
            }
            if (premiums != null && premiums.size() > 0) {
                purchases1.addAll(premiums);
            }
            // When both queries return nothing, this branch ends without a message.
            if (purchases1.size() > 0) { processPurchases(purchases1); }
        } else if (billingResult.a == 1) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    getString(R.string.t_bpv_opu_purchase_canceled),  Toast.LENGTH_SHORT);
            toast.show();
        } else if (billingResult.a == 2) {
            Toast.makeText(getApplicationContext(),
                    "Google Play service: UNAVAILABLE. Please wait and try again", Toast.LENGTH_SHORT).show();
        } else if (billingResult.a == -3) {
            Toast.makeText(getApplicationContext(),
                    "Google Play service: TIMEOUT. Please wait and try again", Toast.LENGTH_SHORT).show();
        } else if (billingResult.a == -1) {
            Toast.makeText(getApplicationContext(),
                    "Google Play service: DISCONNECTED. Please wait and try again", Toast.LENGTH_SHORT).show();
        } else if (billingResult.a == 4) {
            Toast.makeText(getApplicationContext(),
                    "Item: Please wait and try again", Toast.LENGTH_SHORT).show();
        } else if (billingResult.a == -2) {
            Toast.makeText(getApplicationContext(),
                    "Requested feature is not supported by Play Store on the current device.", Toast.LENGTH_SHORT).show();
        } else if (billingResult.a == 6) {
            Toast.makeText(getApplicationContext(),
                    "Server ERROR: please try again", Toast.LENGTH_SHORT).show();
        } else if (billingResult.a == 3) {
            Toast.makeText(getApplicationContext(),
                    "Billing API version is not supported for the type requested.",  Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Please check your Google Play Store Account and/or credit card details" +
                            billingResult.b, Toast.LENGTH_SHORT).show();
        }
    }

    // Handles the purchases found when coming back from the purchase flow
    public void processRestoredPurchases(List<Purchase> purchases) {
        // Handles only purchases whose c() equals productId. When a() is 1, an unacknowledged
        // purchase is sent to bc.a with acknowledgeListener; an acknowledged one sets RESULT_OK,
        // shows a thank-you toast and finishes. Unlike processPurchases, this method does not call
        // m.f and does not write the "subscribe" flag on the acknowledged path.
        for (Purchase purchase : purchases) {
            if (productId.equals( purchase.c()) ) {
                    if (purchase.a() == 1) { // purchased
                        // optBoolean returns true when the key is missing or not a boolean, so
                        // only an explicit false takes the acknowledge path.
                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            // Get the purchase token
                            String token = purchase.b();
                            // If the token is not valid, throw an exception
                            if (token == null) {  throw new IllegalArgumentException("Purchase token must be set"); }
                            // Acknowledge the purchase with the acknowledgeListener below
                            a_2 params = new a_2();
                            params.a = token;
                            bc.a(params, this.acknowledgeListener);
                        } else { if (mToastToShow != null) { mToastToShow.cancel(); }
                            Intent theReturnIntent = new Intent();
                            // setResult must come before finish() so that the calling activity
                            // receives RESULT_OK.
                            setResult(RESULT_OK, theReturnIntent);
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "Thank you for your purchase:", Toast.LENGTH_LONG);
                            // The return ends the loop at the first acknowledged match, because
                            // the activity is finishing.
                            toast.show(); finish(); return;
                        }
                    } else if (purchase.a() == 2)   { // pending
                        if (mToastToShow != null) { mToastToShow.cancel(); }
                        Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_LONG).show();
                    } else if (purchase.a() == 0) { // unspecified state
                        // A purchase whose a() is 0 also clears the "subscribe" flag.
                        saveSubscribedFlag(false);
                        if (mToastToShow != null) { mToastToShow.cancel(); }
                        Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_LONG).show();
                    } else {
                        if (mToastToShow != null) { mToastToShow.cancel(); }
                        Toast.makeText(getApplicationContext(), "Please try again ... (connection problem)", Toast.LENGTH_LONG).show();
                    }
                }
            }
    }

    /**
     * For each purchase matching productId with a() equal to 1, m.f must return true or the
     * purchase is skipped with an error toast. An unacknowledged purchase is then sent to bc.a. An
     * acknowledged one clears the selection and shows the no-need-to-buy message, setting the flag
     * first if it was false. Other a() values show status toasts.
     */
    public void processPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if ( productId.equals(purchase.c()) ) {
                if (purchase.a() == 1) { // purchased
                    String orderJson = purchase.a;
                    String signature = purchase.b;
                    String billingKey =
                            "YOUR_BASE64_ENCODED_PUBLIC_KEY";
                    boolean localSignatureVerified = false;
                    try {
                        // The purchase's a and b fields are passed to m.f along with billingKey.
                        // An IOException leaves the result false, so that purchase counts as
                        // unverified.
                        localSignatureVerified = m.f(billingKey, orderJson, signature);
                    } catch (IOException e) {}
                    if (!localSignatureVerified) {
                        Toast.makeText(getApplicationContext(), "Error : invalid Purchase", Toast.LENGTH_SHORT).show();
                        // Moves on to the next purchase in the list instead of stopping, so later
                        // purchases are still checked.
                        continue;
                    }
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        // Get the purchase token
                        String token = purchase.b();
                        // If the token is not valid, throw an exception
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        // Acknowledge the purchase with the acknowledgeListener below
                        a_2 params = new a_2();
                        params.a = token;
                        bc.a(params, this.acknowledgeListener);
                        // The outcome comes later in acknowledgeListener, which finishes the
                        // activity on result 0.
                        continue;
                    } else {
                        // Both branches clear the selection and show the same message. Only the
                        // flag write and the toast length differ.
                        if (getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("subscribe", false)) {
                            rg.clearCheck();
                            if (mToastToShow != null) { mToastToShow.cancel(); }
                            Toast.makeText(getApplicationContext(), getString(R.string.t_bpv_hp_no_need_to_buy_again),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            saveSubscribedFlag(true);
                            rg.clearCheck();
                            if (mToastToShow != null) { mToastToShow.cancel(); }
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.t_bpv_hp_no_need_to_buy_again), Toast.LENGTH_SHORT).show();
                        } }
                } else if (purchase.a() == 2) { // pending
                    if (mToastToShow != null) { mToastToShow.cancel(); }
                    Toast.makeText(getApplicationContext(),  "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                } else if (purchase.a() == 0) { // unspecified state
                    // A purchase whose a() is 0 resets the flag, so a later check does not treat
                    // it as owned.
                    saveSubscribedFlag(false);
                    if (mToastToShow != null) { mToastToShow.cancel(); }
                    Toast.makeText(getApplicationContext(),
                            "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
                } else {
                    if (mToastToShow != null) {   mToastToShow.cancel();  }
                    Toast.makeText(getApplicationContext(),
                            "Please try again ... (connection ...)",  Toast.LENGTH_LONG).show();
                } } }  }

    /**
     * Handles the result of the bc.a calls in both purchase processors. Result 0 stores the flag,
     * returns RESULT_OK and finishes. Any other result shows a message and leaves the screen open
     * for another try.
     */
    public b_2 acknowledgeListener = new b_2() {
        @Override
        public void a(b.a.a.a.g billingResult) {
            if (billingResult.a == 0) {
                // Purchase acknowledged - update UI
                saveSubscribedFlag(true);
                if (mToastToShow != null) { mToastToShow.cancel(); }
                Intent theReturnIntent = new Intent();
                setResult(RESULT_OK, theReturnIntent);
                finish();
                // The toast uses the application context, which stays valid after finish() above.
                Toast.makeText(getApplicationContext(), "Thank you for your purchase", Toast.LENGTH_LONG).show();
            } else {
                if (mToastToShow != null) { mToastToShow.cancel(); }
                mToastToShow = Toast.makeText(getApplicationContext(),
                        "** NOT COMPLETED. Please try again **", Toast.LENGTH_LONG);
                mToastToShow.show();
            }
        }
    };

    /**
     * Disables Continue, then maps the checked button to productId and purchaseType. With no
     * selection, it enables the button again and throttles the hint. For example, with a stamp of
     * 10000, a click at 10300 moves the stamp to 10300 and shows nothing; a click at 12000 shows
     * nothing; a click at 13000 shows the hint.
     */
    public void onBtnClickBuyPremiumContinue(View aview) {
        continueButton.setEnabled(false);
        // The group is looked up again instead of reusing the field set in onCreate.
        rg = (RadioGroup) findViewById(R.id.id_radiogroup_subscriptions);
        switch(rg.getCheckedRadioButtonId()) {
            case R.id.id_rb_monthly_subs  :
                productId = "product_id_monthly_subscription";
                purchaseType = "SUBS";
                break;
            case R.id.id_rb_annual_subs :
                productId = "product_id_annual_subscription";
                purchaseType = "SUBS";
                break;
            case R.id.id_rb_permanent_license:
                productId = "product_id_permanent_license";
                purchaseType = "INAPP";
                break;
            default:
                continueButton.setEnabled(true);
                // Show the hint only once for a burst of quick clicks
                if (SystemClock.elapsedRealtime() - time_stamp < 500) {
                    time_stamp = SystemClock.elapsedRealtime();
                    return;
                }
                // Between 500 and 2500 ms after the stamp, clicks are ignored and the stamp stays
                // the same.
                if (SystemClock.elapsedRealtime() - time_stamp < 2500) {
                    return;
                }
                time_stamp = SystemClock.elapsedRealtime();
                Toast toast = Toast.makeText(this,
                        getString(R.string.t_bpv_obcbpc_choose_subscription),
                        Toast.LENGTH_SHORT);
                toast.show();
                return;
        }
        // Reached only when one of the three options is checked, with productId and purchaseType
        // already set.
        checkNetworkAndConnect(); }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {  super.onCreateOptionsMenu(menu);
        // Enables dividers between the groups of menu_04. Returning true makes the menu visible.
        getMenuInflater().inflate(R.menu.menu_04, menu);
        MenuCompat.setGroupDividerEnabled(menu, true);  return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes this screen. The manage item opens the store's subscriptions page with
        // ACTION_VIEW, but only when the stored pattern is non-zero; otherwise it shows a toast.
        // Every item, including unknown ids, returns true, so super is never consulted.
        switch (item.getItemId()) { case android.R.id.home: this.finish(); return true;
            case R.id.menu_04_manage_subscriptions:
                Intent intent = null;
                int monthly_annual_permanent_subscribed = PreferenceManager.
                        getDefaultSharedPreferences(this).getInt("THREE_BITS_PATTERN_SUBSCRIPTION", 0);
                if (monthly_annual_permanent_subscribed == 0) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.t_bpv_no_subscriptions_yet),
                            Toast.LENGTH_LONG).show();
                } else {
                    try {
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/account/subscriptions"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.t_bpv_do_you_have_internet_connection),
                                Toast.LENGTH_LONG).show();
                    }
                } return true;
            default: return true;
        }
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the process id that onCreate compares after a restore, to detect a restart in a
        // new process.
        int pid = android.os.Process.myPid();   String s_pid = Integer.toString(pid);
        savedInstanceState.putString("outPID", s_pid);
    }
    @Override
    public void onStop() { super.onStop();
        // onPause runs before onStop, and onDestroy runs after it, so b() may be called on the
        // same bc more than once during teardown. onResume creates a new client.
        if (bc != null) { bc.b(); } if (mToastToShow != null) { mToastToShow.cancel(); }
        if (mToastToShow_bs != null) { mToastToShow_bs.cancel(); } }
    @Override
    public void onPause() {  super.onPause();
        // Also cancels both stored toasts, so pending messages do not stay on screen after this
        // screen loses focus.
        if (bc != null) { bc.b(); } if (mToastToShow != null) { mToastToShow.cancel(); }
        if (mToastToShow_bs != null) { mToastToShow_bs.cancel(); }    }
    @Override
    public void onDestroy() { super.onDestroy();
        // The same b() call and toast cancellation run again here, for a destroy that follows the
        // earlier pause and stop.
        if (bc != null) { bc.b();    }
        if (mToastToShow != null) { mToastToShow.cancel(); } if (mToastToShow_bs != null) {   mToastToShow_bs.cancel(); } }
}
