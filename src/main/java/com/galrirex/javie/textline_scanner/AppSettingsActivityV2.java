/*
 * Settings screen with two radio choices, the app language (device language or English) and
 * whether scanning time is shown, both stored in default shared preferences. onCreate reads the
 * stored values, checks the matching radio buttons and records them in originalLanguageSupported
 * and originalDisplayTimeOn. onBtnClickApply compares the current radio state with those originals
 * using XOR and writes only the settings that changed. Apply closes with RESULT_OK unless the
 * device language is unsupported, and the home arrow closes with RESULT_CANCELED. onResume builds
 * a locale from the stored language, and a saved process id makes onCreate restart at MainActivity
 * after a process change.
 */
package com.galrirex.javie.textline_scanner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.ConfigurationCompat;
import androidx.preference.PreferenceManager;

import java.util.Locale;

public class AppSettingsActivityV2 extends AppCompatActivity {

    /**
     * Raw stored preference strings, read in onCreate with an empty-string default when a key is
     * absent.
     */
    public String savedLanguage = null;
    public String savedDisplayTime = null;
    public RadioGroup languageGroup;
    public RadioButton currentLocaleRadio;
    public RadioGroup displayTimeGroup;
    public RadioButton displayTimeYesRadio;

    /**
     * Null until onCreate sets them; onBtnClickApply unboxes them in XOR, so they must be set
     * before Apply is pressed.
     */
    public Boolean originalLanguageSupported = null;
    public Boolean originalDisplayTimeOn = null;

    public void onBtnClickApply(View view) {

        // A checked current-locale radio means the device language is wanted; unchecked leads to
        // storing "en" below.
        Boolean isSupportedLanguage = currentLocaleRadio.isChecked();

        Boolean isDisplayTimeOn = displayTimeYesRadio.isChecked();

        // True only when the choice differs from what onCreate loaded; e.g. original false and now
        // true gives true.
        boolean isDiffLanguageSupported = (originalLanguageSupported ^ isSupportedLanguage);

        boolean isDiffDisplayTimeSetting = (originalDisplayTimeOn ^ isDisplayTimeOn);

        // One editor serves both branches, and each branch applies its own change.
        SharedPreferences.Editor spEditor = PreferenceManager.getDefaultSharedPreferences(AppSettingsActivityV2.this).edit();

        // When neither setting changed, nothing is written and the screen still closes with
        // RESULT_OK.
        if ((!isDiffLanguageSupported) && (!isDiffDisplayTimeSetting)) {

            Toast.makeText(this,
                    getString(R.string.t_asav2_obca_no_changes),
                    Toast.LENGTH_SHORT).show();

            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }

        if (isDiffDisplayTimeSetting) {

            spEditor.putString("key_handle_display_scanning_time",
                    isDisplayTimeOn ?
                            "display_scanning_time" : "no_display_scanning_time");

            // Applied right away, so this change is kept even if the language branch below returns
            // early.
            spEditor.apply();
        }

        if (isDiffLanguageSupported) {

            String languageNameCode = null;

            /* getting preferred locale ("en_US" --> "en"; "de_DE" --> "de", etc) */

            String deviceLanguage = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage().toLowerCase();

            // English counts as well, so a device set to English stores "en" through the last
            // branch; any other language leaves languageNameCode null.
            if (    deviceLanguage.equals("es") ||
                    deviceLanguage.equals("fr") ||
                    deviceLanguage.equals("de") ||
                    deviceLanguage.equals("en")
             ) {

                languageNameCode = deviceLanguage;
            }

            // Choosing English stores "en" whatever the device language is.
            if ( !isSupportedLanguage ) {

                /* Set default (English) */

                spEditor.putString("key_app_language", "en");

            } else if (languageNameCode == null) {

                // Device language outside the four: the user is warned, the radio is switched back
                // to English, and the method returns without saving the language, setting a result
                // or finishing, while an already applied display-time change stays saved.
                Toast.makeText(
                        this,
                        getString(R.string.t_asav2_obca_only_es_fr_de),
                        Toast.LENGTH_LONG
                ).show();

                languageGroup.check(R.id.radiobutton_english);

                return;

            } else {    // Active locale code - device system language

                // e.g. a device language of "fr" stores "fr".
                spEditor.putString("key_app_language", languageNameCode);

            }

            spEditor.apply();
        }

        setResult(RESULT_OK, new Intent());

        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        /* Restart from MainActivity when the saved state comes from another process */

        if (savedInstanceState != null
                && !String.valueOf(Process.myPid()).equals(savedInstanceState.getString("outPID"))) {

            Intent intent = new Intent(AppSettingsActivityV2.this, MainActivity.class);

            /* Start the target Activity in a new task, clearing the existing one */

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);

            // finish() does not end onCreate, so the layout and radio setup below still run.
            finish();

        }

