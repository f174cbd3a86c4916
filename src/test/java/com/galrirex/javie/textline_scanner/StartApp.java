/*
 * Builds the main screen under Robolectric and lets posted work run. It then prints the toolbar
 * title, the logo's resource name and both button labels. It asserts nothing, so it fails only if
 * building the screen or reading a view throws.
 */
package com.galrirex.javie.textline_scanner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: runs the app (MyTaskListApplication, then MainActivity) and prints the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The resource id the logo drawable was loaded from, which the print below turns into its
        // entry name.
        int logo = shadowOf(main.logoImage.getDrawable()).getCreatedFromResId();
        System.out.println("Toolbar title: " + main.getActionBar().getTitle());
        System.out.println("Logo:          " + main.getResources().getResourceEntryName(logo));
        System.out.println("Button 1:      " + main.scanCodeButton.getText());
        System.out.println("Button 2:      " + main.enterCodeButton.getText());
    }
}
