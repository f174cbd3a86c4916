/*
 * Robolectric tests for the scan screen, with the camera fed from scene files. scan() saves FPS,
 * mode and blank-space preferences, writes the frames to a temp file named in the
 * textline.camera.scene property and opens ScanCode. await() then creates its surface, grants the
 * camera if the screen asks, and polls until stopScanning is set and the processing thread is
 * gone. In the scene text, frames are joined by "---" lines and each text line is given as left
 * top right bottom, a tab, then the text. Tests then check the shown fields, the buttons, the
 * copy, share, save and web-search actions, and the code slot counters.
 */
package com.galrirex.javie.textline_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.pages.Page;
import app.pages.RecordDialogs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scenes are 320x470 frames (the screen's size): the guiding line is at y 235, the quarter line at 117. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {
    /**
     * Used both to grant the camera and to answer permission requests.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private ScanCode scan;
    private ActivityController<ScanCode> screen;

    @After
    public void stopCamera() {
        System.clearProperty("textline.camera.scene");
        // Calling surfaceDestroyed stops a processing thread still running, so it does not outlive
        // the test.
        if (scan != null && scan.cameraSource.mProcessingThread != null) scan.surfaceDestroyed(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** Opens the scan screen as the app does, lets the camera see these frames until the scan stops. */
    private ScanCode scan(String mode, String blanks, String... frames) throws Exception {
        // At FPS 4, the eight empty frames in stopRules last two seconds; commit() writes the
        // values before the screen reads them.
        prefs().edit().putInt("FPS", 4).putString("key_scanning_mode", mode)
                .putString("key_handle_blank_spaces", blanks).commit();
        Path file = Files.createTempFile("scene", ".txt");
        Files.writeString(file, "frame 320 470\n" + String.join("\n---\n", frames));
        System.setProperty("textline.camera.scene", file.toString());
        screen = Robolectric.buildActivity(ScanCode.class).setup();
        return await(screen.get());
    }

    /** The screen's surface appears (the camera starts once permitted); waits until the scan stops. */
    private ScanCode await(ScanCode s) throws Exception {
        scan = s;
        scan.surfaceCreated(scan.surfaceView.getHolder());
        // Without the camera permission, the screen requests it with code 1, and the test grants
        // it and answers as the system would.
        if (shadowOf(scan).getLastRequestedPermission() != null) { // no camera yet: the screen asks
            assertEquals(1, shadowOf(scan).getLastRequestedPermission().requestCode);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
            scan.onRequestPermissionsResult(1, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // Polls every 50 ms for up to 15 s, running the main looper each time so UI updates from
        // the camera thread are applied.
        for (long end = System.currentTimeMillis() + 15000; !scan.stopScanning || scan.cameraSource.mProcessingThread != null; Thread.sleep(50)) {
            assertTrue("the scan did not stop", System.currentTimeMillis() < end);
            idle();
        }
        idle();
        return scan;
    }

    private ScanCode guide(String... frames) throws Exception {
        return scan("mode_guiding_line", "keep_blank_spaces", frames);
    }

    private static void assertShown(ScanCode s, String first, String second) {
        // Both fields are compared in one string so a failure shows both, and a hidden field reads
        // as null.
        assertEquals(first + " / " + second, text(s.editTextFirstCode) + " / " + text(s.editTextSecondCode));
    }

    private static String text(TextView field) {
        return field.getVisibility() == View.VISIBLE ? field.getText().toString() : null;
    }

    @Test
    public void scanButtonAsksForTheCameraThenShowsHowToScan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the first tap the camera is not granted yet, so a permission dialog appears; its
        // positive button requests the camera with code 2.
        main.scanCodeButton.performClick();
        idle();
        assertEquals(main.getString(R.string.msg_cam_perm_req_title), shadowOf(dialog()).getTitle().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // A denied request shows a toast and starts nothing.
        main.onRequestPermissionsResult(2, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.msg_on_req_cam_permission_result), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        main.onRequestPermissionsResult(2, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // Once granted, the how-to-scan dialog appears; yes opens ScanCode.
        assertEquals(main.getString(R.string.msg_sca_or_position_text_to_scan_title), shadowOf(dialog()).getTitle().toString());
        press(DialogInterface.BUTTON_POSITIVE); // yes
        assertEquals(ScanCode.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.scanCodeButton.performClick(); // granted now: the help again; "no" stops it
        idle();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ScanCode.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Choosing no still opens ScanCode and saves howToScanHelpMessageOn as false.
        assertFalse(prefs().getBoolean("howToScanHelpMessageOn", true));
        AlertDialog last = dialog();
        main.scanCodeButton.performClick();
        idle();
        // The latest dialog is unchanged, so the next tap opens ScanCode with no help shown.
        assertSame(last, dialog());
        assertEquals(ScanCode.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanShowsTheCodeOnTheGuidingLineWithItsActions() throws Exception {
        // One box spans y 220 to 250, crossing the guiding line at 235.
        ScanCode s = guide("10 220 300 250\tAB 123 CD");
        assertShown(s, "AB 123 CD", null);
        for (View v : new View[]{s.btnFirstQuery, s.btnFirstSave, s.btnFirstShare, s.btnFirstWebSearch, s.btnScanAgain, copy(s)})
            assertEquals(View.VISIBLE, v.getVisibility());
        // Display Text stays hidden, as does the second code's Copy button, since only one code
        // was found.
        assertEquals(View.INVISIBLE, s.btnDisplayText.getVisibility());
        assertEquals(View.INVISIBLE, s.findViewById(R.id.btn_2nd_code_copy).getVisibility());
        // a rotation re-creates the screen: its camera starts again and the found code stays
        assertShown(await(screen.recreate().get()), "AB 123 CD", null);
    }

    private static View copy(ScanCode s) {
        return s.findViewById(R.id.btn_1st_code_copy);
    }

    /** Presses a shown Copy button; returns what it copied. */
    private static String copied(ScanCode s, int copyButton) {
        assertEquals(View.VISIBLE, s.findViewById(copyButton).getVisibility());
        s.findViewById(copyButton).performClick();
        return ((ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void actionsOnAFoundCode() throws Exception {
        prefs().edit().putString("key_handle_display_scanning_time", "display_scanning_time").commit();
        ScanCode s = guide("10 220 300 250\tAB1234C0");
        // The found code stays editable so it can be mended before any action.
        assertTrue(s.editTextFirstCode.isFocusable());
        s.editTextFirstCode.setText("AB1234CD"); // the user mends a misread character
        // The fourth save hits the three-record limit.
        for (int i = 0; i < 4; i++) s.btnFirstSave.performClick();
        assertEquals(s.getString(R.string.du_demo_save_max_3_str), ShadowToast.getTextOfLatestToast());
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        io.realm.OrderedRealmCollectionImpl saved = new io.realm.RealmQuery<>(realm, Page.class).findAll();
        assertEquals(3, saved.size());
        assertEquals("AB1234CD", ((Page) saved.get(0)).getTitle());
        // Saved rows carry the edited text and the scan's own date, scanDate.
        assertEquals(s.scanDate, ((Page) saved.get(0)).getDateOrNull());
        realm.close();

        s.btnFirstQuery.performClick();
        idle();
        String found = shadowOf(dialog()).getMessage().toString();
        assertTrue(found, found.contains("AB1234CD") && found.contains(s.getString(R.string.DU_qD_results_exact_str)));

        String copied = copied(s, R.id.btn_1st_code_copy);
        // The display-time preference makes the copy append the scan date in nested brackets.
        assertTrue(copied, copied.matches("AB1234CD\n\\[ \\[\\d\\d/\\d\\d/\\d{4} -- \\d\\d:\\d\\d:\\d\\d] ]"));

        s.btnFirstShare.performClick();
        Intent chooser = shadowOf(s).getNextStartedActivity();
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text begins with ABX234CD rather than the edited code, and contains the
        // sc_demo_version_00_str text.
        assertTrue(shared, shared.startsWith("ABX234CD\n[") && shared.contains(s.getString(R.string.sc_demo_version_00_str)));

        s.btnFirstWebSearch.performClick();
        Intent web = shadowOf(s).getNextStartedActivity();
        assertEquals(WebSearch.class.getName(), web.getComponent().getClassName());
        assertEquals("AB1234CD", web.getStringExtra("textCodeToWebSearch"));

        // Scan Again finishes this screen and starts a new ScanCode.
        s.btnScanAgain.performClick();
        assertTrue(s.isFinishing());
        assertEquals(ScanCode.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanMenuSettingsLastFiveRecordsAndHelpPages() {
        ScanCode s = Robolectric.buildActivity(ScanCode.class).setup().get();
        shadowOf(s).clickMenuItem(R.id.menu_01_scanning_settings);
        assertEquals(ScanningSettingsActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // Six records dated 1 s to 6 s after the epoch, so R1 is the oldest.
        for (int i = 1; i <= 6; i++) RecordDialogs.saveRecord(new Page("R" + i, new Date(i * 1000L)), s);
        shadowOf(s).clickMenuItem(R.id.menu_01_display_history);
        idle();
        String records = shadowOf(dialog()).getMessage().toString();
        // The last-records dialog lists R2 to R6 and leaves out R1.
        assertTrue(records, records.contains("R2") && records.contains("R6") && !records.contains("R1"));

        shadowOf(s).clickMenuItem(R.id.menu_01_help);
        idle();
        int[] titles = {R.string.help_dialog_hsca_title, R.string.help_dialog_hsca_title_bis1,
                R.string.help_dialog_hsca_title_bis2, R.string.help_dialog_hsca_title_bis3, R.string.help_dialog_hsca_title_bis2};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(s.getString(titles[i]), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.helppage_dialog_title)).getText().toString());
            // Negative moves three times, to bis3; neutral then goes back to bis2, which the fifth
            // title checks.
            press(i < 3 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL); // next, then back
        }
    }

    @Test
    public void codesAreTalliedAndTheMostSeenShownFirst() throws Exception {
        // C, B and A enter slots 0-2; A's fourth repeat stops the scan with A then B (C ties B, later slot)
        assertShown(guide("10 220 300 250\tCC 3", "10 220 300 250\tBB 2", "10 220 300 250\tAA 1",
                "10 220 300 250\tAA 1", "10 220 300 250\tAA 1", "10 220 300 250\tAA 1"), "AA 1", "BB 2");
        // A was seen four times, while B and C were seen once each.
        assertEquals("4 1 1", scan.codeSlots[0].count + " " + scan.codeSlots[1].count + " " + scan.codeSlots[2].count);
        // The copy buttons copy exactly the two codes shown, with nothing appended.
        assertEquals("AA 1 / BB 2", copied(scan, R.id.btn_1st_code_copy) + " / " + copied(scan, R.id.btn_2nd_code_copy));
    }

    @Test
    public void theLineIsTakenFromTheGuidingOrQuarterLineAndTheLargestBox() throws Exception {
        // a tall line above the quarter line and a two-line block whose second line crosses the guiding line
        String frame = "10 100 300 150\tHIGH 1\n\n10 180 300 210\tONE 1\n10 220 300 250\tTWO 2\n";
        // Guiding-line mode takes TWO 2, the line on y 235, and remove_blank_spaces turns it into
        // TWO2.
        assertShown(scan("mode_guiding_line", "remove_blank_spaces", frame), "TWO2", null);
        // Fast mode takes HIGH 1, the 50-high box.
        assertShown(scan("mode_fast", "keep_blank_spaces", frame), "HIGH 1", null);
        // a taller box wins; a box within 90 % of its height and width that comes later wins too
        assertShown(scan("mode_fast", "keep_blank_spaces",
                "10 10 300 40\tSMALL\n\n10 50 300 90\tBIG\n\n10 70 290 108\tLATER\n"), "LATER", null);
    }

    @Test
    public void stopRules() throws Exception {
        String none = RuntimeEnvironment.getApplication().getString(R.string.code_not_found);
        assertShown(guide("# nothing to read\n"), none, null); // more than 8 frames (2 s at 4 fps), no code
        // With nothing found, no scan date is set and both Copy buttons stay hidden.
        assertNull(scan.scanDate);
        assertEquals(View.INVISIBLE, copy(scan).getVisibility());
        assertEquals(View.INVISIBLE, scan.findViewById(R.id.btn_2nd_code_copy).getVisibility());

        String[] once = new String[9]; // seen once, then nothing: shown by the same rule
        java.util.Arrays.fill(once, "");
        once[0] = "10 220 300 250\tONCE";
        assertShown(guide(once), "ONCE", null);
        // A code seen a single time stops the scan with no repeat counted.
        assertEquals(0, scan.duplicateCount);

        String[] eight = new String[8]; // eight codes fill every slot
        for (int i = 0; i < 8; i++) eight[i] = "10 220 300 250\tCODE " + i;
        // All eight codes are seen once, and the first two seen are shown.
        assertShown(guide(eight), "CODE 0", "CODE 1");
        assertEquals(8, scan.codeCount);

        // four codes in turn: more than 10 repeats stop the scan before any count passes 3
        assertShown(guide("10 220 300 250\tW", "10 220 300 250\tX", "10 220 300 250\tY", "10 220 300 250\tZ"), "W", "X");
        // The eleventh repeat stops the scan; spread over four codes in turn, the repeats fall 3,
        // 3, 3 and 2, so the most for one code is 3.
        assertEquals(11, scan.duplicateCount);
        assertEquals(3, scan.maxRepeatCount);
    }
}
