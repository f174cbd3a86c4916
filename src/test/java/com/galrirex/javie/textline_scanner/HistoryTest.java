/*
 * Robolectric tests that drive the code-entry screen, the main menu and the history list, then
 * check what the Realm store holds afterwards. Records are seeded through store(), which runs
 * InsertRecordTask in a transaction. They are read back through stored(), which flattens every
 * Page into "code date;" text so a whole history can be compared in one assertEquals. Dialogs,
 * toasts and the main looper are reached through Robolectric shadows, and click() and press() run
 * the looper after each click so posted work is done before assertions read it. The tests cover
 * save, query, delete, edit, the last-records dialog, export through a FileProvider, import
 * through a picker result and its error dialogs, persistence across the application's onCreate,
 * and surviving recreation.
 */
package com.galrirex.javie.textline_scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.pages.*;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;
import models.MyTaskListApplication;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import static java.nio.charset.StandardCharsets.UTF_8;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Parses the seed dates and formats the stored ones, so stored() prints dates in the same
     * day/month/year order the tests seed them in; it keeps whole seconds only.
     */
    static final SimpleDateFormat F = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Export writes this as the file's first line, and import compares the first line against it;
     * importErrorsShowTheirDialogAndLeaveTheHistory shows that any other first line is rejected.
     */
    static final String HEADER = "TextCode Scanner. Date Format: dd/mm/yyyy\n";
    /**
     * The positive button is the confirming choice in the delete, export and import dialogs.
     */
    static final int OK = DialogInterface.BUTTON_POSITIVE;

    /**
     * Runs every task queued on the main looper, so dialogs and toasts posted by a click exist
     * before the test reads them.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Returns whichever dialog was shown last anywhere in the test, and casts it to AlertDialog.
     */
    static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    static void press(int which) { dialog().getButton(which).performClick(); idle(); }

    /**
     * Throws NullPointerException if the latest dialog has no message set; the same holds for
     * title().
     */
    static String message() { return shadowOf(dialog()).getMessage().toString(); }

    static String title() { return shadowOf(dialog()).getTitle().toString(); }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static void click(View v) { v.performClick(); idle(); }

    /**
     * A null date reaches InsertRecordTask as null, which gives a row that stored() prints as "-".
     * A malformed date makes F.parse throw ParseException, hence throws Exception.
     */
    static void store(String code, String date) throws Exception {
        Realm r = Realm.getDefaultInstance();
        r.executeTransaction(new InsertRecordTask(code, date == null ? null : F.parse(date)));
        r.close();
    }

    /** What a new store instance reads: "code date;" by time stamp, oldest first. */
    static String stored() {
        Realm r = Realm.getDefaultInstance();
        StringBuilder sb = new StringBuilder();
        // Rows are ordered by the timeStamp field, not by the order store() was called.
        for (Object row : new RealmQuery<>(r, Page.class).sort("timeStamp", Sort.ASCENDING).findAll()) {
            Date d = ((Page) row).getDateOrNull();
            // An undated row prints as, for example, "CD -;".
            sb.append(((Page) row).getTitle()).append(' ').append(d == null ? "-" : F.format(d)).append(';');
        }
        r.close();
        return sb.toString();
    }

    static EnterCode enterCode(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; a null intent
        // gives the default launch intent.
        return Robolectric.buildActivity(EnterCode.class, intent).setup().get();
    }

    /**
     * Returns the same activity so a call can chain straight into one of its buttons.
     */
    static EnterCode type(EnterCode ec, String text) { ec.codeInput.setText(text); return ec; }

    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during the main screen's creation run before the test uses it.
        idle();
        return main;
    }

    @Test
    public void enterCodeSaveStoresCodeWithTheTimeAndTheDemoKeepsThree() throws Exception {
        EnterCode ec = enterCode(null);
        // Saving with an empty input only shows a toast.
        click(ec.saveButton);
        assertEquals(ec.getString(R.string.t_eca_empty_code), toast());
        // Truncated to whole seconds because F drops milliseconds: at 12:00:00.750, before is
        // 12:00:00.000, so a saved time parsed back as 12:00:00 still counts as not before it.
        long before = System.currentTimeMillis() / 1000 * 1000;
        click(type(ec, "AB 12").saveButton);
        assertEquals(ec.getString(R.string.t_DU_oBCSDBU_saved_msg), toast());
        // The first row reads "AB 12 dd/MM/yyyy HH:mm:ss;": the code and a space take indexes 0-5,
        // and the 19-character date runs from index 6 to 25.
        Date saved = F.parse(stored().substring(6, 25));
        assertTrue(saved.getTime() >= before && saved.getTime() <= System.currentTimeMillis());
        // CD and EF bring the history to three rows, so the GH save is refused with the limit
        // toast and never stored.
        click(type(ec, "CD").saveButton);
        click(type(ec, "EF").saveButton);
        click(type(ec, "GH").saveButton);
        assertEquals(ec.getString(R.string.du_demo_save_max_3_str), toast());
        assertEquals(3, stored().split(";").length);
        assertFalse(stored().contains("GH"));
    }

    @Test
    public void enterCodeQueryListsExactAndSimilarMatchesWithDates() throws Exception {
        store("AB 12", "01/01/2024 09:05:07");
        store("XY", "02/01/2024 10:00:00");
        // ab12 differs from AB 12 only by case and spaces; XY shares nothing with it.
        store("ab12", "05/06/2024 12:30:00");
        EnterCode ec = type(enterCode(null), "AB 12");
        click(ec.queryButton);
        // The exact row and the similar row each appear with a date printed as dd/MMM/yyyy --
        // HH:mm:ss, and XY is left out.
        assertEquals("--------------------\nAB 12\n--------------------\n\n"
                + "Exact match, saved on:\n[01/Jan/2024 -- 09:05:07]\n\n"
                + "Similar match (case or spaces differ):\nab12\n[05/Jun/2024 -- 12:30:00]\n\n", message());
        // With no exact or similar row, the message ends with this string after a blank line.
        click(type(ec, "AB 3").queryButton);
        assertTrue(message().endsWith("\n\n" + ec.getString(R.string.msg_DU_obcq_query_content)));
    }

    @Test
    public void enterCodeDeleteRemovesEveryRowOfTheCodeAfterConfirming() throws Exception {
        store("AB", "01/01/2024 09:00:00");
        store("CD", "02/01/2024 09:00:00");
        // Two rows share the code AB, so a single delete must remove both.
        store("AB", "03/01/2024 09:00:00");
        EnterCode ec = type(enterCode(null), "AB");
        click(ec.deleteButton);
        assertEquals("AB\n\n" + ec.getString(R.string.msg_eca_obcd_content_1), message());
        press(OK);
        assertEquals(ec.getString(R.string.t_eca_dtei_deleted), toast());
        // Only CD remains, so every AB row was removed after the confirmation.
        assertEquals("CD 02/01/2024 09:00:00;", stored());
        // A second delete of the same code still asks, and after OK it reports that the code does
        // not exist.
        click(ec.deleteButton);
        press(OK);
        assertEquals(ec.getString(R.string.t_eca_dtei_code_not_existing), toast());
    }

    @Test
    public void enterCodeEditRenamesAllRowsKeepingTheirDates() throws Exception {
        store("OLD", "01/01/2024 09:00:00");
        store("KEEP", "02/01/2024 09:00:00");
        store("OLD", "03/01/2024 09:00:00");
        EnterCode ec = type(enterCode(null), "NONE");
        // A code with no stored row shows a toast and does not enter edit mode.
        click(ec.editButton);
        assertEquals(ec.getString(R.string.t_eca_obce_record_does_not_exist), toast());
        // Entering edit mode swaps Save for OK.
        click(type(ec, "OLD").editButton);
        assertEquals(View.VISIBLE, ec.okButton.getVisibility());
        assertEquals(View.INVISIBLE, ec.saveButton.getVisibility());
        // OK with the text unchanged leaves edit mode with a toast and stores nothing.
        click(ec.okButton);
        assertEquals(ec.getString(R.string.t_eca_obco_unchanged_code), toast());
        assertEquals(View.INVISIBLE, ec.okButton.getVisibility());
        click(ec.editButton);
        // Cancel restores the Save button and clears editingCode.
        click(ec.cancelButton);
        assertEquals(View.VISIBLE, ec.saveButton.getVisibility());
        assertNull(ec.editingCode);

        // These extras open the screen already editing OLD, so OK is shown at once.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EnterCode.class)
                .putExtra("type_of_edit", "EDIT_CODE").putExtra("textCodeStr", "OLD");
        ec = enterCode(edit);
        assertEquals(View.VISIBLE, ec.okButton.getVisibility());
        click(type(ec, "NEW").okButton);
        assertEquals(ec.getString(R.string.t_eca_obco_code_was_edited), toast());
        // After a rename, the screen returns RESULT_OK with the new code as textCodeStr and
        // finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(ec).getResultCode());
        assertEquals("NEW", shadowOf(ec).getResultIntent().getStringExtra("textCodeStr"));
        assertTrue(ec.isFinishing());
        // Both OLD rows become NEW with their own dates and places, while KEEP is untouched.
        assertEquals("NEW 01/01/2024 09:00:00;KEEP 02/01/2024 09:00:00;NEW 03/01/2024 09:00:00;", stored());
    }

    @Test
    public void enterCodeMenuShowsTheLastFiveRecordsAndTheHelpPage() throws Exception {
        // Sets the display-scanning-time preference before the screen opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key_handle_display_scanning_time", "display_scanning_time").commit();
        // Seeds C1 to C6, dated from 01/02/2024 to 06/02/2024 at 08:00:00.
        for (int i = 1; i <= 6; i++) store("C" + i, "0" + i + "/02/2024 08:00:00");
        EnterCode ec = enterCode(null);
        shadowOf(ec).clickMenuItem(R.id.menu_02_display_history);
        idle();
        StringBuilder want = new StringBuilder("-- Last 5 records --\n\n");
        // Only the five newest, C2 to C6, are expected, oldest first, so C1 is dropped.
        for (int i = 2; i <= 6; i++) want.append("C" + i + "\n[0" + i + "/Feb/2024 -- 08:00:00]\n\n");
        assertEquals(want.toString(), message());
        shadowOf(ec).clickMenuItem(R.id.menu_02_help);
        idle();
        // The help dialog is found by the text of its title view.
        assertEquals(ec.getString(R.string.help_dialog_heca_title), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.helppage_dialog_title)).getText().toString());
    }

    @Test
    public void mainMenuDeleteHistoryEmptiesItAfterConfirming() throws Exception {
        store("AB", "01/01/2024 09:00:00");
        // One dated and one undated row; confirming clears both.
        store("CD", null);
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.menu_00_delete_history);
        press(OK);
        assertEquals(main.getString(R.string.t_ma_dtd_history_cleared), toast());
        assertEquals("", stored());
    }

    @Test
    public void mainMenuExportWritesTheFileOldestFirstAndSharesItThroughTheFileProvider() throws Exception {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.menu_00_export_history);
        press(OK);
        // With an empty history, confirming the export shows the nothing-to-export dialog and
        // starts no activity.
        assertEquals(main.getString(R.string.msg_DU_wDTFFE_nothing_to_export_title), title());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The system chooser, as a device has it.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // Registers an activity for ACTION_CHOOSER with the default category, so a chooser intent
        // resolves in the shadow package manager.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        store("B2", "05/06/2024 12:30:00");
        // A1 is stored after B2 but has the earlier date, and the file lists A1 first.
        store("A1", "01/01/2024 09:05:07");
        shadowOf(main).clickMenuItem(R.id.menu_00_export_history);
        press(OK);
        String file = new String(Files.readAllBytes(new File(main.getExternalFilesDir(null),
                "TextLineScanner_history.txt").toPath()), UTF_8);
        // Each record becomes one line of the form code█[dd/MM/yyyy -- HH:mm:ss] under the header.
        assertEquals(HEADER + "A1█[01/01/2024 -- 09:05:07]\nB2█[05/06/2024 -- 12:30:00]\n", file);
        // The started activity is the chooser; its EXTRA_INTENT is the ACTION_SEND intent that
        // carries the file.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri uses the provider's authority and its external_files path for the export file.
        assertEquals("content://com.example.developer.textline_scanner.fileprovider/external_files/"
                + "TextLineScanner_history.txt", uri.toString());
        // Reading the Uri through the content resolver yields the same text, so the share points
        // at the written file.
        assertEquals(file, new String(main.getContentResolver().openInputStream(uri).readAllBytes(), UTF_8));
    }

    /** Answers the import picker that the main menu opens with this result. */
    static void pick(MainActivity main, int result, Uri uri) {
        // Needs a subscribed app: otherwise no picker is started and getAction() below throws on
        // the null intent.
        shadowOf(main).clickMenuItem(R.id.menu_00_import_history);
        press(OK);
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker's reply goes back as an activity result; a null uri sends the result with no
        // data intent.
        shadowOf(main).receiveResult(picker, result, uri == null ? null : new Intent().setData(uri));
        idle();
    }

    /** Picks a file as a picker hands it on: through a content Uri. */
    static void importFile(MainActivity main, String content) throws Exception {
        File f = new File(main.getExternalFilesDir(null), "picked.txt");
        Files.write(f.toPath(), content.getBytes(UTF_8));
        // Builds the same content Uri that the provider hands out for the file, as a real picker
        // would.
        pick(main, Activity.RESULT_OK, FileProvider.getPathStrategy(main, "com.example.developer.textline_scanner.fileprovider").getUriForFile(f));
    }

    @Test
    public void mainMenuImportIsPremiumAndReplacesTheHistory() throws Exception {
        store("OLD", "01/01/2024 09:00:00");
        MainActivity main = main();
        // Before setSubscribed, the import menu only shows a toast and starts no picker.
        shadowOf(main).clickMenuItem(R.id.menu_00_import_history);
        assertEquals(main.getString(R.string.ma_demo_version_00_str), toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        RecordDialogs.setSubscribed((byte) 2, main);
        // The file mixes a blank line, spaces around the █ separator and a line with no date.
        importFile(main, HEADER + "B2█[05/06/2024 -- 12:30:00]\n\nA1 █ [01/01/2024 -- 00:05:07]\nPLAIN\n");
        assertEquals(main.getString(R.string.t_ma_oar_file_import_successful), toast());
        // OLD is gone, so import replaces the history: A1 is stored without the spaces, and PLAIN
        // has no date.
        assertEquals("PLAIN -;A1 01/01/2024 00:05:07;B2 05/06/2024 12:30:00;", stored());
        click(type(enterCode(null), "PLAIN").queryButton);
        // An undated record's exact match shows [--:--] in place of a date.
        assertTrue(message(), message().endsWith("Exact match, saved on:\n[--:--]\n\n"));
    }

    @Test
    public void importErrorsShowTheirDialogAndLeaveTheHistory() throws Exception {
        store("KEEP", "01/01/2024 09:00:00");
        MainActivity main = main();
        RecordDialogs.setSubscribed((byte) 2, main);
        // Wrong header: the dialog quotes the expected line and the line found, and nothing is
        // stored.
        importFile(main, "TextCode Scanner\nA1\n");
        assertEquals(main.getString(R.string.msg_ma_oar_title_2), title());
        assertEquals("The first line of the file must be:\n\n" + HEADER.trim()
                + "\n\nbut it is:\n\nTextCode Scanner\n\nNothing was imported.", message());
        importFile(main, "\uFEFF" + HEADER + "A1█[01/01/2024 -- 09:05:07]\n\nB2█[32/01/2024 -- 09:05:07]\n");
        assertEquals(main.getString(R.string.t_ma_oar_file_wrong_format), toast());
        assertEquals(main.getString(R.string.msg_ma_pil_title_3), title());
        assertTrue(message(), message().startsWith("Error in line 4\nDetails: DAY value (DD)"));
        importFile(main, HEADER + " █[01/01/2024 -- 09:05:07]\n");
        assertTrue(message(), message().startsWith("Error in line 2\nDetails: The textCode field is empty."));
        // A header followed only by an empty line gives a dialog of its own.
        importFile(main, HEADER + "\n");
        assertEquals(main.getString(R.string.msg_ma_oar_title_5), title());
        // A file Uri to a file that does not exist gives yet another dialog.
        pick(main, Activity.RESULT_OK, Uri.fromFile(new File(main.getCacheDir(), "none.txt")));
        assertEquals(main.getString(R.string.msg_ma_oar_title_3), title());
        // A cancelled picker shows a toast.
        pick(main, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.t_ma_oar_file_no_file_selected), toast());
        // No failed or cancelled import changed the history.
        assertEquals("KEEP 01/01/2024 09:00:00;", stored());
    }

    @Test
    public void savedHistorySurvivesAnAppRestart() throws Exception {
        ActivityController<EnterCode> first = Robolectric.buildActivity(EnterCode.class).setup();
        click(type(first.get(), "KEPT 1").saveButton);
        // Destroys the first screen before the restart, so the later check reads the store, not
        // that activity's state.
        first.pause().stop().destroy();
        ((MyTaskListApplication) RuntimeEnvironment.getApplication()).onCreate();
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.menu_00_display_history);
        // Builds the history list from the intent the menu started, as the system would.
        DisplayHistory list = Robolectric.buildActivity(DisplayHistory.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // The row view is the first child of the recycler's first item.
        View row = ((ViewGroup) list.recyclerView.getChildAt(0)).getChildAt(0);
        assertEquals("KEPT 1", ((TextView) row.findViewById(R.id.tv_history_row_title)).getText().toString());
        EnterCode ec = type(enterCode(null), "KEPT 1");
        click(ec.queryButton);
        assertTrue(message(), message().contains("Exact match, saved on:\n["));
    }

    @Test
    public void enterCodeAndScanningSettingsStayOpenWhenRecreated() {
        ActivityController<EnterCode> c = Robolectric.buildActivity(EnterCode.class).setup();
        type(c.get(), "AB 12");
        // Recreating the screen keeps the typed text, does not finish it and starts nothing.
        EnterCode again = c.recreate().get();
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("AB 12", again.codeInput.getText().toString());
        // The scanning settings screen likewise survives recreation without finishing or starting
        // anything.
        Activity settings = Robolectric.buildActivity(ScanningSettingsActivity.class).setup().recreate().get();
        assertFalse(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
