/*
 * Lets the user type a text code by hand and then query, save, delete or rename the stored Page
 * records that carry it in the Realm database. onCreate wires the views and, when the starting
 * intent asks for "EDIT_CODE", prefills the code and enters editing mode at once. onResume settles
 * the app language and reads whether scanning times are shown. Editing runs in two steps that
 * share editingCode: onBtnClickEdit checks the code exists, remembers it and shows only OK and
 * Cancel; then onBtnClickOK moves the records to the new text or onBtnClickCancel drops the
 * change.
 */
package com.galrirex.javie.textline_scanner;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.MenuCompat;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import app.pages.ClearResultsTransaction;
import app.pages.HelpDialogFragment;
import app.pages.Page;
import app.pages.PageCopyTransaction;
import app.pages.RecordDialogs;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmException;

import java.util.Date;
import java.util.Locale;

/**
 * Every button handler below first rejects input that is empty after trimming, but then works on
 * the untrimmed text.
 */
public class EnterCode extends AppCompatActivity {
    public EditText codeInput;
    public Button saveButton;
    public Button cancelButton,okButton;
    public Button queryButton;
    public Button deleteButton;
    public Button editButton;

    /**
     * Holds the code as it was when editing began, and is null whenever the screen is not in
     * editing mode; onBtnClickOK compares it with the current input to decide whether anything
     * changed.
     */
    public String editingCode = null;

    /**
     * Set in onResume from the stored preference and read by the history menu item, so it only has
     * a meaningful value after onResume has run.
     */
    public boolean displayScanningTime = false;

