package com.galrirex.javie.textline_scanner;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.MenuCompat;
import androidx.preference.PreferenceManager;

import app.ui.listeners.ClearHistoryClickListener;
import app.ui.listeners.ExportHistoryClickListener;
import app.ui.listeners.FilePickerClickListener;
import app.ui.listeners.KeyBackCancelListener;
import app.ui.listeners.KeyBackListener;
import app.ui.listeners.KeyBackPromptListener;
import app.ui.listeners.SubscriptionStatusListener;

import app.billing.client.c_2;
import app.billing.client.h;

import io.realm.Realm;

import com.android.billingclient.api.Purchase;

import app.pages.DialogContext;
import app.pages.HelpDialogFragment;
import app.pages.InsertRecordTask;
import app.pages.Page;
import app.pages.RecordDialogs;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements h {

    /* scan button labels of the supported languages */
    public final StringBuilder englishScanLabel = new StringBuilder("Scan a text line");
    /**
     * These labels must match the scan button text of each language's resources exactly. onResume
     * infers the loaded language from them, so a changed resource string without a matching change
     * here makes that language be saved as "en".
     */
    public final StringBuilder spanishScanLabel = new StringBuilder("Escanear una l\u00ednea de texto");
    public final StringBuilder frenchScanLabel = new StringBuilder("Scanner une ligne");
    public final StringBuilder germanScanLabel = new StringBuilder("Eine Textzeile scannen");

    /* global variables */
    public int state = 0;
    public Toast toast;
    public c_2 billingClient;

    /* UI components */
    public ImageView logoImage;
    public Button scanCodeButton;
    public Button enterCodeButton;

    @Override
    public void attachBaseContext(Context base) {

        /* Se recupera el idioma elegido en las preferencias y se configura
        el nuevo contexto con ese idioma para todos los recursos */
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(base);
        String language = prefs.getString("key_app_language", "");
        Locale newLocale = new Locale(language);

        Configuration overrideConfiguration = base.getResources().getConfiguration();
        LocaleList localeList = new LocaleList(newLocale);
        // This changes the process-wide default LocaleList, not only the one of this context.
        LocaleList.setDefault(localeList);
        overrideConfiguration.setLocales(localeList);
        // attachBaseContext runs before onCreate, so every resource lookup of this instance
        // already uses the stored language. The key is shared with applyLocale and saveLanguage.
        Context context = base.createConfigurationContext(overrideConfiguration);
        // se adjunta el nuevo contexto con el Locale cambiado
        super.attachBaseContext(new DialogContext(context));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // request 33 and RESULT_OK: the user is back from AppSettingsActivityV2 with changed values.
        // request 33 and RESULT_CANCELED: the user is back from AppSettingsActivityV2 without changes.
        if(requestCode == 33 && resultCode == RESULT_OK){
            // apply the new language and restart the Activity
            applyLocale();
            // The same intent is reused so the new instance starts as this one did, and its
            // attachBaseContext reads the updated language.
            Intent intentMainRst = getIntent();
            finish();
            // start Activity again to show new locale
            startActivity(intentMainRst);
        } else if(requestCode == 33 && resultCode == RESULT_CANCELED){
            return; // nothing to do, just return to MainActivity
        } else if(requestCode == 100 && resultCode == RESULT_OK){
            // lineNumber starts at 1 for the header and is incremented before each following line, so it
            // always equals the 1-based line number in the file that parse error dialogs show.
            int lineNumber = 1;
            // The limit counts the header and blank lines too. lineNumber reaches 10000 on file line
            // 10000, so at most 9999 lines follow the header, and line 10001 aborts the whole
            // import before anything is cleared or stored.
            final int maxNumberOfLines = 10000;
            String msgHeader1;
            String msgContent1;
            String msgHeader2;
            String msgContent2;
            String msgHeader3;
            String msgContent3;
            String msgHeader4;
            String msgContent4;
            String msgHeader5;
            String msgContent5;
            String msgHeader6;
            String msgContent6;
            ArrayList<String> nameAndDateList = new ArrayList<>();
            ArrayList<Page> parsedResult = new ArrayList<>();
            if ((data == null)) {
                //no data present, no file has been chosen to read from
                Toast toastNoDataFound = Toast.makeText(
                        getApplicationContext(), getString(R.string.t_ma_oar_no_data_found), Toast.LENGTH_LONG);
                toastNoDataFound.show();
                return;
            }
            BufferedReader reader = null;
            try {
                String line;
                // get the uri to the file chosen for reading from
                Uri uri = data.getData();
                ContentResolver contentResolver = getContentResolver();
                InputStream inputStream = contentResolver.openInputStream(uri);
                // Read the first line from file and check the header is fine
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8")); //charset=UTF-8
                // An empty file gives null here. The IOException thrown is caught below and shown
                // as the read-error dialog, and its message is never displayed.
                line = reader.readLine();
                if (line == null) {
                    throw new IOException("dummy message");
                }
                // A UTF-8 byte order mark decodes to U+FEFF at the start of the first line only.
                // Without stripping it, the header comparison below fails for files saved with
                // one.
                if(!line.isEmpty() && line.charAt(0) == '\uFEFF'){
                    // byte order mark detected --> remove it
                    line = line.substring(1);
                }
                // The header is compared after trim, so surrounding whitespace is accepted, but
                // the comparison is case-sensitive.
                if(line.trim().isEmpty()){
                    /* an empty header line detected, we show an error dialog */
                    msgHeader1 = getString(R.string.msg_ma_oar_title_1);
                    msgContent1 = getString(R.string.msg_ma_oar_content_1a) + "TextCode Scanner. Date Format: dd/mm/yyyy" + getString(R.string.msg_ma_oar_content_1b);
                    RecordDialogs.showErrorDialog(msgHeader1, msgContent1, this);
                    return;
                }else if(line.trim().equals("TextCode Scanner. Date Format: dd/mm/yyyy")){
                    /* correct header, add line to the temp plain text buffer */
                    nameAndDateList.add(line);
                } else{
                    /* wrong header --> show an error dialog */
                    msgHeader2 = getString(R.string.msg_ma_oar_title_2);
                    msgContent2 = getString(R.string.msg_ma_oar_content_2a) + "TextCode Scanner. Date Format: dd/mm/yyyy" +
                            getString(R.string.msg_ma_oar_content_2b) + line + getString(R.string.msg_ma_oar_content_2c);
                    RecordDialogs.showErrorDialog(msgHeader2, msgContent2, this);
                    return;
                }
                // continue reading line by line until some error occurs or the end of file
                while ((line = reader.readLine()) != null) {
                    // each non-empty line is checked in format and collected in parsedResult
                    lineNumber++;
                    if(lineNumber > maxNumberOfLines){
                        // inform the user the file is too large
                        reader.close();
                        Toast toastFileTooLarge = Toast.makeText(
                                getApplicationContext(), getString(R.string.t_ma_oar_file_too_large), Toast.LENGTH_LONG);
                        toastFileTooLarge.show();
                        return;
                    }
                    // Blank or whitespace-only lines are not parsed, yet they still count toward
                    // lineNumber and the limit. The first bad line returns before clearAllRecords is
                    // reached, so the existing records stay.
                    if(!line.trim().isEmpty() && !parseLine(line, lineNumber, parsedResult)){
                        /* parseLine() already showed the error of this line, the import is aborted */
                        Toast toastFileWrongFormat = Toast.makeText(
                                getApplicationContext(), getString(R.string.t_ma_oar_file_wrong_format), Toast.LENGTH_LONG);
                        toastFileWrongFormat.show();
                        reader.close();
                        return;
                    }/* we always add the data line to the temp plain text buffer */
                    nameAndDateList.add(line);
                }
                reader.close();
            }catch(FileNotFoundException f){
                /* the chosen file could not be opened */
                msgHeader3 = getString(R.string.msg_ma_oar_title_3);
                msgContent3 = getString(R.string.msg_ma_oar_content_3);
                RecordDialogs.showErrorDialog(msgHeader3, msgContent3, this);
                return;
            }catch(IOException e){
                // FileNotFoundException is a subclass of IOException, so its catch must stay
                // before this one; Java rejects the reverse order as unreachable.
                msgHeader4 = getString(R.string.msg_ma_oar_title_4);
                msgContent4 = getString(R.string.msg_ma_oar_content_4);
                RecordDialogs.showErrorDialog(msgHeader4, msgContent4, this);
                return;
            } finally {
                // every way out of the reading closes the file (closing twice does nothing)
                if (reader != null) try { reader.close(); } catch (IOException ignored) { }
            }
            // nothing to import
            if(parsedResult.size() == 0){
                // Also reached when the file holds only the header and blank lines.
                msgHeader5 = getString(R.string.msg_ma_oar_title_5);
                msgContent5 = getString(R.string.msg_ma_oar_content_5);
                RecordDialogs.showErrorDialog(msgHeader5, msgContent5, this);
                return;
            }
            // all lines have been checked. Now we try to delete all records in db,
            // and then we insert the new list of records from the text file.
            String newTitle;
            Date newDate;
            // Clearing runs only after every line has parsed, so a malformed file never empties
            // the list. If clearing returns false, no insert is tried and the failure dialog below
            // is shown.
            boolean importFileSuccessfull = false;
            // the following line clears the whole db-list before importing the file.
            boolean deleteClear = RecordDialogs.clearAllRecords();
            Realm realm = null;
            if(deleteClear){
                importFileSuccessfull = true;
                try {
                    realm = Realm.getDefaultInstance();
                    // One InsertRecordTask per parsed line is passed to realm.executeTransaction, in
                    // file order; lines without a date carry a null Date.
                    for (int i = 0; i < parsedResult.size(); i++) {
                        newTitle = parsedResult.get(i).getTitle();
                        newDate = parsedResult.get(i).getDateOrNull();
                        // insert one record
                        realm.executeTransaction(new InsertRecordTask(newTitle, newDate));
                    }
                }catch(Exception e){
                    // Any exception while handing over the tasks marks the import as failed. This
                    // method does not restore records that were already cleared.
                    importFileSuccessfull = false;
                }
                finally{
                    // close runs on success and on failure, but only once Realm.getDefaultInstance()
                    // has returned.
                    if (realm != null) {
                        realm.close();
                    }
                }
            }
            /* Notify the user whether the import succeeded */
            if(importFileSuccessfull){
                Toast toastFileImportSuccessful = Toast.makeText(getApplicationContext(), getString(R.string.t_ma_oar_file_import_successful), Toast.LENGTH_LONG);
                toastFileImportSuccessful.show();
                return;
            }else{
                msgHeader6 = getString(R.string.msg_ma_oar_title_6);
                msgContent6 = getString(R.string.msg_ma_oar_content_6);
                RecordDialogs.showErrorDialog(msgHeader6, msgContent6, this);
                return;
            }
        }else if(requestCode == 100 && resultCode == RESULT_CANCELED) {
            Toast toastFileNoFileSelected = Toast.makeText(getApplicationContext(), getString(R.string.t_ma_oar_file_no_file_selected), Toast.LENGTH_LONG);
             /* simply show toast no file selected, and the process is aborted */
            toastFileNoFileSelected.show();
            return;
        }else if(requestCode == 200 && resultCode == RESULT_OK) {
            // Request 200 is the result of BuyPremiumVersion, started from the upgrade menu item.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.P.mTitle = getString(R.string.msg_ma_oar_title_thank_you);
            builder.P.mMessage = getString(R.string.msg_ma_oar_content_thank_you);
            builder.P.mPositiveButtonText = "OK";
            builder.P.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // restart the MainActivity after the purchase
                    Intent intent = getIntent();
                    // finish() followed by startActivity with the same intent recreates the
                    // activity, so onCreate and onResume run again.
                    finish();
                    startActivity(intent);
                }
            };
            // Returning true for the back-key release keeps back from cancelling the dialog. With
            // setCanceledOnTouchOutside(false), OK is the only way out, so the restart below
            // always happens.
            builder.P.mOnKeyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // consume only the release of the back key
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
                }
            };
            Dialog activeDialog = builder.create();
            activeDialog.setCanceledOnTouchOutside(false);
            activeDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restart MainActivity when the saved instance comes from another process
        if (savedInstanceState != null) {
            // A bundle without "outPID" yields null, which also counts as another process.
            // finish() does not return, so the rest of onCreate still runs on this instance.
            if (!String.valueOf(android.os.Process.myPid()).equals(savedInstanceState.getString("outPID"))) {
                Intent restartIntent = new Intent(MainActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the activities of the current task,
                // so the restored back stack is dropped.
                restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(restartIntent);
                finish();
            }
        }

        // show supported device locales
        LocaleListCompat lList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        // Only prints to standard output; nothing here is kept.
        for (int i = 0; i < lList.size(); i++) {
            System.out.println(lList.get(i).getDisplayLanguage());
        }

        // Recuperamos el idioma elegido y aplicamos el Locale
        applyLocale();
        setContentView(R.layout.activity_main);
        /* setting the toolbar as the app support action bar */
        Toolbar toolbar = findViewById(R.id.app_toolbar_00);
        getDelegate().setSupportActionBar(toolbar);
        // sets title programmatically
        getSupportActionBar().setTitle(getString(R.string.app_name));

        logoImage = findViewById(R.id.id_imageview_app_logo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_00_display_history:
                Intent startDisplayHistory = new Intent(MainActivity.this, DisplayHistory.class);
                startActivity(startDisplayHistory);
                return true;

            /* exportar la db a un fichero de texto */
            case R.id.menu_00_export_history:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.msg_export_history_title);
                builder.setMessage(R.string.msg_export_history_message);
                builder.setPositiveButton(R.string.msg_export_history_pos_button, new ExportHistoryClickListener (this));
                builder.setNegativeButton(R.string.msg_export_history_neg_button, null);
                builder.P.mOnKeyListener = new KeyBackPromptListener(this);
                Dialog exportHistoryDialog = builder.create();
                exportHistoryDialog.setCanceledOnTouchOutside(false);
                exportHistoryDialog.show();
                return true;

            /* importar un fichero de texto exportado; solo disponible en la versión premium,
            * sino se muestra un toast con esa información */
            case R.id.menu_00_import_history:
                //subscription check
                if (RecordDialogs.isSubscribed(this)){
                    AlertDialog.Builder filePickerBuilder = new AlertDialog.Builder(this);
                    filePickerBuilder.setTitle(R.string.msg_import_history_title);
                    filePickerBuilder.setMessage(R.string.msg_import_history_message);
                    filePickerBuilder.setPositiveButton(R.string.msg_import_history_pos_button, new FilePickerClickListener(this));
                    filePickerBuilder.setNegativeButton(R.string.msg_import_history_neg_button, null);
                    filePickerBuilder.P.mOnKeyListener = new KeyBackCancelListener(this);
                    Dialog importHistoryDialog = filePickerBuilder.create();
                    importHistoryDialog.setCanceledOnTouchOutside(false);
                    importHistoryDialog.show();
                }
                else{
                    // not-premium-version confirmed
                    Toast toastNotSubscribed=Toast.makeText(this,getString(R.string.ma_demo_version_00_str), Toast.LENGTH_LONG);
                    toastNotSubscribed.setGravity(Gravity.CENTER, 0, 0);
                    toastNotSubscribed.show();
                }
                return true;
            case R.id.menu_00_delete_history:
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle(R.string.msg_sca_dhmd_clear_history_title);
                alertBuilder.setMessage(R.string.msg_sca_dhmd_clear_history_message);
                alertBuilder.setPositiveButton(R.string.msg_sca_dhmd_clear_history_pos_button, new ClearHistoryClickListener(this));
                alertBuilder.setNegativeButton(R.string.msg_sca_dhmd_clear_history_neg_button, null); //do nothing
                alertBuilder.P.mOnKeyListener = new KeyBackListener(this);
                Dialog clearHistoryAlertDialog = alertBuilder.create();
                clearHistoryAlertDialog.setCanceledOnTouchOutside(false);
                clearHistoryAlertDialog.show();
                return true;

            /* compartir la App por mail, whatsapp, sms, etc */
            case R.id.menu_00_share_app:

                Toast toastSharingApp;
                try{
                    Intent intentSharingApp = new Intent(Intent.ACTION_SEND);
                    intentSharingApp.setType("text/plain");
                    intentSharingApp.putExtra(Intent.EXTRA_SUBJECT, "TextLine Scanner");
                    String shareMessage= "\n" + getString(R.string.ma_oois_share_message) + "\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.example.textline_scanner\n\n";
                    intentSharingApp.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(intentSharingApp,getString(R.string.ma_oois_share_chooser)));
                }catch(Exception ex) {
                    toastSharingApp = Toast.makeText(getApplicationContext(), getString(R.string.t_bpv_do_you_have_internet_connection), Toast.LENGTH_LONG);
                    toastSharingApp.show();
                }
                return true;

            /* abrir ajustes; detecta cambios en la preferencia de idioma al volver */
            case R.id.menu_00_app_settings:
                Intent startAppSettings = new Intent();
                startAppSettings.setClassName(MainActivity.this, "com.galrirex.javie.textline_scanner.AppSettingsActivityV2");
                // 33 ties this launch to the matching branch of onActivityResult. The class is
                // named by string, so renaming it fails only at runtime.
                startActivityForResult(startAppSettings, 33);
                return true;

            /* abrir la pantalla de información de la App */
            case R.id.menu_00_about:
                Intent startAbout = new Intent(MainActivity.this, About.class);
                startActivity(startAbout);
                return true;

            case R.id.menu_00_upgrade_to_premium:
                Intent startBuyPremiumVersion = new Intent(); // result handled by the thank you dialog
                startBuyPremiumVersion.setClassName(MainActivity.this, "com.galrirex.javie.textline_scanner.BuyPremiumVersion");
                // 200 ties this launch to the thank-you dialog branch of onActivityResult. The
                // class is named by string, so renaming it fails only at runtime.
                startActivityForResult(startBuyPremiumVersion, 200);
                return true;

            /* mostrar la ayuda */
            case R.id.menu_00_help:
                HelpDialogFragment helpDialogFragment = new HelpDialogFragment("helppage_main_activity");
                helpDialogFragment.show(getSupportFragmentManager(), "HelpPage");
                return true;

            default:
                // Unlisted items are reported as handled and never reach
                // super.onOptionsItemSelected.
                return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new billing client is built on every resume and replaces the previous reference in
        // billingClient.
        app.billing.client.d_2 billingClientImpl = new app.billing.client.d_2(null, this, this);
        billingClient = billingClientImpl;
        billingClientImpl.h(new SubscriptionStatusListener(this));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String currentLanguage = preferences.getString("key_app_language", "");
        String displayScanningTime = preferences.getString("key_handle_display_scanning_time", "");
        // Any value other than the two resource strings ends the activity. finish() does not
        // return, so the buttons below are still set up on this pass.
        if(!displayScanningTime.equals(getString(R.string.display_scanning_time_str)) && !displayScanningTime.equals(getString(R.string.no_display_scanning_time_str))){
            Toast.makeText(MainActivity.this, "(MA) Print scanning time (not recognized): re-start App", Toast.LENGTH_LONG).show();
            finish();
        }

        scanCodeButton = findViewById(R.id.btn_scan_code);
        enterCodeButton=findViewById(R.id.btn_enter_code);
        // the label of the scan button tells which language resources are in use
        StringBuilder currentScanLabel = new StringBuilder(scanCodeButton.getText().toString());
        // StringBuilder does not override equals, so every comparison goes through toString().
        if(!currentScanLabel.toString().equals(englishScanLabel.toString())){
            if (currentScanLabel.toString().equals(spanishScanLabel.toString()) ) {
                //current Language is Spanish, we save preferences if not before
                if(!currentLanguage.equals("es")) {
                    saveLanguage("es");
                }
            }else if (currentScanLabel.toString().equals(frenchScanLabel.toString()) ) {
                //current Language is French, we save preferences if not before
                if(!currentLanguage.equals("fr")) {
                    saveLanguage("fr");
                }
            }else if (currentScanLabel.toString().equals(germanScanLabel.toString()) ) {
                //current Language is German, we save preferences if not before
                if(!currentLanguage.equals("de")) {
                    saveLanguage("de");
                }
            }else { // <-- this could happen if a non supported language is set
                // Runs on every resume while the label is unknown, even when "en" is already
                // stored.
                saveLanguage("en");
            }
        }else{
            //currentScanLabel is English & current Language is something else than English, we must fix it
            if(!currentLanguage.equals("en"))saveLanguage("en");
        }

        /*********  SCAN-TEXTCODE BUTTON ***************************************************/
        scanCodeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // checking Camera permission
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (MainActivity.this.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        // the user has denied permission before, but not selected the "never ask again" option.
                        AlertDialog.Builder requestPermissionBuilder = new AlertDialog.Builder(MainActivity.this);
                        requestPermissionBuilder.setTitle(R.string.msg_cam_perm_req_title);
                        requestPermissionBuilder.setMessage(R.string.msg_cam_perm_req_message);
                        requestPermissionBuilder.setPositiveButton(R.string.msg_cam_perm_req_pos_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // request the camera permission
                                ActivityCompat.requestPermissions(
                                        MainActivity.this,
                                        new String[]{Manifest.permission.CAMERA}, 2);
                            }
                        });
                        requestPermissionBuilder.setNegativeButton(R.string.msg_cam_perm_req_neg_button, null);
                        // consume only the release of the back key
                        requestPermissionBuilder.P.mOnKeyListener = new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
                            }
                        };
                        Dialog dialogRequestPermission = requestPermissionBuilder.create();
                        dialogRequestPermission.setCanceledOnTouchOutside(false);
                        dialogRequestPermission.show();
                    } else {
                        /* first request, or the user marked "never ask again" */
                        AlertDialog.Builder accessDeniedBuilder = new AlertDialog.Builder(MainActivity.this);
                        accessDeniedBuilder.setTitle(R.string.msg_cam_perm_req_title);
                        accessDeniedBuilder.setMessage(R.string.msg_cam_perm_req_message);
                        accessDeniedBuilder.setPositiveButton(R.string.msg_cam_perm_req_pos_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // request the camera permission
                                ActivityCompat.requestPermissions(
                                        MainActivity.this,
                                        new String[]{Manifest.permission.CAMERA}, 2);
                            }
                        });
                        accessDeniedBuilder.setNegativeButton(R.string.msg_cam_perm_req_neg_button, null);
                        // consume only the release of the back key
                        accessDeniedBuilder.P.mOnKeyListener = new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
                            }
                        };
                        Dialog dialogAccessDenied = accessDeniedBuilder.create();
                        dialogAccessDenied.setCanceledOnTouchOutside(false);
                        dialogAccessDenied.show();
                    }
                } else {
                    // camera permission granted
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    // The default is true, so the help popup appears until the user picks "no" in
                    // showHowToScanHelp.
                    if(prefs.getBoolean("howToScanHelpMessageOn", true)){
                        showHowToScanHelp(MainActivity.this);
                    }else{
                        Intent startScanCode = new Intent(MainActivity.this, ScanCode.class);
                        startActivity(startScanCode);
                    }
                }
            }
        });

        /***********  ENTERCODE BUTTON *****************************************************/
        enterCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startEnterCode = new Intent(MainActivity.this, EnterCode.class);
                startActivity(startEnterCode);
            }
        });

    } /* end MainActivity.onResume() */

    /* Popup explaining how to position the text to scan; "no" disables it for next scans. */
    public void showHowToScanHelp(Context context){
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.P.mTitle = context.getString(R.string.msg_sca_or_position_text_to_scan_title);
            alertBuilder.P.mMessage = context.getString(R.string.msg_sca_or_position_text_to_scan_message);
            // OK(YES), continue
            alertBuilder.setPositiveButton(context.getString(R.string.yes_str), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    // yes button -- OK, continue
                    Intent startScanCode = new Intent(MainActivity.this, ScanCode.class);
                    startActivity(startScanCode);
                    dialogInterface.dismiss();
                }});
            // say (NO), not show instructions
            alertBuilder.P.mNegativeButtonText = context.getString(R.string.no_str);
            alertBuilder.P.mNegativeButtonListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    // store the flag so that the instructions are no longer shown
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    // Both buttons open ScanCode; only "no" stores the flag. apply writes to disk
                    // asynchronously, but a later getBoolean on the same preferences already
                    // returns false.
                    prefsEditor.putBoolean("howToScanHelpMessageOn", false);
                    prefsEditor.apply();
                    // no mostrar, continuar
                    Intent startScanCode = new Intent(MainActivity.this, ScanCode.class);
                    startActivity(startScanCode);
                    dialogInterface.dismiss();
                }
            };
            alertBuilder.P.mOnKeyListener = new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // consume only the release of the back key
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
                }
            };
            Dialog howToScanDialog = alertBuilder.create();
            howToScanDialog.setCanceledOnTouchOutside(false);
            howToScanDialog.show();
    }

    /* purchase updates are not handled on this screen */
    @Override
    public void e(b.a.a.a.g billingResult, List<Purchase> purchases) {}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_00, menu);
        MenuCompat.setGroupDividerEnabled(menu, true);

        return true;
    }

    /* Callback with the result of the camera permission request */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 2 is the request code passed by both camera permission dialogs in onResume. Other
            // codes fall through and are ignored.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    showHowToScanHelp(MainActivity.this);
                } else {
                    Toast.makeText(this, this.getString(R.string.msg_on_req_cam_permission_result), Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

    /* stores the process id to detect in onCreate() whether the process has been restarted */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a string because onCreate compares it with String.valueOf(myPid()).
        outState.putString("outPID", String.valueOf(android.os.Process.myPid()));
    }

    /**
     * Parses a "[dd/MM/yyyy -- HH:mm:ss]" text into a Date.
     * @return the parsed date, or null (after showing an error dialog) if the text is invalid.
     */
    public Date parseDate(String stringToParse){
        // Brackets, slashes, " -- " and colons are not pattern letters, so SimpleDateFormat treats
        // them as literal text. Locale.ENGLISH keeps parsing independent of the default locale
        // that applyLocale changes.
        String dateFormat = "[dd/MM/yyyy -- HH:mm:ss]";
        SimpleDateFormat dateFormatter; // converts String to Date and viceversa
        Date dateValue;
        dateFormatter = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        try{
            // DateFormat.parse(String) need not consume the whole text, so characters after the
            // closing bracket are accepted.
            dateValue = dateFormatter.parse(stringToParse);
        }catch(ParseException e1){
            // date format incorrect
            String msgHeader1 = getString(R.string.msg_ma_cstd_title_1);
            String msgContent1 = getString(R.string.msg_ma_cstd_content_1);
            RecordDialogs.showErrorDialog(msgHeader1,msgContent1,MainActivity.this);
            return null; //invalid text code date
        }
        return dateValue; //valid text code date
    }

    /* save the chosen language in the preferences */
    public void saveLanguage(String language){
        // Stores the two-letter code that attachBaseContext and applyLocale read back under the
        // same key.
        SharedPreferences preferencesSaveText = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditorSaveText = preferencesSaveText.edit();
        prefsEditorSaveText.putString("key_app_language", language);
        prefsEditorSaveText.apply();
    }

    /* Parses one line of an exported file ("text█[DD/MM/YYYY -- HH:MM:SS]", the date part
     * is optional) and adds it to parsedResult. On a format error an error dialog showing
     * the line number is displayed and false is returned. */
    public boolean parseLine(String line, int lineNumber, ArrayList<Page> parsedResult) {
        String msgHeader;
        String msgContent;
        StringBuilder textCodeText = null;
        StringBuilder textCodeDate = null;
        Date textCodeDateDate = null; // builder conversion to Date

        char separatorChar = (char)0x2588; // full block character
        // Only the first separator splits the line. Any later separator stays in the date part.
        int index = line.indexOf(separatorChar);

        try{
            /* Getting the TextCode text */
            if(index > 0){
                textCodeText = new StringBuilder(line.substring(0, index).trim());
                // char emptiness checking
                if(textCodeText.toString().isEmpty())throw new Exception("The textCode field is empty.");
            } else if(index == 0){
                //there is nothing before the separator char: throw new exception
                throw new Exception("The textCode field is empty.");
            } else if(index == -1){
                //no separator char present, the line contains only text
                textCodeText = new StringBuilder(line.trim());
                // empty text check
                if(textCodeText.toString().isEmpty())throw new Exception("The textCode field is empty.");
                parsedResult.add(new Page(textCodeText.toString(), null));
                return true;
            }

            /* Getting the TextCode date */

            textCodeDate = new StringBuilder(line.substring(index + 1).trim());
            StringBuilder textCodeDateOrNothing = new StringBuilder(line.substring(index + 1).trim()); //local text code to check
            // Positions after trim, for "[05/11/2023 -- 14:07:09]" with 24 characters: 0 is '[',
            // 1-2 the day, 3 '/', 4-5 the month, 6 '/', 7-10 the year, 11-14 " -- ", 15-16 the
            // hour, 17 ':', 18-19 the minutes, 20 ':', 21-22 the seconds and 23 ']'. Each length
            // check comes before the substring or charAt that needs those characters, so a cut-off
            // date gets a format message rather than an index exception. A separator followed by
            // nothing stores the text with no date.
            if(textCodeDateOrNothing.length() < 1){
                // no date present
                parsedResult.add(new Page(textCodeText.toString(), textCodeDateDate));
                return true;
            }else if(textCodeDateOrNothing.charAt(0) != '['){
                throw new Exception("Open bracket ([) is missing or misaligned.\nThe correct format is: \n[DD/MM/YYYY -- HH:MM:SS]");
            }else if(textCodeDateOrNothing.length() < 4){
                throw new Exception("Incorrect or incomplete date/time format.\nThe correct format is: \n[DD/MM/YYYY -- HH:MM:SS]");
            }else if(Integer.parseInt(textCodeDateOrNothing.substring(1, 3)) > 31){
                throw new Exception("DAY value (DD) is wrong or misaligned.\nThe correct format is: \n[DD/MM/YYYY -- HH:MM:SS]");
            }else if(textCodeDateOrNothing.charAt(3) != '/'){
                throw new Exception("[DD/MM/YYYY -- HH:MM:SS] date format is not correct, use a slash (/) separator in the date.");
            }else if(textCodeDateOrNothing.length() < 7){
                throw new Exception("Incorrect or incomplete date/time format. \nThe correct format is: \n[DD/MM/YYYY -- HH:MM:SS]");
            }else if(Integer.parseInt(textCodeDateOrNothing.substring(4, 6)) > 12){
                throw new Exception("[DD/MM/YYYY -- HH:MM:SS] MONTH value (MM) is wrong or misaligned.");
            }else if(textCodeDateOrNothing.charAt(6) != '/'){
                throw new Exception("[DD/MM/YYYY -- HH:MM:SS] date format is not correct, use a slash (/) separator in the date.");
            }else if(textCodeDateOrNothing.length() < 12){
                throw new Exception("Incorrect or incomplete date/time format. \nThe correct format is: \n[DD/MM/YYYY -- HH:MM:SS]");
            }else if(Integer.parseInt(textCodeDateOrNothing.substring(7, 11)) > 2050){
                throw new Exception( "[DD/MM/YYYY -- HH:MM:SS] YEAR value (YYYY) is wrong or misaligned.");
            }else if(textCodeDateOrNothing.length() < 16){
                throw new Exception("Incorrect or incomplete date/time format. \nThe correct format is: \n[DD/MM/YYYY -- HH:MM:SS]");
            }else if(!textCodeDateOrNothing.substring(11, 15).equals(" -- ")){
                throw new Exception("[DD/MM/YYYY -- HH:MM:SS] date and hour separator ( -- ) is wrong or misaligned.");
            }else if(textCodeDateOrNothing.length() < 18){
                throw new Exception("Incorrect or incomplete date/time format. \nThe correct format is: \n[DD/MM/YYYY -- HH:MM:SS]");
            }else if(Integer.parseInt(textCodeDateOrNothing.substring(15, 17)) > 23){
                throw new Exception("[DD/MM/YYYY -- HH:MM:SS] HOUR value (HH) is wrong or misaligned.");
            }else if(textCodeDateOrNothing.charAt(17) != ':'){
                throw new Exception("[DD/MM/YYYY -- HH:MM:SS] date format is not correct, use a colon (:) separator in the time.");
            }else if(textCodeDateOrNothing.length() < 21){
                throw new Exception("Incorrect or incomplete date/time format. \nThe correct format is: \n[DD/MM/YYYY -- HH:MM:SS]");
            }else if(Integer.parseInt(textCodeDateOrNothing.substring(18, 20)) > 59){
                throw new Exception("[DD/MM/YYYY -- HH:MM:SS] MINUTES value (MM) is wrong or misaligned.");
            }else if(textCodeDateOrNothing.charAt(20) != ':'){
                throw new Exception("[DD/MM/YYYY -- HH:MM:SS] date format is not correct, use a colon (:) separator in the time.");
            }else if(textCodeDateOrNothing.length() < 23){
                throw new Exception("Incorrect or incomplete date/time format. \nThe correct format is: \n[DD/MM/YYYY -- HH:MM:SS]");
            }else if(Integer.parseInt(textCodeDateOrNothing.substring(21, 23)) > 59){
                throw new Exception("[DD/MM/YYYY -- HH:MM:SS] SECONDS value (SS) is wrong or misaligned.");
            }else if(textCodeDateOrNothing.length() < 24){
                throw new Exception("Incorrect or incomplete date/time format. \nThe correct format is: \n[DD/MM/YYYY -- HH:MM:SS]");
            }else if(textCodeDateOrNothing.charAt(23) != ']'){
                throw new Exception("[DD/MM/YYYY -- HH:MM:SS] closing bracket ] is missing or misaligned");
            }
            // char conversion to Date:
            // On failure parseDate shows its own dialog and returns null.
            textCodeDateDate = parseDate(textCodeDate.toString());
        /* In case of any error in the date or text field of one line, the user gets notified
         * in a dialog showing the line number where the mistake occurs. */
        }catch(StringIndexOutOfBoundsException e2){
            msgHeader = getString(R.string.msg_ma_pil_title_1);
            msgContent = getString(R.string.msg_ma_pil_content_a) + lineNumber + "\n" + getString(R.string.msg_ma_pil_content_b) + e2.getMessage() + "\n(MA.pIL.00)";
            RecordDialogs.showErrorDialog(msgHeader, msgContent, this);
            return false;
        }catch(ArrayIndexOutOfBoundsException e1){
            msgHeader = getString(R.string.msg_ma_pil_title_2);
            msgContent = getString(R.string.msg_ma_pil_content_a) + lineNumber + "\n" + getString(R.string.msg_ma_pil_content_b) + e1.getMessage() + "\n(MA.pIL.01)";
            RecordDialogs.showErrorDialog(msgHeader, msgContent, this);
            return false;
        }catch(Exception e0){
            /* format exceptions thrown above and other errors */
            msgHeader = getString(R.string.msg_ma_pil_title_3);
            // Messages of the exceptions thrown above are shown to the user as they are, in
            // English whatever the app language. The MA.pIL suffixes tell which catch fired.
            msgContent = getString(R.string.msg_ma_pil_content_a) + lineNumber + "\n" + getString(R.string.msg_ma_pil_content_b) + e0.getMessage() + "\n(MA.pIL.02)";
            RecordDialogs.showErrorDialog(msgHeader, msgContent, this);
            return false;
        }
        // now the information of a line has been collected
        parsedResult.add(new Page(textCodeText.toString(), textCodeDateDate));
        return true;
    } //** end parseLine()

    /**
     * Applies the language stored in the preferences as Locale. If it is not among the
     * system locales, the preference is reset to "en".
     */
    public void applyLocale(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String storedLanguage = prefs.getString("key_app_language", "");
        Configuration config = getResources().getConfiguration();
        Locale locale = new Locale(storedLanguage);
        int i = 0;
        /* we check if the language chosen by the user is among the system locales */
        LocaleListCompat systemLocales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        for(i = 0; i < systemLocales.size(); i++) {
            // Compares the first two letters of each system locale; for example "es_ES" gives
            // "es". The Locale built on a match keeps only the language.
            String locLanguage = systemLocales.get(i).toString().substring(0, 2).toLowerCase();
            if(storedLanguage.equals(locLanguage)){
                locale = new Locale(systemLocales.get(i).getLanguage());
                break;
            }
        }
        // language not found among the system locales
        if (i == systemLocales.size()) {
            // i equals the size only when the loop ended without a break. The preference is reset
            // to "en" for later reads, while this call still applies storedLanguage.
            locale = new Locale(storedLanguage);
            //replace preferences
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString("key_app_language", "en");
            prefsEditor.apply();
        }
        // Locale.setDefault and LocaleList.setDefault change the defaults of the whole process,
        // not only of this activity.
        Locale.setDefault(locale);
        config.setLocale(locale);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Resources resourcesConfig = new Resources(getAssets(), displayMetrics,config);
        Configuration overrideConfiguration = getApplicationContext().getResources().getConfiguration();
        Context context = getBaseContext().createConfigurationContext(overrideConfiguration);
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        overrideConfiguration.setLocales(localeList);
        // ahora creamos el contexto
        context.createConfigurationContext(overrideConfiguration);
    }
}
