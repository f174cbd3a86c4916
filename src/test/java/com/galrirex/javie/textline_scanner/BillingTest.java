/*
 * Robolectric tests of the premium purchase path. They are driven through a stub BillingService
 * that holds purchases and a PurchaseUpdateReceiver that delivers purchase updates. They cover the
 * main screen's subscription check (stored bit pattern, logo, limited reconnects), prices by SIM
 * country, Continue's plan and network checks, refusal of a purchase whose signature does not
 * verify, acknowledgement and closing of the upgrade screen, a toast for each purchase state, and
 * the manage-subscriptions and demo-versus-premium links. Helpers open each screen from the main
 * screen's menu and read stored preferences directly.
 */
package com.galrirex.javie.textline_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.billing.client.PurchaseUpdateReceiver;
import app.billing.client.c_2;
import app.play.services.billing.BillingService;

import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Product id of the annual plan; purchases built with it stand for the annual subscription.
     */
    private static final String ANNUAL = "product_id_annual_subscription";
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> mainCtl;
    private Intent upgradeIntent;

    /**
     * Runs both before and after each test, so held purchases never carry across tests, even after
     * a failure midway.
     */
    @Before
    @After
    public void clearService() {
        BillingService.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Builds a purchase from JSON with the fixed token t1 and signature "sig". The state values
     * map to toasts in restoredPurchaseStatesAndFailedAcknowledgement: 0 unknown, 1 purchased, 2
     * pending.
     */
    private static Purchase purchase(String sku, int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t1\",\"purchaseState\":" + state
                + ",\"acknowledged\":" + acknowledged + "}", "sig");
    }

    private int bits() {
        // The default of -1 tells a key never written apart from a stored pattern of 0.
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("THREE_BITS_PATTERN_SUBSCRIPTION", -1);
    }

    private boolean subscribeFlag() {
        // Set once the upgrade screen has acknowledged a purchase, as
        // acknowledgedPurchaseClosesUpgradeAndMainThanks checks.
        return app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("subscribe", false);
    }

    private static int logo(MainActivity main) {
        // Resource id the logo drawable was created from, which tells the demo logo from the
        // premium one.
        return shadowOf(main.logoImage.getDrawable()).getCreatedFromResId();
    }

    /** Main screen, then its menu's upgrade item, as the user opens the upgrade screen. */
    private ActivityController<BuyPremiumVersion> openUpgrade() {
        // The controller and intent are kept in fields: later steps send results back to the main
        // screen and rebuild upgrade screens from the same intent.
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        shadowOf(mainCtl.get()).clickMenuItem(R.id.menu_00_upgrade_to_premium);
        // Started for a result, which acknowledgedPurchaseClosesUpgradeAndMainThanks later hands
        // back to the main screen.
        upgradeIntent = shadowOf(mainCtl.get()).getNextStartedActivityForResult().intent;
        ActivityController<BuyPremiumVersion> c = Robolectric.buildActivity(BuyPremiumVersion.class, upgradeIntent).setup();
        idle();
        return c;
    }

    /** Chooses the annual plan and presses Continue. */
    private static void buyAnnual(BuyPremiumVersion bpv) {
        // A plan must be chosen first; without one, Continue only shows a hint toast.
        bpv.rb_annual.performClick();
        bpv.continueButton.performClick();
        idle();
    }

    /** The flow was launched; then Play holds the paid purchase and reports it (code 0). */
    private ActivityController<BuyPremiumVersion> paid(Purchase p) {
        ActivityController<BuyPremiumVersion> c = openUpgrade();
        buyAnnual(c.get());
        // Held first, so any later query of subscriptions returns the purchase being reported.
        BillingService.hold("subs", p);
        PurchaseUpdateReceiver.send(c.get(), 0, 0, "", Collections.singletonList(p));
        idle();
        // Clears the toasts shown so far, so a test reads only what follows, such as the outcome
        // after resuming.
        ShadowToast.reset();
        return c;
    }

    private static List<PurchaseUpdateReceiver> receivers(Context owner) {
        List<PurchaseUpdateReceiver> list = new ArrayList<>();
        // Keeps only receivers whose manager context is the given activity, so receivers belonging
        // to other screens are not counted.
        shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().forEach(w -> {
            if (w.broadcastReceiver instanceof PurchaseUpdateReceiver
                    && ((PurchaseUpdateReceiver) w.broadcastReceiver).manager.context == owner) {
                list.add((PurchaseUpdateReceiver) w.broadcastReceiver);
            }
        });
        return list;
    }

    @Test
    public void mainScreenCheckStoresBitsShowsLogoAndReconnectsAtMostThreeTimes() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        idle();
        // With nothing held, the check stores pattern 0 and the demo logo shows.
        assertEquals(0, bits());
        assertEquals(R.drawable.logo_demo, logo(main));
        // Four drops. Reconnection happens for the first three only, so state stops at 3 and a new
        // client replaces the old one only while drop <= 3.
        for (int drop = 1; drop <= 4; drop++) {
            c_2 before = main.billingClient;
            ShadowToast.reset();
            BillingService.dropConnections();
            idle();
            // Each drop gives exactly one disconnect toast, counted from the reset just above.
            assertEquals(1, ShadowToast.shownToastCount());
            assertTrue(toast().startsWith("Google Subscription Server disconnected"));
            assertEquals(Math.min(drop, 3), main.state);
            assertEquals(drop <= 3, main.billingClient != before && main.billingClient.d());
        }
        // An acknowledged annual purchase found when the screen resumes stores pattern 2 and swaps
        // in the premium logo.
        BillingService.hold("subs", purchase(ANNUAL, 1, true));
        c.pause().resume();
        idle();
        assertEquals(2, bits());
        assertEquals(R.drawable.logo, logo(main));
    }

    @Test
    public void upgradePricesFollowSimCountryAndLineFollowsStoredBits() throws Exception {
        BuyPremiumVersion bpv = openUpgrade().get();
        // "- 0 -" is the line shown when no subscription is held.
        assertEquals("Your current subscription: - 0 -", bpv.currentSubscriptionView.getText().toString());
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // ch and fr are lower case and GB is upper case, so the country lookup works in either
        // case; jp gets the US$ price.
        String[][] prices = {{"ch", "CHF 4.49"}, {"GB", "GBP 3.49"}, {"fr", "EUR 4.09"}, {"ca", "CAD 5.99"}, {"jp", "US$ 4.99"}};
        for (String[] p : prices) {
            shadowOf(tm).setSimCountryIso(p[0]);
            // A new screen is built for each country because the price line is read when the
            // screen is created.
            bpv = Robolectric.buildActivity(BuyPremiumVersion.class, upgradeIntent).setup().get();
            assertEquals("Annual subscription: " + p[1] + " per year", bpv.rb_annual.getText().toString());
        }
        BillingService.hold("subs", purchase("product_id_monthly_subscription", 1, true));
        BillingService.hold("subs", purchase(ANNUAL, 1, true));
        bpv = openUpgrade().get();
        // Each held subscription is named in the current-subscription line.
        assertEquals("Your current subscription: Monthly Annual", bpv.currentSubscriptionView.getText().toString());
    }

    @Test
    public void continueNeedsPlanAndNetworkThenPurchaseFlowEndsCanceled() {
        ActivityController<BuyPremiumVersion> c = openUpgrade();
        BuyPremiumVersion bpv = c.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the hint is held back just after boot
        bpv.continueButton.performClick();
        assertEquals("Please choose an option first", toast());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Saved so the connected network can be restored after the offline attempt.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        buyAnnual(bpv);
        assertEquals("Please connect to the internet", toast());
        // Offline, the button stays enabled so the purchase can be tried again.
        assertTrue(bpv.continueButton.isEnabled());

        shadowOf(cm).setActiveNetworkInfo(network);
        buyAnnual(bpv);
        // The flow ends as canceled, and neither the subscribe flag nor the stored bits change.
        assertEquals("Purchase canceled", toast());
        assertFalse(subscribeFlag());
        assertEquals(0, bits());
        // Ending the connection unregisters its receiver; the later ends only log (the flag).
        List<PurchaseUpdateReceiver> ended = receivers(bpv);
        assertTrue(ended.stream().allMatch(r -> r.registered));
        c.pause().stop().destroy();
        // Removing the receivers still registered after destroy leaves only those that destroy
        // unregistered: exactly one.
        ended.removeAll(receivers(bpv));
        assertEquals(1, ended.size());
        assertFalse(ended.get(0).registered);
    }

    @Test
    public void heldPurchaseWhoseSignatureDoesNotVerifyIsRefused() throws Exception {
        // Unacknowledged annual purchase signed only with "sig", which cannot verify, so buying is
        // refused and nothing is acknowledged.
        BillingService.hold("subs", purchase(ANNUAL, 1, false));
        BuyPremiumVersion bpv = openUpgrade().get();
        buyAnnual(bpv);
        assertEquals("Error : invalid Purchase", toast());
        assertFalse(subscribeFlag());
        assertFalse(BillingService.purchases("subs").get(0).c.optBoolean("acknowledged"));
        assertFalse(bpv.isFinishing());
        // The check refuses for want of the key, not for a broken verifier: a genuine signature passes.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String json = BillingService.purchases("subs").get(0).a;
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        // Both values are base64, as a.o.m.f expects; getEncoded on an RSA public key gives the
        // X.509 form its KeyFactory parses.
        String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        assertTrue(a.o.m.f(key, json, signature));
        // Changing the token t1 to t2 changes the signed bytes, so the same signature no longer
        // verifies.
        assertFalse(a.o.m.f(key, json.replace("t1", "t2"), signature));
    }

    @Test
    public void acknowledgedPurchaseClosesUpgradeAndMainThanks() throws Exception {
        // The purchase is unacknowledged when paid; after the pause and resume below it reads as
        // acknowledged, the flag is set and the screen closes.
        ActivityController<BuyPremiumVersion> c = paid(purchase(ANNUAL, 1, false));
        BuyPremiumVersion bpv = c.get();
        c.pause().resume();
        idle();
        assertTrue(BillingService.purchases("subs").get(0).c.optBoolean("acknowledged"));
        assertTrue(subscribeFlag());
        assertTrue(bpv.isFinishing());
        assertEquals("Thank you for your purchase", toast());
        // Hands the upgrade screen's result code and intent back to the main screen, which then
        // shows its Thank you dialog.
        shadowOf(mainCtl.get()).receiveResult(upgradeIntent, shadowOf(bpv).getResultCode(), shadowOf(bpv).getResultIntent());
        idle();
        assertEquals("Thank you!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void restoredPurchaseStatesAndFailedAcknowledgement() throws Exception {
        // Indexed by purchase state: 0 unknown, 1 purchased, 2 pending.
        String[] shown = {"Purchase Status Unknown", "Thank you for your purchase:", "Purchase is Pending. Please complete Transaction"};
        for (int state = 0; state <= 2; state++) {
            BillingService.clear();
            ActivityController<BuyPremiumVersion> c = paid(purchase(ANNUAL, state, true));
            c.pause().resume();
            idle();
            assertEquals(shown[state], toast());
            // Only the purchased state (1) closes the upgrade screen.
            assertEquals(state == 1, c.get().isFinishing());
            mainCtl.pause().resume(); // the main screen counts only purchased (1) ones
            idle();
            // Pattern 2 for a purchased annual plan; 0 for unknown or pending.
            assertEquals(state == 1 ? 2 : 0, bits());
        }
        BillingService.clear();
        ActivityController<BuyPremiumVersion> c = paid(purchase(ANNUAL, 1, false));
        c.pause();
        new Handler(Looper.getMainLooper()).post(BillingService::clear); // withdrawn while acknowledging
        c.resume();
        idle();
        // When the acknowledgement fails, the screen stays open and the subscribe flag stays
        // unset.
        assertEquals("** NOT COMPLETED. Please try again **", toast());
        assertFalse(c.get().isFinishing());
        assertFalse(subscribeFlag());
    }

    @Test
    public void manageSubscriptionsWithoutOneAndDemoVsPremiumScreen() {
        BuyPremiumVersion bpv = openUpgrade().get();
        shadowOf(bpv).clickMenuItem(R.id.menu_04_manage_subscriptions);
        // With no subscription held, the manage item shows this toast.
        assertEquals("You have no subscriptions yet", toast());
        bpv.demoAndPremiumLink.performClick();
        Intent started = shadowOf(bpv).getNextStartedActivity();
        // Built from the intent that the link started, so the screen checked is the one the link
        // opens.
        DemoVsPremium demo = Robolectric.buildActivity(DemoVsPremium.class, started).setup().get();
        String text = ((TextView) demo.findViewById(R.id.tv_demo_vs_premium_text)).getText().toString();
        // Each limit must appear in the comparison text; the assertion message names any that is
        // missing.
        for (String limit : new String[] {"3 codes", "12 seconds", "masked", "Importing a history file"}) {
            assertTrue(limit, text.contains(limit));
        }
    }
}
