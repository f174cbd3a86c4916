/*
 * Robolectric tests of the history screen, which lists stored codes oldest first and can show
 * their scan times. Records are saved through RecordDialogs and read back from Realm sorted by
 * timestamp. The screen is opened from the main screen's menu and driven with synthetic touch
 * events on the shadow looper clock. The tests cover tap selection with its edit and delete menu,
 * long-press drag, renaming through EnterCode, and deleting one row even when its text is shared.
 * They also cover closing the screen when history is empty, when the store changes behind the
 * list, or when the time setting is unknown.
 */
package com.galrirex.javie.textline_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pages.Page;
import app.pages.RecordDialogs;
import app.ui.listeners.HistoryAdapter;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryListTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * GregorianCalendar months are zero-based: 5 is June and 11 is December.
     */
    private static final Date JUN = new GregorianCalendar(2023, 5, 5, 14, 3, 7).getTime();
    private static final Date DEC = new GregorianCalendar(2024, 11, 24, 9, 0, 0).getTime();

    private static void idle(long ms) {
        // Advances the paused main looper by ms, running tasks that fall due, delayed ones
        // included, such as the long-press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void store(String code, Date date) {
        // A null date stores a page without a time, which the list shows as [--:--] when times are
        // on.
        RecordDialogs.saveRecord(new Page(code, date), app);
    }

    private void showTimes(boolean on) {
        // Only these two values are recognized; any other value makes the screen close, as the
        // last test shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_handle_display_scanning_time",
                on ? "display_scanning_time" : "no_display_scanning_time").commit();
    }

    /** Opens the history from the main screen's menu, as the user does. */
    private DisplayHistory open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_00_display_history);
        Intent started = shadowOf(main).getNextStartedActivity();
        DisplayHistory h = Robolectric.buildActivity(DisplayHistory.class, started).setup().get();
        idle(0);
        return h;
    }

    private static ViewGroup rows(DisplayHistory h) {
        // Rows are read from the first child of the RecyclerView, not from the RecyclerView
        // itself.
        return (ViewGroup) h.recyclerView.getChildAt(0);
    }

    private static String row(DisplayHistory h, int i) {
        View r = rows(h).getChildAt(i);
        TextView sub = r.findViewById(R.id.tv_history_row_subtitle);
        String title = ((TextView) r.findViewById(R.id.tv_history_row_title)).getText().toString();
        // The subtitle is appended only when visible, so the string matches what a user sees.
        return sub.getVisibility() == View.VISIBLE ? title + " " + sub.getText() : title;
    }

    private static List<String> rowTexts(DisplayHistory h) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(h).getChildCount(); i++) {
            out.add(row(h, i));
        }
        return out;
    }

    private static void touch(DisplayHistory h, int i, int action, long down, long at) {
        touch(h, i, action, down, at, 0);
    }

    private static void touch(DisplayHistory h, int i, int action, long down, long at, float dy) {
        RecyclerView rv = h.recyclerView;
        View r = rows(h).getChildAt(i);
        // The row's vertical centre in RecyclerView coordinates: container top plus row top, minus
        // scroll, plus half the row height; dy moves it for drags, and x stays at 10.
        float y = rows(h).getTop() + r.getTop() - rv.getScrollY() + r.getHeight() / 2f + dy;
        // All events of one gesture share the same down time, as real touch events do.
        MotionEvent ev = MotionEvent.obtain(down, at, action, 10, y, 0);
        rv.dispatchTouchEvent(ev);
        ev.recycle();
    }

    private static void tap(DisplayHistory h, int i) {
        long t = SystemClock.uptimeMillis();
        touch(h, i, MotionEvent.ACTION_DOWN, t, t);
        // 50 ms from down to up is well under the long-press timeout, so it counts as a tap;
        // idle(400) lets the click and any delayed handling run.
        touch(h, i, MotionEvent.ACTION_UP, t, t + 50);
        idle(400);
    }

    /** Long press, then drag the finger 40 px down; returns how far the row followed it. */
    private static float longPressAndDrag(DisplayHistory h, int i) {
        long t = SystemClock.uptimeMillis();
        touch(h, i, MotionEvent.ACTION_DOWN, t, t);
        // Waiting past the long-press timeout turns the held touch into a long press before the
        // finger moves.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        touch(h, i, MotionEvent.ACTION_MOVE, t, SystemClock.uptimeMillis(), 40);
        // Read before ACTION_UP, since the row slides back afterwards.
        float moved = rows(h).getChildAt(i).getTranslationY();
        touch(h, i, MotionEvent.ACTION_UP, t, SystemClock.uptimeMillis(), 40);
        idle(300);
        return moved;
    }

    private static int background(DisplayHistory h, int i) {
        // 0 is transparent; PRESSED_COLOR marks the selected row.
        return ((ColorDrawable) rows(h).getChildAt(i).getBackground()).getColor();
    }

    /** "title" and "edit/delete shown" as the user sees them after the menu was invalidated. */
    private static String bar(DisplayHistory h) {
        String title = h.toolbar.getTitle().toString();
        // A throwaway PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill, showing
        // which items are currently visible.
        Menu menu = new PopupMenu(h, null).getMenu();
        h.onCreateOptionsMenu(menu);
        boolean edit = menu.findItem(R.id.menu_03_edit).isVisible();
        // Edit and delete must be shown or hidden together; the assertion fails the test
        // otherwise.
        assertEquals(edit, menu.findItem(R.id.menu_03_delete).isVisible());
        return title + (edit ? "|edit,delete" : "|");
    }

    private static List<String> stored() {
        Realm realm = Realm.getDefaultInstance();
        List<String> out = new ArrayList<>();
        // Sorted by timeStamp ascending to match row order; each entry joins the title and the
        // date, which is null when undated.
        RealmQuery<Page> q = new RealmQuery<>(realm, Page.class);
        q.sort("timeStamp", Sort.ASCENDING);
        for (Object p : q.findAll()) {
            out.add(((Page) p).getTitle() + "@" + ((Page) p).getDateOrNull());
        }
        realm.close();
        return out;
    }

    @Test
    public void historyListsCodesOldestFirstWithLocalizedDatesWhenShown() {
        store("DEC-2", DEC);
        store("JUN-1", JUN);
        store("NO-DATE", null);
        showTimes(true);
        DisplayHistory h = open();
        // The undated page lists first, though it was stored last; dates print as day/month/year
        // -- hours:minutes:seconds.
        assertEquals(List.of("NO-DATE [--:--]", "JUN-1 [05/Jun/2023 -- 14:03:07]",
                "DEC-2 [24/Dec/2024 -- 09:00:00]"), rowTexts(h));
        // With no selection, the title is History and edit and delete are hidden.
        assertEquals("History|", bar(h));

        showTimes(false);
        assertEquals(List.of("NO-DATE", "JUN-1", "DEC-2"), rowTexts(open()));
    }

    @Test
    public void tapSelectsRowTapAgainOrLongPressClears() {
        store("A", JUN);
        store("B", DEC);
        DisplayHistory h = open();
        tap(h, 1);
        assertEquals(HistoryAdapter.PRESSED_COLOR, background(h, 1));
        assertEquals(0, background(h, 0));
        // With a row selected, the title is empty and edit and delete appear.
        assertEquals("|edit,delete", bar(h));

        tap(h, 1);
        assertEquals(0, background(h, 1));
        assertEquals("History|", bar(h));

        tap(h, 0);
        tap(h, 1); // moves the selection
        assertEquals(0, background(h, 0));
        assertEquals(HistoryAdapter.PRESSED_COLOR, background(h, 1));
        // The long press clears the selection, and the row follows the 40 px drag to within half a
        // pixel.
        assertEquals(40f, longPressAndDrag(h, 0), 0.5f); // the row follows the finger
        assertEquals(0, background(h, 1));
        assertEquals("History|", bar(h));
        assertEquals(0f, rows(h).getChildAt(0).getTranslationY(), 0f); // and slides back
    }

    @Test
    public void editFromTheMenuRenamesTheSelectedRow() {
        store("A", JUN);
        store("B-TYPO", DEC);
        DisplayHistory h = open();
        tap(h, 1);
        shadowOf(h).clickMenuItem(R.id.menu_03_edit);
        ShadowActivity.IntentForResult edit = shadowOf(h).getNextStartedActivityForResult();
        // 12 is the request code used for edits; the result below is delivered with the same
        // intent.
        assertEquals(12, edit.requestCode);
        assertEquals("EDIT_CODE", edit.intent.getStringExtra("type_of_edit"));

        EnterCode ec = Robolectric.buildActivity(EnterCode.class, edit.intent).setup().get();
        assertEquals("B-TYPO", ec.codeInput.getText().toString());
        assertEquals(View.VISIBLE, ec.okButton.getVisibility());
        ec.codeInput.setText("B");
        ec.okButton.performClick();
        assertTrue(ec.isFinishing());
        shadowOf(h).receiveResult(edit.intent, shadowOf(ec).getResultCode(), shadowOf(ec).getResultIntent());
        idle(0);

        assertEquals(List.of("A", "B"), rowTexts(h));
        // Renaming changes only the text; each page keeps its date.
        assertEquals(List.of("A@" + JUN, "B@" + DEC), stored());
    }

    @Test
    public void deleteRemovesOnlyTheSelectedCodeEvenWhenItsTextIsShared() {
        store("SAME", JUN);
        store("SAME", DEC);
        store("OTHER", null);
        showTimes(true);
        DisplayHistory h = open();
        delete(h, 2); // the newer SAME
        assertEquals("Entry deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("OTHER [--:--]", "SAME [05/Jun/2023 -- 14:03:07]"), rowTexts(h));
        // Only the December page goes, although both pages hold the text SAME.
        assertEquals(List.of("OTHER@null", "SAME@" + JUN), stored());
        assertEquals("History|", bar(h));

        delete(h, 0); // a code held once
        assertEquals(List.of("SAME [05/Jun/2023 -- 14:03:07]"), rowTexts(h));
        assertEquals(List.of("SAME@" + JUN), stored());
        assertFalse(h.isFinishing());

        store("SAME", null); // an undated twin is told apart by its [--:--]
        delete(open(), 0);
        assertEquals(List.of("SAME@" + JUN), stored());

        store("SAME", DEC); // with times hidden, by its place among the rows of its code
        showTimes(false);
        h = open();
        // Row 1 is the second SAME, the December one, so the June one remains.
        delete(h, 1);
        assertEquals("Entry deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("SAME"), rowTexts(h));
        assertEquals(List.of("SAME@" + JUN), stored());
        assertFalse(h.isFinishing());
    }

    private static void delete(DisplayHistory h, int row) {
        tap(h, row);
        shadowOf(h).clickMenuItem(R.id.menu_03_delete);
        // Lets the delete's queued work and its toast run.
        idle(0);
    }

    @Test
    public void emptyHistoryToastsAndCloses() {
        DisplayHistory h = open();
        // An empty store shows a toast and finishes the screen right away.
        assertEquals("Your history is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(h.isFinishing());
    }

    @Test
    public void storeChangedBehindTheListOrUnknownTimeSettingCloseTheScreen() {
        store("GONE", JUN);
        DisplayHistory h = open();
        // Cleared after the list is built, so the row about to be selected no longer has a stored
        // page.
        RecordDialogs.clearAllRecords();
        tap(h, 0);
        shadowOf(h).clickMenuItem(R.id.menu_03_delete);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("DH.dI.00 Database sync problem"));
        assertTrue(h.isFinishing());
        // The rows are left as they were when the screen closes.
        assertEquals(List.of("GONE"), rowTexts(h));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_handle_display_scanning_time", "?").commit();
        store("X", JUN);
        // An unrecognized time setting closes the screen even when records exist.
        assertTrue(open().isFinishing());
        assertEquals("Print scanning time (not recognized): re-start App", ShadowToast.getTextOfLatestToast());
    }
}
