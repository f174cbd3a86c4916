package com.galrirex.javie.textline_scanner;

import a.b.c.g;
import a.k.b.r;
import a.k.b.z;
import a.o.f;
import a.o.i;
import a.o.j;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

/**
 * Hosts the settings fragment below the toolbar and uses the same process-id restart check as
 * EnterCode.
 */
public class ScanningSettingsActivity extends g {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Restart from the main screen when the saved state comes from another process
    if (savedInstanceState != null && !String.valueOf(android.os.Process.myPid()).equals(savedInstanceState.getString("outPID"))) {
      Intent i = new Intent(this, MainActivity.class);
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(i);
      // finish() does not return, so the fragment below is still added.
      finish();
    }


    setContentView(R.layout.activity_scanning_settings_with_toolbar);
    r platformFragmentManager = m();
    z fragmentTransaction = new a.k.b.a_2(platformFragmentManager);
    fragmentTransaction.e(R.id.settings, new PreferencesFragment());
    fragmentTransaction.c();


    a.b.c.a_2 supportActionBar = r(); //Show back-arrow in menu-bar, to return to main-screen
    if (supportActionBar != null) {
      supportActionBar.m(true);
    }

    @SuppressLint("ResourceType")
    Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar_00);
    q().x(toolbar);

    r().p(getString(R.string.app_name));
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
  }



  /**
   * Inflates the settings from root_scanning_settings, masks the password summary with '*', and
   * enables code_format only for plates.
   */
  @SuppressWarnings("deprecation")
  public static class PreferencesFragment extends f {

    public SharedPreferences sharedPreferences;

    /**
     * sharedPreferences and the static listener are both assigned in t0, which must have run
     * before this.
     */
    @Override
    public void Z() {
      // Mark the callback as called and route preference events to this fragment
      D = true;

      j preferenceManager = U;
      preferenceManager.h = this;
      preferenceManager.i = this;

      sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void a0() {
      // Mark the callback as called and stop routing preference events to this fragment
      D = true;

      j preferenceManager = U;
      preferenceManager.h = null;
      preferenceManager.i = null;

      sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void t0(Bundle savedInstanceState, String rootKey) {

      j preferenceManager = U;
      // The preference manager must already exist when this runs.
      if (preferenceManager == null) {
        throw new RuntimeException("This should be called after super.onCreate.");
      } else {

        // Inflate the settings hierarchy from XML and install it as the root screen
        Context context = k();
        // The flag stays true only while the hierarchy is inflated and attached, and is cleared
        // after pending edits are applied.
        preferenceManager.e = true;

        i inflater = new i(context, preferenceManager);
        XmlResourceParser parser = context.getResources().getXml(com.galrirex.javie.textline_scanner.R.xml.root_scanning_settings);
        PreferenceScreen screen;
        try {
          Preference rootPreferences = inflater.c(parser,null);
          screen = (PreferenceScreen) rootPreferences;

        } finally {
          parser.close();
        }
        PreferenceScreen screen1 = (PreferenceScreen) screen;
        Preference preference = (Preference) screen1;
        preference.x(preferenceManager);
        SharedPreferences.Editor editor = preferenceManager.d;
        if (editor != null) {
          editor.apply();
        }
        preferenceManager.e = false;

        // A non-null rootKey must name a nested PreferenceScreen; anything else throws.
        if (rootKey != null) {
          Preference rootPref = screen1.U(rootKey);
          if (!(rootPref instanceof PreferenceScreen)) {
            throw new IllegalArgumentException("Preference object with key "
                    + rootKey + " is not a PreferenceScreen");
          }
          screen = (PreferenceScreen) rootPref;
        }

        PreferenceGroup includeParent = preferenceManager.g;
        boolean screenChanged = false;
        // The screen is installed only if it differs from the current one.
        if (screen != includeParent) {
          if (includeParent != null) {
            includeParent.C();
          }
          preferenceManager.g = screen;
          screenChanged =  true;
        }

        if (screenChanged && screen != null) {
          W = true;
          if (X) {
            // At most one message 1 is queued, so repeated screen changes bind only once.
            if (!Z.hasMessages(1)) {
              Z.obtainMessage(1).sendToTarget();
            }
          }
        }

      }


      // Assigned here, so Z must not run before t0.
      sharedPreferences = j.a(g());

      EditTextPreference passwordPref = (EditTextPreference)b("password");

      if(passwordPref!=null) {

        // Modify input-type:
        passwordPref.U = new EditTextPreference.a_2(){
          @Override
          public void a(final EditText editText) {
            editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
          }
        };

        // Modify content (display with "*" instead of pure-text):
        StringBuilder passWordShow = new StringBuilder("");
        String initialPass = passwordPref.T;
        if (initialPass != null) {
          int passLen = initialPass.length();
          for (int i = 0; i < passLen; i++) {
            passWordShow.append("*");
          }
          // Update preference-UI:
          if (passLen > 0) {
            passwordPref.R(passWordShow.toString());
          }
        }

      }

      // Rebuilt on every t0 and run once at its end. It reacts to any key change and re-evaluates
      // both code_format and the password mask.
      preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
          ListPreference scannedObjectPref = (ListPreference)b("scanned_object");
          if(scannedObjectPref!=null) {
            // The code format is enabled only when plates are scanned
            if(scannedObjectPref.V.equals("plates")) {
              Preference symbolCodeFormat = U.g.U("code_format");
              // The state is changed only when it differs, so repeated changes cause no extra
              // update.
              if(!symbolCodeFormat.p) {
                symbolCodeFormat.p = true;
                symbolCodeFormat.v(symbolCodeFormat.S());
                symbolCodeFormat.u();
              }
            }

            else {
              Preference symbolCodeFormat = U.g.U("code_format");
              if(symbolCodeFormat.p) {
                symbolCodeFormat.p = false;
                symbolCodeFormat.v(symbolCodeFormat.S());
                symbolCodeFormat.u();
              }

            }
          }

          EditTextPreference passwordPref = (EditTextPreference)b("password");
          // Masked again after every change so the summary follows a new password's length.
          if(passwordPref!=null) {
            // Show the password as '*'
            StringBuilder passWordShow = new StringBuilder("");
            String initialPass = passwordPref.T;
            if (initialPass != null) {
              int passLen = initialPass.length();
              for (int i = 0; i < passLen; i++) {
                passWordShow.append("*");
              }
              // Update preference-UI:
              if (passLen > 0) {
                passwordPref.R(passWordShow.toString());
              }
            }
            // Modify input-type:
            passwordPref.U = new EditTextPreference.a_2(){
              @Override
              public void a(final EditText editText) {
                editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
              }
            };
          }
        }
      };
      // code_format starts in the state that the stored selection gives
      preferenceChangeListener.onSharedPreferenceChanged(sharedPreferences, null);

    } // end: t0
  }

  /**
   * Static, so it is shared by all fragment instances. Z registers and a0 unregisters whatever it
   * holds at that moment.
   */
  public static SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    int menuItemId = menuItem.getItemId();
    if (menuItemId == android.R.id.home) {
      finish();
    }
    // Returns true for every item, including unknown ids.
    return true;
  }

  /**
   * Stores the process id for the restart check in onCreate.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Keep the process ID
    outState.putString("outPID", String.valueOf(android.os.Process.myPid()));
  }
}
