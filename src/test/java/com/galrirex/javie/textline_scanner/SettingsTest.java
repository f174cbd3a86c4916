/*
 * Drives the app's settings screens under Robolectric by tapping views, menu items and dialog
 * choices, then checks what is stored in the default shared preferences and how MainActivity and
 * ScanCode show it afterwards. Robolectric does not launch started activities, so the helpers read
 * each started intent and build the next screen from it by hand. openAppSettings keeps its start
 * in the field started, and back() reuses that intent to hand the settings result to main, so
 * back() needs a prior openAppSettings. When main restarts itself, back() builds the new main,
 * keeps its controller in mainScreen and returns it. The locale defaults the app changes are put
 * back after each test.
 */
package com.galrirex.javie.textline_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.LocaleList;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import java.util.Locale;

import models.MyTaskListApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String ES = "Escanear una l\u00ednea de texto";
    /**
     * Read when the test instance is made, before the test body runs, so restoreDefaults can put
     * back the defaults that were in force before the app changed them.
     */
    private final Locale locale = Locale.getDefault();
    private final LocaleList locales = LocaleList.getDefault();
    /**
     * Set only by back() when main restarts; lets a test pause and resume the restarted main
     * screen.
     */
    private ActivityController<MainActivity> mainScreen;
    /**
     * The last settings start taken by openAppSettings; back() passes its intent to receiveResult
     * as the request being answered.
     */
    private IntentForResult started;

    @After
    public void restoreDefaults() { // the app sets them process-wide
        Locale.setDefault(locale);
        LocaleList.setDefault(locales);
    }

    /**
     * Runs every task already posted to the main looper, so clicks, dialog dismissals and activity
     * starts that post work have finished before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives null for a key never stored, so an assertEquals on an expected value fails when
     * nothing was written.
     */
    private static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    /**
     * commit() writes before returning, so the value is in place when the next activity is built
     * and reads it.
     */
    private static void store(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static boolean checked(Activity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    /**
     * Builds the settings screen straight from the intent the caller started, and takes the first
     * child of the R.id.settings container as the list of preference rows.
     */
    private static ListView settingsList(Intent intent) {
        Activity s = Robolectric.buildActivity(ScanningSettingsActivity.class, intent).setup().get();
        idle();
        return (ListView) ((ViewGroup) s.findViewById(R.id.settings)).getChildAt(0);
    }

    /** Title and summary of a settings row, as shown. */
    private static String row(ListView list, int pos) {
        // Expects each row's first two children to be the title and summary TextViews, which gives
        // texts such as "Scanning mode: Guiding line".
        LinearLayout row = (LinearLayout) list.getChildAt(pos);
        return ((TextView) row.getChildAt(0)).getText() + ": " + ((TextView) row.getChildAt(1)).getText();
    }

    /** Taps the row and picks a choice; returns the choice checked when the dialog opened. */
    private static int choose(ListView list, int pos, int choice) {
        shadowOf(list).performItemClick(pos);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Read before the choice is clicked, so it is the position checked when the dialog opened;
        // the assertFalse below requires that picking an item closes the dialog.
        int was = dialog.getListView().getCheckedItemPosition();
        shadowOf(dialog).clickOnItem(choice);
        idle();
        assertFalse(dialog.isShowing());
        return was;
    }

    private static void tapBackArrow(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.app_toolbar_00);
        // Clicks every ImageButton child of the toolbar, which is how the navigation arrow is
        // reached.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens app settings from the main menu, as the app starts it. */
    private AppSettingsActivityV2 openAppSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_00_app_settings);
        started = shadowOf(main).getNextStartedActivityForResult();
        // The app starts app settings with request code 33. The same start also sits in the plain
        // started-activity queue and is taken off it on the next line, so back() later finds there
        // only a restart of main, if any.
        assertEquals(33, started.requestCode);
        assertEquals(started.intent, shadowOf(main).getNextStartedActivity());
        return Robolectric.buildActivity(AppSettingsActivityV2.class, started.intent).setup().get();
    }

    /** Hands the closed settings' result back to main; when main restarts, the new one. */
    private MainActivity back(MainActivity main, Activity s) {
        assertTrue(s.isFinishing());
        // Delivers the settings result to main's onActivityResult; a start that follows means main
        // restarted itself, which must finish the old main and target MainActivity.
        shadowOf(main).receiveResult(started.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        Intent restart = shadowOf(main).getNextStartedActivity();
        // No start after the result means main kept running, as after a cancel.
        if (restart == null) {
            return main;
        }
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        mainScreen = Robolectric.buildActivity(MainActivity.class, restart).setup();
        return mainScreen.get();
    }

    private static String label(MainActivity main) {
        // The scan button's label shows which language main was built in.
        return main.scanCodeButton.getText().toString();
    }

    @Test
    public void scanningSettingsFromScanMenuAreStoredAndUsedByScanScreen() {
        ActivityController<ScanCode> scan = Robolectric.buildActivity(ScanCode.class).setup();
        shadowOf(scan.get()).clickMenuItem(R.id.menu_01_scanning_settings);
        Intent intent = shadowOf(scan.get()).getNextStartedActivity();
        // Stopping the scan screen here, and calling restart().resume() later, mirrors it being
        // covered by the settings screen and shown again.
        scan.pause().stop();
        ListView list = settingsList(intent);
        assertEquals("Scanning mode: Guiding line", row(list, 0));
        assertEquals("Blank spaces: Keep blank spaces", row(list, 1));
        // Both rows start at position 0, the defaults Guiding line and Keep blank spaces; choice 1
        // gives Fast and Remove blank spaces, which the lines below check on screen and in
        // storage.
        assertEquals(0, choose(list, 0, 1));
        assertEquals(0, choose(list, 1, 1));
        assertEquals("Scanning mode: Fast", row(list, 0));
        assertEquals("Blank spaces: Remove blank spaces", row(list, 1));
        assertEquals("mode_fast", pref("key_scanning_mode"));
        assertEquals("remove_blank_spaces", pref("key_handle_blank_spaces"));
        Activity s = (Activity) list.getContext();
        tapBackArrow(s);
        assertTrue(s.isFinishing());

        ((MyTaskListApplication) RuntimeEnvironment.getApplication()).onCreate(); // a new process
        scan.restart().resume();
        // Fast mode hides the interlines guide, and the scanning-mode text ends with the chosen
        // mode.
        assertEquals(View.INVISIBLE, scan.get().interlinesLayout.getVisibility());
        assertTrue(scan.get().tvScanningMode.getText().toString().endsWith("Scanning mode: Fast"));
        assertTrue(scan.get().removeBlankSpaces);
        shadowOf(scan.get()).clickMenuItem(R.id.menu_01_scanning_settings);
        assertEquals("Scanning mode: Fast", row(settingsList(shadowOf(scan.get()).getNextStartedActivity()), 0));
    }

    @Test
    public void everyScanningChoiceIsOneTheScanScreenKnows() {
        ActivityController<ScanCode> scan = Robolectric.buildActivity(ScanCode.class).setup();
        ListView list = settingsList(new Intent(scan.get(), ScanningSettingsActivity.class));
        // Expected interlines visibility per choice: only choice 0, Guiding line, shows it. The
        // loop runs 2, 1, 0, so from the default 0 each pick differs from the one before.
        // pause().resume() makes the scan screen read the new value, and isFinishing staying false
        // shows that no stored choice makes it close.
        int[] interlines = {View.VISIBLE, View.INVISIBLE, View.INVISIBLE};
        for (int i = 2; i >= 0; i--) {
            choose(list, 0, i);
            scan.pause().resume();
            assertFalse(scan.get().isFinishing());
            assertEquals(interlines[i], scan.get().interlinesLayout.getVisibility());
        }
        // Choice 1 of the second row turns on blank-space removal.
        choose(list, 1, 1);
        scan.pause().resume();
        assertTrue(scan.get().removeBlankSpaces);
        assertFalse(scan.get().isFinishing());
    }

    @Test
    public void appSettingsShowStoredValuesApplyStoresScanningTimeAndHomeCancels() {
        MainActivity main = main();
        AppSettingsActivityV2 s = openAppSettings(main);
        // On a default English device, English and not showing scanning time are checked.
        assertTrue(checked(s, R.id.radiobutton_english));
        assertTrue(checked(s, R.id.radiobutton_display_scanning_time_no));
        // Applying with nothing changed toasts "No changes" but still returns RESULT_OK.
        tap(s, R.id.btn_apply_changes);
        assertEquals("No changes", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        main = back(main, s);

        s = openAppSettings(main);
        tap(s, R.id.radiobutton_display_scanning_time_yes);
        tap(s, R.id.btn_apply_changes);
        assertEquals("display_scanning_time", pref("key_handle_display_scanning_time"));
        // The language key keeps "en" when only the scanning time changed.
        assertEquals("en", pref("key_app_language"));
        main = back(main, s);
        assertEquals("Scan a text line", label(main));

        s = openAppSettings(main);
        assertTrue(checked(s, R.id.radiobutton_display_scanning_time_yes));
        tap(s, R.id.radiobutton_display_scanning_time_no);
        tap(s, R.id.radiobutton_current_locale_language);
        // Leaving by the back arrow discards both pending choices. The result is RESULT_CANCELED,
        // the stored values keep what the second round applied, and back() returns the same main
        // because nothing restarted it.
        tapBackArrow(s);
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
        assertEquals("display_scanning_time", pref("key_handle_display_scanning_time"));
        assertEquals("en", pref("key_app_language"));
        assertEquals(main, back(main, s));
    }

    @Test
    @Config(qualifiers = "es")
    public void onSpanishDeviceChoosingDeviceLanguageRestartsMainScreenInSpanish() {
        store("key_app_language", "en"); // the user had chosen English
        // Built after the store, so main starts in English even on a Spanish device.
        MainActivity main = main();
        assertEquals("Scan a text line", label(main));
        AppSettingsActivityV2 s = openAppSettings(main);
        assertTrue(checked(s, R.id.radiobutton_english));
        tap(s, R.id.radiobutton_current_locale_language);
        tap(s, R.id.btn_apply_changes);
        // Choosing the device language stores the device's code, here "es".
        assertEquals("es", pref("key_app_language"));
        main = back(main, s);
        assertEquals(ES, label(main));
        // Pausing and resuming the restarted main keeps both the Spanish label and the stored
        // value.
        mainScreen.pause().resume();
        assertEquals(ES, label(main));
        assertEquals("es", pref("key_app_language"));
    }

    @Test
    @Config(qualifiers = "ja")
    public void onUnsupportedDeviceLanguageAppKeepsEnglish() {
        // The language is stored before any activity is built, since Robolectric creates the
        // application before the test; an unsupported device language gives "en".
        assertEquals("en", pref("key_app_language"));
        MainActivity main = main();
        assertEquals("Scan a text line", label(main));
        AppSettingsActivityV2 s = openAppSettings(main);
        tap(s, R.id.radiobutton_current_locale_language);
        tap(s, R.id.btn_apply_changes);
        // The device-language choice is refused with the R.string.t_asav2_obca_only_es_fr_de
        // toast; English is checked again, and the screen stays open with nothing stored.
        assertEquals(s.getString(R.string.t_asav2_obca_only_es_fr_de), ShadowToast.getTextOfLatestToast());
        assertTrue(checked(s, R.id.radiobutton_english));
        assertFalse(s.isFinishing());
        assertEquals("en", pref("key_app_language"));
    }

    @Test
    @Config(qualifiers = "es")
    public void appliedLanguageAndScanningTimeSurviveAnAppRestart() {
        MainActivity main = main();
        assertEquals("es", pref("key_app_language")); // first start took the device language
        AppSettingsActivityV2 s = openAppSettings(main);
        // Since the stored language is the device's, the settings screen checks the
        // device-language button rather than English.
        assertTrue(checked(s, R.id.radiobutton_current_locale_language));
        tap(s, R.id.radiobutton_english);
        tap(s, R.id.radiobutton_display_scanning_time_yes);
        tap(s, R.id.btn_apply_changes);
        assertEquals("en", pref("key_app_language"));
        assertEquals("display_scanning_time", pref("key_handle_display_scanning_time"));
        main = back(main, s);
        assertEquals("Scan a text line", label(main));

        ((MyTaskListApplication) RuntimeEnvironment.getApplication()).onCreate(); // a new process
        // Running the application's onCreate again does not overwrite the applied choices with the
        // device language.
        assertEquals("en", pref("key_app_language"));
        assertEquals("display_scanning_time", pref("key_handle_display_scanning_time"));
    }

    @Test
    public void frenchAndGermanLabelsAreKnown() {
        for (String lang : new String[] {"fr", "de"}) {
            // setQualifiers changes the configuration for activities built afterwards. The
            // language is stored before main is built, so main reads it at start.
            RuntimeEnvironment.setQualifiers(lang);
            store("key_app_language", lang);
            MainActivity main = main();
            // Compared against main's own frenchScanLabel and germanScanLabel fields rather than
            // literal text.
            assertEquals((lang.equals("fr") ? main.frenchScanLabel : main.germanScanLabel).toString(), label(main));
            assertEquals(lang, pref("key_app_language"));
        }
    }
}