        setContentView(R.layout.activity_app_settings_v2);

        // A missing key reads as an empty string, which falls into the English and no-time
        // branches below.
        savedLanguage = PreferenceManager.getDefaultSharedPreferences(AppSettingsActivityV2.this).getString("key_app_language","");

        savedDisplayTime = PreferenceManager.getDefaultSharedPreferences(AppSettingsActivityV2.this).getString("key_handle_display_scanning_time","");

        languageGroup = findViewById(R.id.radiogroup_language);

        displayTimeGroup = findViewById(R.id.radiogroup_display_scanning_time);

        currentLocaleRadio = findViewById(R.id.radiobutton_current_locale_language);

        displayTimeYesRadio = findViewById(R.id.radiobutton_display_scanning_time_yes);

        Toolbar toolbar = findViewById(R.id.app_toolbar_00);

        getDelegate().setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.app_name));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        // Only es, fr and de count as the device-language choice; a stored "en" checks English and
        // sets originalLanguageSupported to false.
        if (savedLanguage.equals("es") || savedLanguage.equals("fr") || savedLanguage.equals("de")) {

            languageGroup.check(R.id.radiobutton_current_locale_language);

            originalLanguageSupported = true;

        } else {

            languageGroup.check(R.id.radiobutton_english);

            originalLanguageSupported = false;

        }

        // Only the exact string "display_scanning_time" means on; "no_display_scanning_time" or
        // anything else means off.
        if (savedDisplayTime.equals("display_scanning_time")) {

            displayTimeGroup.check(R.id.radiobutton_display_scanning_time_yes);

            originalDisplayTimeOn = true;

        } else {
            displayTimeGroup.check(R.id.radiobutton_display_scanning_time_no);

            originalDisplayTimeOn = false;

        }
    }

    @Override
    public void onResume() {

        super.onResume();

        String selectedLanguage = PreferenceManager.getDefaultSharedPreferences(AppSettingsActivityV2.this).getString("key_app_language","");

        Locale locale;

        /* Forcing different locales */

        Resources resources = getResources();

        Configuration configuration = resources.getConfiguration();

        // Built from the stored code, e.g. "fr" gives French; Locale.setDefault changes the
        // default for the whole process, not only this screen.
        locale = new Locale(selectedLanguage);

        Locale.setDefault(locale);

        configuration.setLocale(locale);

        // Metrics come from the default display so the Resources built below pairs current screen
        // metrics with the changed configuration.
        DisplayMetrics displayMetrics = new DisplayMetrics();

        Display defaultDisplay = getWindowManager().getDefaultDisplay();

        defaultDisplay.getMetrics(displayMetrics);

        resources = new Resources(this.getAssets(), displayMetrics, configuration);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu_item) {
        int id = menu_item.getItemId();
        // The home arrow discards unsaved radio changes and returns RESULT_CANCELED to the caller.
        if (id == android.R.id.home) {

            Toast.makeText(getApplicationContext(),
                    getString(R.string.t_asav2_ooit_canceled),
                    Toast.LENGTH_SHORT).show();

            setResult(RESULT_CANCELED, new Intent());

            finish();

        }
        return (true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Compared with the current pid in onCreate to detect a restore in a new process.
        outState.putString("outPID",String.valueOf(Process.myPid()));
    }
}
