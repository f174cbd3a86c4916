/*
 * Robolectric tests of the About screen, each opening it from the main screen's menu as a user
 * would. They check the name and version line, which reads Demo or Premium depending on a held
 * lifetime purchase seen by the main screen. They also cover the update check when offline, up to
 * date or with a newer version offered, including its result toasts. The back arrow, the
 * click-interval throttle driven by the shadow clock, and the restart from the main screen when
 * saved state carries another process id are tested too. Static stub state is reset around each
 * test.
 */
package com.galrirex.javie.textline_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import app.play.services.billing.BillingService;
import com.android.billingclient.api.Purchase;
import com.google.android.play.core.appupdate.ComponentHolder;
import com.google.android.play.core.appupdate.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void freshUpdateComponent() {
        // Static field; nulled so that no update component from an earlier test carries over.
        ComponentHolder.component = null;
        // A device has been up for a while before the user taps: start the clock well past 3 s.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
    }

    @After
    public void resetStore() {
        // Store and BillingService keep static state; resetting both after each test stops offers
        // and held purchases from reaching the next test.
        Store.reset();
        BillingService.clear();
    }

    private static void idle() {
        // Runs everything queued on the main looper, so posted work such as toasts and callbacks
        // has finished before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(long ms) {
        // Moves the shadow clock that the screen's click-interval checks read.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    /** Opens About as the user does: from the main screen's menu. */
    private static ActivityController<About> openAbout() {
        // setup() takes the main screen through create, start and resume; idle then lets its
        // queued startup work finish before the menu click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(main).clickMenuItem(R.id.menu_00_about);
        // The click only records the intent, and About is built from that same intent so it gets
        // the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(About.class, intent).setup();
    }

    private static void setOnline(Context context, boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void clickCheck(About about) {
        // The first child of the content frame is the layout root; the button is found as that
        // root's last child.
        ViewGroup root = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick(); // the "Check for updates" button
        idle();
    }

    @Test
    public void aboutShowsNameAndVersionWithDemoOrPremium() throws Exception {
        About about = openAbout().get();
        assertEquals("TextLine Scanner", about.getActionBar().getTitle());
        assertEquals("TextLine Scanner", ((TextView) about.findViewById(R.id.tv_about_page_app_name_value)).getText().toString());
        // Five spaces separate version and edition; with no held purchase the edition is Demo.
        assertEquals("1.0     (Demo)", ((TextView) about.findViewById(R.id.tv_about_page_version_value)).getText().toString());

        // A lifetime purchase held by the billing service: the main screen's check stores its bit.
        BillingService.hold("subs", new Purchase("{\"productId\":\"premium_permanent\",\"purchaseToken\":\"t\","
                + "\"purchaseState\":1,\"acknowledged\":true}", "sig"));
        // Reopening goes through a new main screen, whose check of the held purchase decides the
        // edition shown here.
        about = openAbout().get();
        assertEquals("1.0     (Premium)", ((TextView) about.findViewById(R.id.tv_about_page_version_value)).getText().toString());
    }

    @Test
    public void checkForUpdateOfflineThenUpToDate() {
        About about = openAbout().get();
        // Passing false clears the active network info, which the screen treats as offline.
        setOnline(about, false);
        clickCheck(about);
        assertEquals("Please connect to the internet", ShadowToast.getTextOfLatestToast());

        setOnline(about, true);
        // Exactly 3000 ms after the previous click, the shortest gap that clickIntervalRules shows
        // being accepted; a shorter wait would leave the offline toast as the latest one.
        later(3000);
        clickCheck(about);
        assertEquals("- You are using the latest version", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkForUpdateWithNewerVersionStartsFlowAndReportsResult() {
        // With version 2 offered, the check launches an update flow instead of showing a toast.
        Store.offer(2);
        ActivityController<About> controller = openAbout();
        About about = controller.get();
        setOnline(about, true);
        clickCheck(about);
        ShadowActivity.IntentSenderRequest request = shadowOf(about).getLastIntentSenderRequest();
        // The request code the screen uses for the update flow; each result below is dispatched
        // with it so it reaches the same handler.
        assertEquals(124, request.requestCode);

        // 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so it exercises the failure toast.
        int[] results = {Activity.RESULT_CANCELED, Activity.RESULT_OK, 1};
        String[] toasts = {"Update canceled", "Update successful", "Update failed. Please try again."};
        for (int i = 0; i < results.length; i++) {
            // Pausing before the dispatch and resuming after it follows the usual lifecycle of a
            // screen getting a result back from another one.
            controller.pause();
            shadowOf(about).internalCallDispatchActivityResult(null, 124, results[i], null);
            controller.resume();
            idle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backArrowClosesScreen() {
        About about = openAbout().get();
        shadowOf(about).clickMenuItem(android.R.id.home);
        // isFinishing shows that finish() was called.
        assertTrue(about.isFinishing());
    }

    @Test
    public void clickIntervalRules() {
        About about = openAbout().get();
        // Offline, each accepted click shows one toast, so the toast count tallies accepted
        // clicks.
        setOnline(about, false);
        int base = ShadowToast.shownToastCount(); // the main screen already showed its memory toast
        clickCheck(about);                       // accepted at 0 ms
        assertEquals(base + 1, ShadowToast.shownToastCount());
        later(200);
        clickCheck(about);                       // 200 ms: within 0.5 s, ignored, moves the mark
        later(2800);
        clickCheck(about);                       // 3000 ms: only 2800 ms after the mark, ignored
        assertEquals(base + 1, ShadowToast.shownToastCount());
        later(200);
        clickCheck(about);                       // 3200 ms: accepted
        assertEquals(base + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void savedStateFromAnotherProcessRestartsFromMainActivity() {
        Bundle same = new Bundle();
        // The saved pid equals this process's, so the screen treats the state as its own and
        // carries on.
        same.putString("outPID", String.valueOf(Process.myPid()));
        About kept = Robolectric.buildActivity(About.class).create(same).get();
        assertFalse(kept.isFinishing());
        assertNull(shadowOf(kept).getNextStartedActivity());

        Bundle other = new Bundle();
        // -1 matches no real process id, so the screen treats the state as left by another
        // process.
        other.putString("outPID", "-1");
        About restarted = Robolectric.buildActivity(About.class).create(other).get();
        Intent main = shadowOf(restarted).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK replaces the whole task with the main screen, leaving
        // nothing from the old one beneath it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(restarted.isFinishing());
    }
}
