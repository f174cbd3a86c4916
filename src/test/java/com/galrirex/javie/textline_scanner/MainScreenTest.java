/*
 * Robolectric tests for app start and the main screen. They check the default preferences written
 * when the application starts, the FPS value chosen from total device memory, the main screen's
 * title, logo and button labels, the options menu with its paged help dialog, and the share-app
 * chooser. Help pages are told apart by the text of the dialog's title view.
 */
package com.galrirex.javie.textline_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import models.MyTaskListApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CharSequence helpTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.helppage_dialog_title)).getText();
    }

    @Test
    public void appStartStoresDefaultsAndMainScreenShowsNameLogoAndButtons() {
        // These preferences are read before any activity starts, so the application's startup
        // wrote them.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("mode_guiding_line", prefs.getString("key_scanning_mode", null));
        assertEquals("keep_blank_spaces", prefs.getString("key_handle_blank_spaces", null));
        assertEquals("no_display_scanning_time", prefs.getString("key_handle_display_scanning_time", null));
        assertEquals("en", prefs.getString("key_app_language", null));
        assertEquals(1, prefs.getInt("FPS", 0)); // Robolectric reports no memory: under 1.5 GB

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("TextLine Scanner", main.getActionBar().getTitle());
        assertEquals(R.drawable.logo_demo, shadowOf(main.logoImage.getDrawable()).getCreatedFromResId());
        assertEquals("Scan a text line", main.scanCodeButton.getText().toString());
        assertEquals("Enter a code", main.enterCodeButton.getText().toString());
    }

    @Test
    public void fpsFollowsDeviceMemory() {
        MyTaskListApplication app = (MyTaskListApplication) RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Each total is paired by index with the FPS it should give: 2,000,000,000 bytes gives 2
        // and 3,221,225,472 bytes (3 GiB) gives 4.
        long[] totals = {2_000_000_000L, 3_221_225_472L};
        int[] fps = {2, 4};
        for (int i = 0; i < totals.length; i++) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            info.totalMem = totals[i];
            shadowOf(am).setMemoryInfo(info);
            // Re-runs the application's startup so it reads the memory just set.
            app.onCreate();
            assertEquals(fps[i], PreferenceManager.getDefaultSharedPreferences(app).getInt("FPS", 0));
        }
    }

    @Test
    public void mainMenuHelpPagesAndShareApp() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // A PopupMenu is used only to obtain an empty Menu for the screen to fill; nine items are
        // expected.
        Menu menu = new PopupMenu(main, null).getMenu();
        main.onCreateOptionsMenu(menu);
        assertEquals(9, menu.size());

        shadowOf(main).clickMenuItem(R.id.menu_00_help);
        idle();
        assertEquals(main.getString(R.string.help_dialog_hma_title), helpTitle().toString());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(main.getString(R.string.help_dialog_hma_title_bis1), helpTitle().toString());
        main = screen.recreate().get(); // a rotation shows the same page again, its arrows still work
        idle();
        assertEquals(main.getString(R.string.help_dialog_hma_title_bis1), helpTitle().toString());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(main.getString(R.string.help_dialog_hma_title), helpTitle().toString());

        shadowOf(main).clickMenuItem(R.id.menu_00_share_app);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain the share message string.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.ma_oois_share_message)));
    }
}
