/*
 * Tests the WebSearch screen under Robolectric, whose WebView records requests instead of loading
 * pages. Each test opens the screen with the text to look up as an intent extra, then reads the
 * last URL the shadow recorded. Page events are driven by calling the screen's own WebViewClient
 * callbacks by hand, in the order a WebView would call them. The cases cover how text becomes an
 * address or a search, the progress bar, the demo time limit against a subscribed state, the error
 * dialog for failed or blank pages, and Back through page history.
 */
package com.galrirex.javie.textline_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import app.pages.RecordDialogs;

@RunWith(RobolectricTestRunner.class)
public class WebSearchTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen with the intent ScanCode's web-search buttons send, and runs the posted load. */
    private static WebSearch open(String code) {
        // The extra key must match the one WebSearch reads for the text to look up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSearch.class)
                .putExtra("textCodeToWebSearch", code);
        WebSearch ws = Robolectric.buildActivity(WebSearch.class, intent).setup().get();
        idle();
        return ws;
    }

    /**
     * The last URL given to the WebView, as the shadow recorded it; nothing is fetched.
     */
    private static String loaded(WebSearch ws) {
        return shadowOf(ws.webView).getLastLoadedUrl();
    }

    private static WebViewClient client(WebSearch ws) {
        return shadowOf(ws.webView).getWebViewClient();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static WebResourceRequest request(String url) {
        return request(url, true);
    }

    /**
     * A fake request in which only the URL and whether it is the page's main frame vary; it always
     * claims a user gesture, a GET and no redirect.
     */
    private static WebResourceRequest request(String url, boolean page) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return page; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void webSearchLoadsAddressOrSearchAndHidesProgressWhenFinished() {
        String[] addresses = {"https://example.com/a", "http://example.org"};
        for (String address : addresses) {
            assertEquals(address, loaded(open(address)));
        }
        assertEquals("https://www.example.net", loaded(open("www.example.net")));
        WebSearch ws = open("AB 12&C#3"); // searched whole: encoded in the query
        // Other text is quoted and percent-encoded into the q parameter: space becomes %20, &
        // becomes %26 and # becomes %23. The whole text stays one query value, as the decoding
        // below shows.
        assertEquals("https://www.google.ch/search?q=\"AB%2012%26C%233\"", loaded(ws));
        assertEquals("\"AB 12&C#3\"", Uri.parse(loaded(ws)).getQueryParameter("q"));
        assertEquals("TextLine Scanner", ws.getActionBar().getTitle());
        // The progress bar shows from the load until onPageFinished hides it; a normal finish
        // opens no dialog.
        assertEquals(View.VISIBLE, ws.progressBar.getVisibility());
        client(ws).onPageFinished(ws.webView, loaded(ws));
        assertEquals(View.GONE, ws.progressBar.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // a prefix alone (no address after it) is searched as text
        assertEquals("https://www.google.ch/search?q=\"www.a\"", loaded(open("www.a")));
    }

    @Test
    public void demoClosesAfterTwelveSecondsWithToastSubscribedStays() {
        WebSearch demo = open("ABC 123");
        // 11900 ms after opening, the demo screen is still open and no demo toast has shown; 100
        // ms more, 12000 in all, closes it with that toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(11900));
        String demoToast = demo.getString(R.string.ws_demo_version_00_str);
        assertFalse(demo.isFinishing());
        assertFalse(ShadowToast.showedToast(demoToast));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(demo.isFinishing());
        assertEquals(demoToast, ShadowToast.getTextOfLatestToast());

        // Clears the demo toast so the check below sees only toasts of the subscribed run.
        ShadowToast.reset();
        // Marks the app subscribed through RecordDialogs; then a whole minute passes with the
        // screen still open and no demo toast shown.
        RecordDialogs.setSubscribed((byte) 2, RuntimeEnvironment.getApplication());
        WebSearch paid = open("ABC 123");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(paid.isFinishing());
        assertFalse(ShadowToast.showedToast(demoToast));
    }

    @Test
    public void failedLoadShowsErrorDialogWhoseOkClosesTheScreen() {
        WebSearch ws = open("www.no-such-host.invalid");
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // A host-lookup error on the main page, passed to the callback directly, with the page's
        // own URL as the request.
        client(ws).onReceivedError(ws.webView, request(loaded(ws)), error);
        client(ws).onPageFinished(ws.webView, loaded(ws)); // the finish after an error is skipped
        AlertDialog d = dialog();
        // Exactly one dialog shows, so the skipped finish added no blank-page dialog. Its message
        // is the title, then an error code in parentheses, then the error description in
        // parentheses, separated by blank lines.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(d.isShowing());
        assertEquals("Page not available", shadowOf(d).getTitle().toString());
        assertEquals("Page not available\n\n(WS.dWP.oRE.00)\n\n(net::ERR_NAME_NOT_RESOLVED)",
                shadowOf(d).getMessage().toString());
        // The error also hides the progress bar, and OK on the dialog closes the screen.
        assertEquals(View.GONE, ws.progressBar.getVisibility());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertTrue(ws.isFinishing());
    }

    @Test
    public void errorAndBlankPageRules() {
        // a part of the page (an image) that fails before the page finishes shows nothing
        WebSearch part = open("www.example.com");
        // A null error on a request that is not the main frame is ignored, and the finish that
        // follows hides the progress bar as usual.
        client(part).onReceivedError(part.webView, request("https://example.com/x.png", false), null);
        client(part).onPageFinished(part.webView, loaded(part));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, part.progressBar.getVisibility());
        assertFalse(part.isFinishing());

        // an error of the page after it finished shows nothing; the next finish is skipped
        WebSearch ws = open("www.example.com");
        client(ws).onPageFinished(ws.webView, loaded(ws));
        client(ws).onReceivedError(ws.webView, request(loaded(ws)), null);
        client(ws).onPageFinished(ws.webView, "https://example.com/next");
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(ws.isFinishing());

        // a page that finishes blank shows the error dialog; a null error leaves "()"; back can't close it
        client(ws).onPageFinished(ws.webView, "about:blank");
        AlertDialog blank = dialog();
        // The blank-page dialog carries its own code and no description part.
        assertEquals("Page not available\n\n(WP.dWP.oPF.00)", shadowOf(blank).getMessage().toString());
        assertFalse(shadowOf(blank).isCancelable());

        WebSearch other = open("www.example.com");
        client(other).onReceivedError(other.webView, request(loaded(other)), null);
        assertEquals("Page not available\n\n(WS.dWP.oRE.00)\n\n()", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void backGoesBackInPageHistoryThenLeaves() {
        WebSearch ws = open("www.example.com");
        String link = "https://example.com/page2";
        // Returning true tells the WebView not to load the link itself.
        assertTrue(client(ws).shouldOverrideUrlLoading(ws.webView, request(link))); // loaded once, by the screen
        assertEquals(link, loaded(ws));

        // the host's WebView keeps no history of its own: record the two pages as a WebView does
        shadowOf(ws.webView).pushEntryToHistory("https://www.example.com");
        // With two entries the WebView can go back: the first Back calls goBack once and the
        // screen stays open, while the second closes it.
        shadowOf(ws.webView).pushEntryToHistory(link);
        pressBack(ws);
        assertEquals(1, shadowOf(ws.webView).getGoBackInvocations());
        assertFalse(ws.isFinishing());
        pressBack(ws);
        assertTrue(ws.isFinishing());

        // the toolbar's UP button acts as Back
        WebSearch up = open("www.example.com");
        // canGoBack is forced true without any history, so only the goBack call is checked.
        shadowOf(up.webView).setCanGoBack(true);
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertEquals(1, shadowOf(up.webView).getGoBackInvocations());
        assertFalse(up.isFinishing());
    }

    /**
     * Sends a full key press, down then up, and runs posted work before the caller checks.
     */
    private static void pressBack(WebSearch ws) {
        ws.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ws.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