    /**
     * Taken from the starting intent's "type_of_edit" extra; the value "EDIT_CODE" makes a
     * successful edit send the new text back to the caller as the activity result.
     */
    public String editType = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restart from the main screen when the saved state comes from another process
        if (savedInstanceState != null && !String.valueOf(android.os.Process.myPid()).equals(savedInstanceState.getString("outPID"))) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            // CLEAR_TASK together with NEW_TASK drops the existing task, so the main screen starts
            // from scratch instead of resuming this screen with state from an earlier process.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            finish();
        }


        setContentView(R.layout.activity_enter_code);

        @SuppressLint("ResourceType")
        Toolbar toolbar = findViewById(R.id.app_toolbar_00);
        getDelegate().setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        codeInput = findViewById(R.id.etext_entered_code);

        queryButton = findViewById(R.id.btn_code_query);

        saveButton = findViewById(R.id.btn_code_save);

        deleteButton = findViewById(R.id.btn_code_delete);

        editButton = findViewById(R.id.btn_code_edit);

        cancelButton = findViewById(R.id.btn_cancel);

        okButton = findViewById(R.id.btn_ok);

        cancelButton.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.INVISIBLE);

        // Turning off horizontal scrolling lets long codes wrap, and setMaxLines caps the visible
        // height at five lines.
        codeInput.setHorizontallyScrolling(false);
        codeInput.setMaxLines(5);

        Intent intent = getIntent();
        if(intent!=null) {
            editType = intent.getStringExtra("type_of_edit");
            //Retrieve text-code to edit:
            String textCodeToEdit = intent.getStringExtra("textCodeStr");

            // Only in this mode is the code from "textCodeStr" copied into the field; any other
            // type, or none, leaves the field empty.
            if(editType!=null && !editType.isEmpty() && editType.equals("EDIT_CODE")) {

                getSupportActionBar().setTitle(getString(R.string.ec_title_toolbar_editthecode_str));

                codeInput.setText(textCodeToEdit);
                // performClick runs the edit button's click handler, so the prefilled code goes
                // through the same existence check as a user tap before the OK and Cancel buttons
                // appear.
                editButton.performClick();
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Handle the app language setting
        boolean fNotSupportedLanguage = false;

        String LPref = mPrefs.getString("key_app_language",""); // Initially: Empty

        Locale locale_curr = new Locale(LPref);

        LocaleListCompat available = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        int lang_id_sysconfig;

        // If the saved language is not available, fall back to English
        for(lang_id_sysconfig=0; lang_id_sysconfig<available.size(); lang_id_sysconfig++) {

            // Only the first two characters of each system locale are compared; a system locale
            // "fr_FR" gives "fr", which matches a stored preference of "fr".
            String lang_availb = available.get(lang_id_sysconfig).toString().substring(0,2).toLowerCase(); //E.g. "en"
            if(LPref.equals(lang_availb)) {
                locale_curr = available.get(lang_id_sysconfig);
                break;
            }
        }
        // The loop runs to the end only when nothing matched. A stored language that is neither
        // available nor "en" is replaced by "en" and the activity closes, so the next start uses
        // English.
        if(lang_id_sysconfig==available.size() && !LPref.equals( "en")) {
            fNotSupportedLanguage=true;

            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString("key_app_language", "en");
            editor.commit();
        }
        if(fNotSupportedLanguage==true) {
            finish();
            return;
        }

        SharedPreferences mPrefs1 = PreferenceManager.getDefaultSharedPreferences(this);

        String language_selected_pref = mPrefs1.getString("key_app_language","");

        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        Locale locale = new Locale(language_selected_pref);

        LocaleListCompat available1 = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());

        // If the saved language is not available, fall back to English
        int lang_id;
        // Repeats the same matching on a fresh read of the preference, which may now hold "en"; if
        // nothing matches, English is used and saved.
        for(lang_id=0; lang_id<available1.size(); lang_id++) {

            String lang_availb = available1.get(lang_id).toString().substring(0,2).toLowerCase(); //E.g. "en"
            if(language_selected_pref.equals(lang_availb)) {
                locale = available1.get(lang_id);
                break;
            }
        }
        if(lang_id==available1.size()) {
            locale = new Locale("en");
            SharedPreferences.Editor editor = mPrefs1.edit();
            editor.putString("key_app_language", "en");
            editor.commit();

        }


        // The chosen locale is set as the JVM default and on the activity's resource
        // configuration, so getString calls made later in this method use that language.
        Locale.setDefault(locale);
        conf.setLocale(locale);

        DisplayMetrics metrics = new DisplayMetrics(); // needed for 'new Resources(...)' below

        res = new Resources(getAssets(), metrics, conf);
        Configuration configuration = this.getResources().getConfiguration();
        Context currentLocaleConfigurationContext = createConfigurationContext(configuration);
        // The LocaleList default and the configuration's locale list are both set to the single
        // chosen locale, so code reading either source sees the same language.
        LocaleList localelist = new LocaleList(locale);
        LocaleList.setDefault(localelist);
        configuration.setLocales(localelist);
        currentLocaleConfigurationContext = currentLocaleConfigurationContext.createConfigurationContext(configuration);

        SharedPreferences mPrefs2 = PreferenceManager.getDefaultSharedPreferences(this);

        String LPref2 = mPrefs2.getString("key_app_language","");     //Retrieve updated value.

        Resources res2 = getResources();
        Configuration conf2 = res2.getConfiguration();
        Locale locale2 = new Locale(LPref2);

        Locale.setDefault(locale2);
        conf2.setLocale(locale2);

        DisplayMetrics metrics2 = new DisplayMetrics(); // needed for 'new Resources(...)' below
        // Unlike the earlier Resources object, this one is built with the real display metrics,
        // taken from the default display.
        Display display= getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics2);

        res2 = new Resources(getAssets(), metrics2, conf2);

        //- - - - - - - - - - - - -  Print Scanning Time - - - - - - - - - - - - - -//
        String rtskey_displayScanningTime = mPrefs2.getString("key_handle_display_scanning_time","");
        // The stored value is compared with two localized string resources, so both must resolve
        // in the language set above. A stored value that equals neither string shows a toast and
        // closes the activity.
        String preference_display_scanning_time_flag = getString(R.string.display_scanning_time_str);
        String preference_NO_display_scanning_time_flag = getString(R.string.no_display_scanning_time_str);
        if(rtskey_displayScanningTime.equals(preference_display_scanning_time_flag)) {
            displayScanningTime = true;
        }
        else {
            if(rtskey_displayScanningTime.equals(preference_NO_display_scanning_time_flag)) {
                displayScanningTime = false;
            }
            else {
                // Unrecognized value: display a message and finish
                Toast.makeText(this, "Re-start App. Print scanning time (not recognized).\n\n(EC.sLARP.00)", Toast.LENGTH_LONG).show();

                finish();

            }
        }
        //- - - - - - - - - - - - -  Print Scanning Time - - - - - - - - - - - - - -//

    }

    /**
     * The process ID saved here is what onCreate compares against to spot a restore in a new
     * process.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keep the process ID
        outState.putString("outPID", String.valueOf(android.os.Process.myPid()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_02, menu);

        // Draws dividers between the menu's item groups.
        MenuCompat.setGroupDividerEnabled(menu, true);

        return true;
    }


    /**
     * Hides the soft keyboard through the window's root view before the menu opens, so it does not
     * cover the menu.
     */
    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        // Hide the virtual keyboard when opening the menu
        hideKeyboard(getWindow().getDecorView().getRootView());

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_02_display_history:

                // Shows the five most recent records, with timestamps only if onResume enabled
                // them.
                RecordDialogs.showLastRecords(displayScanningTime,5,this);

                break;

            case R.id.menu_02_help:

                // The string names the help page to display; the tag "HelpPage" identifies the
                // dialog in the fragment manager.
                HelpDialogFragment dialog_help = new HelpDialogFragment("helppage_enter_code_activity");

                FragmentManager fmHelp = this.getSupportFragmentManager();
                dialog_help.show(fmHelp, "HelpPage");
                break;

            case android.R.id.home:

                finish();
                break;

        }
        // Returns true for every item, including ids not handled above, so none of them reach the
        // default handling.
        return true;
    }

    public void onBtnClickQuery(View view) {
        hideKeyboard(view);

        if (codeInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.t_eca_empty_code), Toast.LENGTH_SHORT).show();
            return;
        }

        // The text is passed without trimming, so "  AB1 " is searched with its spaces.
        RecordDialogs.showQueryResults(codeInput.getText().toString(), this);
    }

    public void onBtnClickSave(View view) {
        hideKeyboard(view);

        if(codeInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.t_eca_empty_code), Toast.LENGTH_SHORT).show();
            return;
        }

        // Insert the manually entered page:
        String textCode = codeInput.getText().toString();

        if(textCode!=null) {
            // Each save creates a new Page stamped with the current date and time.
            Page manuallyInsertedPage = new Page(textCode, new Date());

            // Subscribed users save without restriction; others go through saveRecordIfUnderLimit,
            // which applies a cap on saving.
            if(RecordDialogs.isSubscribed(this))
                RecordDialogs.saveRecord(manuallyInsertedPage, this);
            else
                RecordDialogs.saveRecordIfUnderLimit(manuallyInsertedPage, this);
            return;
        }

        Toast.makeText(this, getString(R.string.t_eca_empty_code), Toast.LENGTH_SHORT).show();
    }

    public void onBtnClickDelete(View view) {
        hideKeyboard(view);

        if(codeInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.t_eca_empty_code), Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.msg_eca_obcd_title_1);
        String msg = codeInput.getText().toString() + "\n\n" + getString(R.string.msg_eca_obcd_content_1);
        // The message repeats the code followed by a blank line, so the user sees exactly what
        // will be deleted.
        builder.P.mMessage = msg;

        builder.setPositiveButton(R.string.msg_eca_obcd_pos_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The text is read again when Delete is tapped; the dialog can only be closed with
                // its buttons, so the field cannot have changed meanwhile.
                String textCode = codeInput.getText().toString();

                // Delete all pages with this code
                Realm realm = null;
                boolean deleted;

                try {
                    realm = Realm.getDefaultInstance();

                    realm.checkIfValid();

                    RealmQuery<Page> pq_existsCode = new RealmQuery<>(realm, Page.class);
                    // Matching is exact on the whole textCode, so every record with that code is
                    // found and removed in one transaction.
                    pq_existsCode.equalTo("textCode",textCode);
                    RealmResults pagesToDelete = pq_existsCode.findAll();

                    if(pagesToDelete.size()<1) {
                        deleted = false;
                    }
                    else {
                        realm.executeTransaction(new ClearResultsTransaction(pagesToDelete));
                        deleted = true;
                    }

                } finally {
                    if (realm!=null) {
                        realm.close();
                    }
                }

                // The toast runs after the Realm instance is closed, because it only needs the
                // deleted flag worked out inside the try block.
                Toast.makeText(EnterCode.this,
                        getString(deleted ? R.string.t_eca_dtei_deleted : R.string.t_eca_dtei_code_not_existing),
                        Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.msg_eca_obcd_neg_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });


        // Swallow the released back key
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only the release of the back key is consumed, so it does not close the
                // confirmation; all other keys are handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;

                }
                return false; // pass on to be processed as normal
            }
        };
        builder.P.mOnKeyListener = keyListener;

        Dialog dialog_themed = builder.create();

        // Together with the key listener this leaves the two buttons as the only way to close the
        // dialog.
        dialog_themed.setCanceledOnTouchOutside(false);

        dialog_themed.show();



    }

    /**
     * Enters editing mode only for a code that already has at least one stored record; otherwise a
     * toast explains this and the normal buttons stay.
     */
    public void onBtnClickEdit(View view) {
        hideKeyboard(view);

        if(codeInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.t_eca_empty_code), Toast.LENGTH_SHORT).show();
            return;
        }
        final String textCode = codeInput.getText().toString();


        Realm realm = null;
        boolean fCodeNotExists = false;
        try {
            realm = Realm.getDefaultInstance();

            realm.checkIfValid();

            RealmQuery<Page> pq_existsCode = new RealmQuery<>(realm, Page.class);
            pq_existsCode.equalTo("textCode", textCode);
            RealmResults existingPages = pq_existsCode.findAll();

            if (existingPages.size() < 1) {
                fCodeNotExists = true;
            } else {
                fCodeNotExists = false;
            }

        } finally {
            if (realm!=null) {
                realm.close();
            }
        }


        // The Realm instance is already closed here, because only the boolean result is needed for
        // the checks below.
        if (fCodeNotExists==true) {
            Toast.makeText(this, getString(R.string.t_eca_obce_record_does_not_exist), Toast.LENGTH_LONG).show();
            return;
        }


        // Must be set before OK is tapped, because onBtnClickOK treats a null value as a failed
        // edit and closes the activity.
        this.editingCode = codeInput.getText().toString();

        // Editing mode shows only Cancel and OK; onBtnClickOK and onBtnClickCancel restore the
        // other four buttons.
        getSupportActionBar().setTitle(getString(R.string.ec_title_toolbar_editthecode_str));
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        queryButton.setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Commits an edit: compares the current text with editingCode and, if they differ, applies the
     * new text to every record stored under the old code.
     */
    public void onBtnClickOK(View view) {
        hideKeyboard(view);

        if(codeInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.t_eca_empty_code), Toast.LENGTH_SHORT).show();
            return;
        }

        // A null value here means editing was never entered, so a toast with a short tag is shown
        // and the activity is closed.
        if (this.editingCode==null) {
            Toast.makeText(this, getString(R.string.t_eca_obco_could_not_edit) + "\n\n(EC.oBCO.00)", Toast.LENGTH_LONG).show();

            finish();
        }
        else {

            // If the text equals the remembered code, the database is not touched and the user
            // only sees the "unchanged" message.
            if (!this.editingCode.equals(codeInput.getText().toString())) {

                // Edit the current code

                boolean dbCopyResultOk = false;
                Realm realm = null;
                try {
                    String textCd_Old = this.editingCode;
                    String textCd_New = codeInput.getText().toString();

                    realm = Realm.getDefaultInstance();

                    realm.checkIfValid();

                    RealmQuery<Page> pq_existsTextCd = new RealmQuery<>(realm, Page.class);
                    pq_existsTextCd.equalTo("textCode",textCd_Old);
                    RealmResults pagesToCopy = pq_existsTextCd.findAll();

                    if(pagesToCopy.size()==0) {
                        dbCopyResultOk = false;
                    }
                    else {
                        // All records with the old code, matched exactly, are handed to
                        // PageCopyTransaction together with the new text and processed in one
                        // transaction.
                        realm.executeTransaction(new PageCopyTransaction(pagesToCopy, textCd_New));
                        dbCopyResultOk = true;
                    }

                } catch (RealmException re) {
                    // The three catch blocks show different tags (01 for RealmException, 02 for
                    // RealmError, 03 for any other Exception), so a toast tells which kind of
                    // failure happened. RealmError must be caught on its own because it is an
                    // Error, not an Exception.
                    if(realm!=null) {
                        realm.close();
                    }
                    dbCopyResultOk = false;
                    String msg = "ERROR: DU.eSPOR.01 => Could not EDIT database.";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }
                catch (RealmError rere) {
                    if(realm!=null) {
                        realm.close();
                    }
                    dbCopyResultOk = false;
                    String msg = "ERROR: DU.eSPOR.02 => Could not EDIT database.";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }
                catch (Exception ee) {
                    if(realm!=null) {
                        realm.close();
                    }
                    dbCopyResultOk = false;
                    String msg = "ERROR: DU.eSPOR.03 => Could not EDIT database.";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }
                finally {
                    if (realm!=null) {
                        realm.close();
                    }
                }

                if(dbCopyResultOk==true) {
                    Toast.makeText(this, getString(R.string.t_eca_obco_code_was_edited), Toast.LENGTH_LONG).show();

                    // A type of "EDIT_CODE" returns the new text and closes; no type at all just
                    // closes. Any other non-empty type returns here without closing or restoring
                    // the buttons.
                    if(editType!=null && !editType.isEmpty()) {
                        if(editType.equals("EDIT_CODE")) {
                            // Return the edited text to the caller
                            String textCodeStrToPass = codeInput.getText().toString();

                            Intent resultIntent = new Intent();
                            // The new text goes back under "textCodeStr", the same key the caller
                            // used to send the old one.
                            resultIntent.putExtra("textCodeStr",textCodeStrToPass);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    }
                    else {
                        finish();
                    }
                    return;
                }
                else {
                    // Both a failed transaction and the case where no records are found close the
                    // activity after this toast.
                    Toast.makeText(this, getString(R.string.t_eca_obco_could_not_edit), Toast.LENGTH_LONG).show();



                    finish();
                    return;
                }

            }
            else {

                // The unchanged case falls through to the reset below, so the user leaves editing
                // mode with the same text.
                Toast.makeText(this, getString(R.string.t_eca_obco_unchanged_code), Toast.LENGTH_LONG).show();
            }
        }

        // Reached only on the unchanged path or after a null editingCode. It restores the normal
        // buttons and leaves editing mode, but does not reset the toolbar title as Cancel does.
        cancelButton.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.INVISIBLE);
        queryButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);


        this.editingCode = null;
    }

    /**
     * Leaves editing mode without touching the database and puts back the app name as the title.
     */
    public void onBtnClickCancel(View view) {
        hideKeyboard(view);

        this.editingCode = null;

        cancelButton.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.INVISIBLE);
        queryButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(getString(R.string.app_name));
    }




    // Show or hide the keyboard

    public void onBtnClickShowOrHideKeyboard_ORIG(View view) {
        hideKeyboard(view);
    }
    /**
     * Works as a toggle: the result of hideKeyboard tells whether a keyboard was hidden, and if
     * none was, focus moves to the code field and the keyboard is requested.
     */
    public void onBtnClickShowOrHideKeyboard(View view) {
        if(!hideKeyboard(view)) {
            codeInput.performClick();
            showSoftKeyboard(codeInput);
        }
    }

    public void showSoftKeyboard(View view) {
        if (view != null) {
            // The keyboard is requested only if the view actually gets focus; SHOW_IMPLICIT marks
            // the request as not explicitly asked for by the user.
            if (view.requestFocus()) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Returns false for a null view without contacting the input method service; otherwise it
     * returns the result of hiding the keyboard for the view's window.
     */
    public final boolean hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }
}
