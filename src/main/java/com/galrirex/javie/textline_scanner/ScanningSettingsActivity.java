package com.galrirex.javie.textline_scanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceInflater;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

/**
 * Hosts the settings fragment below the toolbar and uses the same process-id restart check as
 * EnterCode.
 */
public class ScanningSettingsActivity extends AppCompatActivity {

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
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = new BackStackRecord(fragmentManager);
    fragmentTransaction.replace(R.id.settings, new PreferencesFragment());
    fragmentTransaction.commit();

    ActionBar supportActionBar = getSupportActionBar(); //Show back-arrow in menu-bar, to return to main-screen
    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @SuppressLint("ResourceType")
    Toolbar toolbar = findViewById(R.id.app_toolbar_00);
    getDelegate().setSupportActionBar(toolbar);

    getSupportActionBar().setTitle(getString(R.string.app_name));
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
  }



  /**
   * Inflates the settings from root_scanning_settings, masks the password summary with '*', and
   * enables code_format only for plates.
   */
  @SuppressWarnings("deprecation")
  public static class PreferencesFragment extends PreferenceFragmentCompat {

    public SharedPreferences sharedPreferences;

    /**
     * sharedPreferences and the static listener are both assigned in onCreatePreferences, which must have run
     * before this.
     */
    @Override
    public void onStartCompat() {
      // Mark the callback as called and route preference events to this fragment
      mCalled = true;

      mPreferenceManager.mOnPreferenceTreeClickListener = this;
      mPreferenceManager.mOnDisplayPreferenceDialogListener = this;

      sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void onStopCompat() {
      // Mark the callback as called and stop routing preference events to this fragment
      mCalled = true;

      mPreferenceManager.mOnPreferenceTreeClickListener = null;
      mPreferenceManager.mOnDisplayPreferenceDialogListener = null;

      sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

      PreferenceManager preferenceManager = mPreferenceManager;
      // The preference manager must already exist when this runs.
      if (preferenceManager == null) {
        throw new RuntimeException("This should be called after super.onCreate.");
      } else {

        // Inflate the settings hierarchy from XML and install it as the root screen
        Context context = getContext();
        // The flag stays true only while the hierarchy is inflated and attached, and is cleared
        // after pending edits are applied.
        preferenceManager.mNoCommit = true;

        PreferenceInflater inflater = new PreferenceInflater(context, preferenceManager);
        XmlResourceParser parser = context.getResources().getXml(com.galrirex.javie.textline_scanner.R.xml.root_scanning_settings);
        PreferenceScreen screen;
        try {
          Preference rootPreferences = inflater.inflate(parser,null);
          screen = (PreferenceScreen) rootPreferences;

        } finally {
          parser.close();
        }
        screen.onAttachedToHierarchy(preferenceManager);
        SharedPreferences.Editor editor = preferenceManager.mEditor;
        if (editor != null) {
          editor.apply();
        }
        preferenceManager.mNoCommit = false;

        // A non-null rootKey must name a nested PreferenceScreen; anything else throws.
        if (rootKey != null) {
          Preference rootPref = screen.findPreference(rootKey);
          if (!(rootPref instanceof PreferenceScreen)) {
            throw new IllegalArgumentException("Preference object with key "
                    + rootKey + " is not a PreferenceScreen");
          }
          screen = (PreferenceScreen) rootPref;
        }

        PreferenceGroup oldScreen = preferenceManager.mPreferenceScreen;
        boolean screenChanged = false;
        // The screen is installed only if it differs from the current one.
        if (screen != oldScreen) {
          if (oldScreen != null) {
            oldScreen.onDetached();
          }
          preferenceManager.mPreferenceScreen = screen;
          screenChanged =  true;
        }

        if (screenChanged && screen != null) {
          mHavePrefs = true;
          if (mInitDone) {
            // At most one bind message is queued, so repeated screen changes bind only once.
            if (!mHandler.hasMessages(MSG_BIND_PREFERENCES)) {
              mHandler.obtainMessage(MSG_BIND_PREFERENCES).sendToTarget();
            }
          }
        }

      }

      // Assigned here, so onStartCompat must not run before onCreatePreferences.
      sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

      EditTextPreference passwordPref = (EditTextPreference)findPreference("password");

      if(passwordPref!=null) {

        // Modify input-type:
        passwordPref.mOnBindEditTextListener = new EditTextPreference.OnBindEditTextListener(){
          @Override
          public void onBindEditText(final EditText editText) {
            editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
          }
        };

        // Modify content (display with "*" instead of pure-text):
        StringBuilder passWordShow = new StringBuilder("");
        String initialPass = passwordPref.mText;
        if (initialPass != null) {
          int passLen = initialPass.length();
          for (int i = 0; i < passLen; i++) {
            passWordShow.append("*");
          }
          // Update preference-UI:
          if (passLen > 0) {
            passwordPref.setSummary(passWordShow.toString());
          }
        }

      }

      // Rebuilt on every onCreatePreferences and run once at its end. It reacts to any key change and re-evaluates
      // both code_format and the password mask.
      preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
          ListPreference scannedObjectPref = (ListPreference)findPreference("scanned_object");
          if(scannedObjectPref!=null) {
            // The code format is enabled only when plates are scanned
            if(scannedObjectPref.mValue.equals("plates")) {
              Preference symbolCodeFormat = mPreferenceManager.mPreferenceScreen.findPreference("code_format");
              // The state is changed only when it differs, so repeated changes cause no extra
              // update.
              if(!symbolCodeFormat.mEnabled) {
                symbolCodeFormat.mEnabled = true;
                symbolCodeFormat.notifyDependencyChange(symbolCodeFormat.shouldDisableDependents());
                symbolCodeFormat.notifyChanged();
              }
            }

            else {
              Preference symbolCodeFormat = mPreferenceManager.mPreferenceScreen.findPreference("code_format");
              if(symbolCodeFormat.mEnabled) {
                symbolCodeFormat.mEnabled = false;
                symbolCodeFormat.notifyDependencyChange(symbolCodeFormat.shouldDisableDependents());
                symbolCodeFormat.notifyChanged();
              }

            }
          }

          EditTextPreference passwordPref = (EditTextPreference)findPreference("password");
          // Masked again after every change so the summary follows a new password's length.
          if(passwordPref!=null) {
            // Show the password as '*'
            StringBuilder passWordShow = new StringBuilder("");
            String initialPass = passwordPref.mText;
            if (initialPass != null) {
              int passLen = initialPass.length();
              for (int i = 0; i < passLen; i++) {
                passWordShow.append("*");
              }
              // Update preference-UI:
              if (passLen > 0) {
                passwordPref.setSummary(passWordShow.toString());
              }
            }
            // Modify input-type:
            passwordPref.mOnBindEditTextListener = new EditTextPreference.OnBindEditTextListener(){
              @Override
              public void onBindEditText(final EditText editText) {
                editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
              }
            };
          }
        }
      };
      // code_format starts in the state that the stored selection gives
      preferenceChangeListener.onSharedPreferenceChanged(sharedPreferences, null);

    } // end: onCreatePreferences
  }

  /**
   * Static, so it is shared by all fragment instances. onStartCompat registers and onStopCompat unregisters whatever it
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
